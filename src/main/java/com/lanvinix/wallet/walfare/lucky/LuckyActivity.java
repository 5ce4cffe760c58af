/*
 * Builds the lucky-draw screen: it lays a prize wheel from bitmaps and prize names cached on App,
 * fills a scrolling list with recent draw records fetched from the server, and runs a draw when
 * the spin button is tapped. Tapping sends a signed request, and the prize id in the reply picks a
 * wheel slot. selectedPrize carries the result from the network callback to the wheel's
 * animation-end listener, which opens a result dialog. The bitmap list and the prize list are
 * matched by position, so both must hold the same slots in the same order.
 */
package com.lanvinix.wallet.walfare.lucky;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hjm.lotteryplate.LotteryDisk;
import com.game.sdk.log.T;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lanvinix.wallet.App;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.BitMapResponse;
import com.lanvinix.wallet.domain.ListBaseRequestBean;
import com.lanvinix.wallet.domain.LuckyListReponse;
import com.lanvinix.wallet.listener.LoadStateListener;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.ClickUtils;
import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.ui.TranslucentActionBar;
import com.lanvinix.wallet.ui.TranslucentScrollView;
import com.lanvinix.wallet.ui.lottery.view.WheelSurfView;
import com.lanvinix.wallet.walfare.lucky.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @类名称: LuckyActivity
 * @类说明: 幸运抽奖
 */
public class LuckyActivity extends BaseActivity implements LoadStateListener, TranslucentScrollView.ScrollListener {

    /**
     * drawLottery finds a slot by searching prizeBitmaps for the returned id, then reads prizes at
     * that same index, so the two lists are read as parallel arrays.
     */
    private List<LuckyListReponse> prizes = new ArrayList<>();
    private List<BitMapResponse> prizeBitmaps = new ArrayList<>();
    /**
     * Set only in drawLottery's success callback and read when the spin animation ends; while it
     * is null, the end of the spin shows no dialog.
     */
    LuckyListReponse selectedPrize;

    @BindView(R.id.mLotteryDisk)
    LotteryDisk mLotteryDisk;
    @BindView(R.id.goLuck)
    ImageView goLuck;
    @BindView(R.id.smoothScrollLayout)
    SmoothScrollLayout smoothScrollLayout;

    @BindView(R.id.actionbar)
    TranslucentActionBar actionBar;
    /**
     * Has no binding annotation, so initViews must look it up itself.
     */
    TranslucentScrollView translucentScrollView;
    @BindView(R.id.tv_my_record)
    TextView tv_my_record;
    @BindView(R.id.tv_share)
    TextView tv_share;


    public static void start(Context context) {
        context.startActivity(new Intent(context, LuckyActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky);
        ButterKnife.bind(this);
        initViews();
        // The wheel is set up only when exactly 6 prize images and at least one prize are cached;
        // otherwise the wheel stays empty and goLuck gets no click listener, so no draw can be
        // started.
        if (App.getInstance().getBannerList() != null && App.getInstance().getBannerList().size() == 6
                && App.getInstance().getLuckyList() != null && App.getInstance().getLuckyList().size() != 0) {
            List<Bitmap> objects = new ArrayList<>();
            prizeBitmaps = App.getInstance().getBannerList();
            // Sorting uses BitMapResponse's own ordering, which fixes the order of the slots;
            // prizes is not re-sorted, so it must already arrive in that same order for the index
            // match in drawLottery to hold.
            Collections.sort(prizeBitmaps);
            for (int i = 0; i < prizeBitmaps.size(); i++) {
                objects.add(i, prizeBitmaps.get(i).getBitmap());
            }

            // The prepared bitmaps, not the raw ones, are handed to the wheel.
            List<Bitmap> list = WheelSurfView.prepareBitmaps(objects);

            mLotteryDisk.setImages(list);

            prizes = App.getInstance().getLuckyList();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < prizes.size(); i++) {
                names.add(prizes.get(i).getName());
            }
            String[] strings = names.toArray(new String[names.size()]);
            // One label per prize, in list order, written onto the wheel's slots.
            mLotteryDisk.setStr(strings);

            goLuck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Quick repeated taps are dropped, so only one draw request goes out per tap
                    // burst.
                    if (ClickUtils.isNotFastClick()) {
                        drawLottery();
                    }
                }
            });
        }
        // Registered even when the wheel was not set up, and the record list is always requested.
        initListeners();
        loadLuckyList();
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar translucent so the top content draws beneath it; initViews then
        // passes the status bar height to the action bar.
        StatusBarUtil.setTranslucentForImageView(this, null);
    }

    private void initListeners() {
        mLotteryDisk.setAnimationEndListener(new LotteryDisk.AnimationEndListener() {
            @Override
            public void onAnimationEnd(int position) {
                if (selectedPrize != null) {
                    // Status 3 is the no-prize result and gets the thanks-for-playing dialog;
                    // every other status is shown as a win with the prize name and picture.
                    if (selectedPrize.getStatus() == 3) {
                        new CommonDialog().show(mContext, true, "谢谢参与！",
                                "换个姿势试试吧", selectedPrize.getPic(), false, "再抽一次",
                                "溜了溜了", new CommonDialog.Callback() {
                                    @Override
                                    public void onConfirm() {
                                        // Retry simulates a tap on the spin button, so it passes
                                        // through the same fast-click check and starts a new
                                        // drawLottery.
                                        goLuck.callOnClick();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                    } else {
                        new CommonDialog().show(mContext, true, "恭喜您获得",
                                selectedPrize.getName(), selectedPrize.getPic(), true, "查看奖品",
                                "稍后查看", new CommonDialog.Callback() {
                                    @Override
                                    public void onConfirm() {
                                        // Both the confirm button and the record link open the
                                        // draw history screen.
                                        LuckyHistoryActivity.start(LuckyActivity.this);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                    }
                }
            }
        });

        tv_my_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LuckyHistoryActivity.start(LuckyActivity.this);
            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share link also opens the draw history screen.
                LuckyHistoryActivity.start(LuckyActivity.this);
            }
        });
    }

    /**
     * Maps a scroll offset to an alpha from 0 to 255 across the 0 to 100 dp band.
     */
    private int computeScrollAlpha(float y) {
        float start = DensityUtils.dp2px(this, 0);
        float end = DensityUtils.dp2px(this, 100);
        // With a nonzero start, y is scaled linearly: with start 100 px and end 300 px, y 200
        // gives (200-100)/200 = 0.5, so alpha 127.
        if (start != 0) {
            if (y <= start) {
                return 0;
            } else if (y >= end) {
                return 255;
            }
            float distance = end - start;
            float scrollFraction = (y - start) / distance;
            return (int) (255 * scrollFraction);
        } else {
            // With start at zero, the alpha falls as y grows until y reaches end, where it jumps
            // to 255: with end 300 px, y 150 gives (300-150)/300 = 0.5, so alpha 127.
            if (y >= end) {
                return 255;
            }
            float distance = end;
            float scrollFraction = (end - y) / distance;
            return (int) (255 * scrollFraction);
        }
    }

    private void loadLuckyList() {
        ListBaseRequestBean mBaseRequestBean = new ListBaseRequestBean();
        mBaseRequestBean.setPage(1);
        // Asks for the first page of records, 30 per page.
        mBaseRequestBean.setOffset(30);
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(mBaseRequestBean));
        ApiCallback<List<LuckyListReponse>> callback = new ApiCallback<List<LuckyListReponse>>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(List<LuckyListReponse> object) {
                if (object != null) {
                    Gson gson2 = new Gson();
                    java.lang.reflect.Type type2 = new TypeToken<List<LuckyListReponse>>() {
                    }.getType();
                    // Writing the parsed list back to JSON and reading it again with an explicit
                    // TypeToken produces a list whose elements are real LuckyListReponse objects.
                    List<LuckyListReponse> list2 = gson2.fromJson(gson2.toJson(object), type2);
                    if (list2 != null && list2.size() != 0) {
                        // The field is checked first because unbinding sets it to null and the
                        // reply may arrive after that.
                        if (smoothScrollLayout != null) {
                            smoothScrollLayout.setData(list2);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        };
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.luckyRecordsUrl(), signedRequest.getParams(), callback);
    }

    private void drawLottery() {

        // Cleared first so that a stale prize from an earlier spin can't be shown if this reply
        // matches no slot.
        selectedPrize = null;


        //运气接口
        BaseRequestBean mBaseRequestBean = new BaseRequestBean();
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(mBaseRequestBean));
        ApiCallback<LuckyListReponse> callback = new ApiCallback<LuckyListReponse>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(LuckyListReponse object) {
                if (object != null) {

                    // If the returned lottery id matches no slot, the wheel still spins, to slot
                    // 0, but selectedPrize stays null and no dialog follows.
                    int tempI = 0;
                    for (int i = 0; i < prizeBitmaps.size(); i++) {
                        if (prizeBitmaps.get(i).getId() == object.getLottery_id()) {
                            selectedPrize = prizes.get(i);
                            // The server's status for this draw is written onto the matching prize
                            // entry, and the animation-end listener reads it to choose the dialog.
                            selectedPrize.setStatus(object.getStatus());
                            tempI = i;
                            break;
                        }
                    }

                    if (mLotteryDisk != null) {
                        // The spin stops on slot tempI, and its end fires the animation-end
                        // listener registered in initListeners.
                        mLotteryDisk.startRotate(tempI);
                    }
                } else {
                    if (LuckyActivity.this != null) {
                        // A success call with no body counts as a failed draw, and the user sees a
                        // retry-later message.
                        T.s(LuckyActivity.this, "抽奖失败，请稍后重试");
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (LuckyActivity.this != null) {
                    // Shows the server's message after the base class has handled the failure.
                    T.s(LuckyActivity.this, msg);
                }
            }
        };
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.luckyDrawUrl(), signedRequest.getParams(), callback);
    }


    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onLoadComplete() {
        // Loading finishing closes the screen.
        finish();
    }


    @Override
    public void onTranslucentChanged(int alpha) {

    }

    private void initViews() {
        // Must run after setContentView because it looks up views in the inflated layout; the
        // action bar gets a back icon and a share icon.
        actionBar = findViewById(R.id.actionbar);
        actionBar.setData("", R.mipmap.back_normal, null, R.mipmap.share, null, this);
        actionBar.setNeedTranslucent();
        actionBar.setStatusBarHeight(getStatusBarHeight());
        translucentScrollView = findViewById(R.id.translucentScrollView);
        // This activity receives the alpha changes as scroll moves, and the action bar takes on
        // the blue colour as it becomes opaque.
        translucentScrollView.setTranslucentChangedListener(this);
        translucentScrollView.setTransView(actionBar);
        translucentScrollView.setTransColor(getResources().getColor(R.color.blue));
    }


    private final int minScroll = 0;
    private final int maxScroll = 100;

}
