/*
 * Lottery screen for time tokens. loadPrizes fetches the prize list and shows it in a 3x3 grid
 * around the start cell, but only when the list has exactly eight entries. Tapping the start cell
 * calls draw, which asks the server for a result and finds the matching prize by id. runLight then
 * steps the highlight round the ring every 80 ms on the shared Handler and stops on that prize,
 * after which showResult opens a dialog. The drawing flag stays set through the request and the
 * animation, so a second tap cannot start another draw.
 */
package com.lanvinix.wallet.walfare.drawtt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.DrawttRequestBean;
import com.lanvinix.wallet.domain.LuckyListReponse;
import com.lanvinix.wallet.listener.LoadStateListener;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.ui.TranslucentActionBar;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.UserPrefs;
import com.lanvinix.wallet.walfare.invite.InviteActivity;
import com.lanvinix.wallet.walfare.lucky.LuckyHistoryActivity;
import com.lanvinix.wallet.walfare.lucky.dialog.CommonDialog;
import com.welvivex.views.imageview.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 时间币抽奖: a 3x3 grid of prizes round a start cell; each draw costs time tokens (the server takes them and pays
 * the prize). The highlight runs round the ring and stops on the prize the server drew.
 */
public class DrawttActivity extends BaseActivity implements LoadStateListener {
    /** Grid cells of the ring, clockwise from the top left: prize i of the list sits at RING[i]. */
    static final int[] RING = {0, 1, 2, 5, 8, 7, 6, 3};
    /**
     * Grid index of the middle cell. Only a tap on this cell starts a draw.
     */
    private static final int START_CELL = 4;
    /**
     * Delay between highlight steps. A spin of 16 + i steps therefore lasts from 1,280 ms (i = 0)
     * to 1,840 ms (i = 7).
     */
    private static final long STEP_MILLIS = 80;

    @BindView(R.id.actionbar)
    TranslucentActionBar actionBar;
    @BindView(R.id.drawtt_light)
    ImageView lightImageView;
    @BindView(R.id.drawtt_middle)
    RelativeLayout middleLayout;
    @BindView(R.id.tt_property)
    TextView propertyTextView;
    @BindView(R.id.iv_avatar)
    RoundedImageView avatarImageView;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.myprize_btn)
    Button myprizeBtn;
    @BindView(R.id.btn_share)
    Button tv_share;

    private List<LuckyListReponse> prizes;
    private DrawttAdapter adapter;
    /**
     * Created on the main thread, so the highlight steps run there. onDestroy clears it, so a spin
     * does not outlive the screen.
     */
    private final Handler handler = new Handler();
    /**
     * Set from the draw request until the spin ends, the request fails or no prize matches. The
     * grid click ignores taps while it is set.
     */
    private boolean drawing;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DrawttActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawtt);
        ButterKnife.bind(this);
        actionBar.setData("时间币抽奖", R.mipmap.back_normal, null, 0, null, this);
        propertyTextView.setText(UserPrefs.getNickname() + "  每次抽奖消耗10TT");
        Glide.with(this).load(UserPrefs.getAvatar()).into(avatarImageView);
        myprizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LuckyHistoryActivity.start(DrawttActivity.this);
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteActivity.start(DrawttActivity.this);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter is null until the prizes load. Taps before that, or on any cell but the
                // middle one, do nothing.
                if (position == START_CELL && adapter != null && !drawing) {
                    draw();
                }
            }
        });
        loadPrizes();
    }

    private DrawttRequestBean ttRequest() {
        DrawttRequestBean bean = new DrawttRequestBean();
        // The list request and the draw request both send this bean with type 1.
        bean.setType(1);
        return bean;
    }

    private void loadPrizes() {
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(ttRequest()));
        ApiCallback<List<LuckyListReponse>> callback = new ApiCallback<List<LuckyListReponse>>(this, request.getToken()) {
            @Override
            public void onSuccess(List<LuckyListReponse> result) {
                // A list of any other size is ignored and the grid stays empty, because each prize
                // must map to one of the eight ring cells.
                if (result != null && result.size() == RING.length) {
                    Gson gson = new Gson();
                    // Rebuilds the list through a JSON round trip with a new Gson, so prizes holds
                    // its own objects.
                    prizes = gson.fromJson(gson.toJson(result), new TypeToken<List<LuckyListReponse>>() {
                    }.getType());
                    adapter = new DrawttAdapter(DrawttActivity.this, prizes);
                    gridView.setAdapter(adapter);
                }
            }
        };
        RxVolley.post(ApiUrls.luckyListUrl(), request.getParams(), callback);
    }

    private void draw() {
        drawing = true;
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(ttRequest()));
        ApiCallback<LuckyListReponse> callback = new ApiCallback<LuckyListReponse>(this, request.getToken()) {
            @Override
            public void onSuccess(LuckyListReponse result) {
                // Finds the drawn prize by comparing each prize id with the result's lottery id.
                // For example, a match at i = 3 gives last = 2 * 8 + 3 = 19, and 19 % 8 = 3, so
                // the light ends on RING[3], which is cell 5.
                for (int i = 0; result != null && i < prizes.size(); i++) {
                    if (prizes.get(i).getId() == result.getLottery_id()) {
                        // two rounds, then on to the prize's cell
                        runLight(0, 2 * RING.length + i, result);
                        return;
                    }
                }
                // On a null result or an id that matches no prize, there is no spin. drawing is
                // cleared so the start cell works again.
                drawing = false;
            }

            @Override
            public void onFailure(String code, String msg) {
                // super keeps ApiCallback's own failure handling, and drawing is cleared
                // afterwards.
                super.onFailure(code, msg);
                drawing = false;
            }
        };
        RxVolley.post(ApiUrls.luckyDrawUrl(), request.getParams(), callback);
    }

    private void runLight(final int step, final int last, final LuckyListReponse result) {
        // step % 8 wraps the highlight back to the first ring cell after each lap.
        adapter.selectPosition(RING[step % RING.length]);
        adapter.notifyDataSetChanged();
        // drawing is cleared before the dialog opens, so the dialog's retry button can call draw
        // again.
        if (step == last) {
            drawing = false;
            showResult(result);
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runLight(step + 1, last, result);
            }
        }, STEP_MILLIS);
    }

    private void showResult(LuckyListReponse result) {
        // Status 3 gets the "thanks for taking part" dialog, whose confirm button draws again. Any
        // other status shows the prize name, and confirming opens the prize history.
        if (result.getStatus() == 3) {
            new CommonDialog().show(this, true, "谢谢参与！", "换个姿势试试吧", result.getPic(), false, "再抽一次",
                    "溜了溜了", new CommonDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            draw();
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
        } else {
            new CommonDialog().show(this, true, "恭喜您获得", result.getName(), result.getPic(), true, "查看奖品",
                    "稍后查看", new CommonDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            LuckyHistoryActivity.start(DrawttActivity.this);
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

    @Override
    protected void onDestroy() {
        // Drops any pending highlight steps, so runLight does not touch the adapter after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadFailed() {
    }

    /** The action bar's back. */
    @Override
    public void onLoadComplete() {
        finish();
    }
}
