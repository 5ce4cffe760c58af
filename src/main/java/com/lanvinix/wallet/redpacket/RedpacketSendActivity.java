/*
 * Shows a paged, pull-to-refresh list of games, filtered by the "hot" and "type" intent extras,
 * with a button that opens RedpacketSetActivity. onCreate reads the extras and calls setupViews,
 * which wires a PtrListLoader, the list adapter and this activity as page listener, then starts
 * the first load. For each requested page, onPageLoad asks for 20 games and hands the result, an
 * empty list or a failure back to the loader through setData. onButtonClick posts a fixed reward
 * action with the game id and shows a dialog with the reward amount and symbol. start builds the
 * intent, adding only the extras that were supplied.
 */
package com.lanvinix.wallet.redpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.welvivex.net.RequestManager;
import com.welvivex.net.ResponseCallback;
import com.welvivex.views.list.loader.ListLoader;
import com.welvivex.views.list.loader.PageLoadListener;
import com.welvivex.views.list.loader.PtrListLoader;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ActionRewardRequestBean;
import com.lanvinix.wallet.domain.RewardResultBean;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.gameshop.ui.view.GameListAdapter;
import com.lanvinix.wallet.gameshop.api.GameApi;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.bean.GameListBean;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.ui.dialog.SweetDialog;
import com.lanvinix.wallet.util.ClickUtils;
import com.lanvinix.wallet.util.GsonUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于发送红包中的游戏列表界面
 */
public class RedpacketSendActivity extends BaseActivity implements PageLoadListener, ButtonClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitleName;

    @BindView(R.id.btn_send_redpacket)
    Button btn_send_redpacket;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptrRefresh)
    PtrClassicFrameLayout ptrRefresh;

    private ListLoader<List<GameBean>> listLoader;

    int category;

    int hot;
    String type;
    int classify;


    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_redpacket_send);
        ButterKnife.bind(this);
        category = getIntent().getIntExtra("category", 0);
        // -1 means no filter was supplied; onPageLoad then leaves the "hot" parameter out.
        hot = getIntent().getIntExtra("hot", -1);
        type = getIntent().getStringExtra("type");
        setupViews();
    }


    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, null);
    }

    private void setupViews() {
        tvTitleName.setText(getResources().getString(R.string.redpacket_send_title));
        // The loader controls ptrRefresh's pull-to-refresh state and receives the adapter and the
        // page listener below.
        listLoader = new PtrListLoader(ptrRefresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        listLoader.setAdapter(new GameListAdapter());
        listLoader.setListener(this);

        // Starts the first load as soon as the views are wired.
        listLoader.refresh();

    }


    @OnClick({R.id.rl_left, R.id.btn_send_redpacket})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_left:
                finish();
                break;
            case R.id.btn_send_redpacket:
                MobclickAgent.onEvent(this, "mgc_wallet_home_red_entrance_config_click");
                startActivity(new Intent(this, RedpacketSetActivity.class));
                break;
        }
    }


    @Override
    public void onPageLoad(int page) {

        HttpParams params = GameApi.createParams(true);

        params.put("page", page);
        // The 20 here should match the page size passed to setData below, which tells the loader
        // how many items to expect per page.
        params.put("offset", 20);
        if(hot!=-1){
            params.put("hot", hot);
        }
        // An empty or null type is left out of the request rather than sent as a blank filter.
        if(!TextUtils.isEmpty(type))
            params.put("type" , type);


        RequestManager.with(this).params(params).get(GameApi.URL_GAME_LIST, new ResponseCallback<GameListBean>() {

            @Override
            public void onSuccess(GameListBean result) {
                // With data present, the loader gets the page's games, the server's total count
                // and the page size.
                if (result != null && result.getData() != null) {
                    listLoader.setData(result.getData().getGame_list(), result.getData().getCount(), 20);
                } else if (result == null || result.getCode() == 404 || result.getData() == null) {
                    listLoader.setData(new ArrayList<>(), page - 1);
                } else {
                    listLoader.setData(null, null);
                }
            }

            @Override
            public void onEmpty(int code, String msg, String response) {
               // An empty response gives the loader an empty list with no page number.
               listLoader.setData(new ArrayList<>(), null);
            }

            @Override
            public void onFail(int code, String msg, String response) {
                // A failed request passes null for both data and page.
                listLoader.setData(null, null);
            }
        });
    }

    /**
     * Only extras that are non-null or non-empty are added, so missing ones fall back to the
     * defaults read in onCreate; hot, for example, becomes -1.
     */
    public static void start(Context context, String titleName, String type, Integer category, Integer hot, Integer classify){
        Intent intent = new Intent(context, RedpacketSendActivity.class);
        intent.putExtra("titleName", titleName);
        if(category!=null)
            intent.putExtra("category", category);
        if(hot!=null)
            intent.putExtra("hot", hot);
        if(!TextUtils.isEmpty(type))
            intent.putExtra("type", type);

        if(classify!=null)
            intent.putExtra("classify", classify);

        context.startActivity(intent);
    }



    @Override
    public void onButtonClick(String game_id) {
        // The action code 7 is passed unchanged to the reward request.
        sendReward(7,game_id);
    }


    private void sendReward(final int action, String game_id){
        ActionRewardRequestBean requestBean = new ActionRewardRequestBean();
        requestBean.setAction(action);
        // A non-empty game_id must be numeric, or parseInt throws NumberFormatException; an empty
        // or null id sends the action with no object.
        if(!TextUtils.isEmpty(game_id))
            requestBean.setAction_object(Integer.parseInt(game_id));
        final SignedRequest signed = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        ApiCallback apiCallback = new ApiCallback<RewardResultBean>(context, signed.getToken()) {

            @Override
            public void onSuccess(RewardResultBean result) {
                if (result != null) {
                    // Any exception while building or showing the dialog is caught and printed, so
                    // the callback does not crash.
                    try{
                        String title = ClickUtils.getActionName(action);
                        SweetDialog sweetDialog = new SweetDialog();
                        sweetDialog.showSweets(RedpacketSendActivity.this.context, title, "", result.getAmount(), result.getSymbol(), null);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            // Failures are ignored here, and with error display switched off below the user sees
            // nothing.
            @Override
            public void onFailure(String errorNo, String strMsg) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };

        // No loading indicator, no error display and no cache are used for this request.
        apiCallback.setShowLoading(false);
        apiCallback.setShowError(false);
        apiCallback.setCache(false);

        RxVolley.post(ApiUrls.getRewardUrl(), signed.getParams(), apiCallback);

    }

}
