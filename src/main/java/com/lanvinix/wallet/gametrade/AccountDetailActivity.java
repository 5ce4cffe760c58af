/*
 * Shows one game-account trade passed in through an Intent and lets the user buy it after a
 * confirmation dialog. start packs a GameTradeBean and an int mode into extras, and onCreate reads
 * them back and binds the views. bindData then copies the trade's fields into those views and
 * decides which time rows show and whether the purchase button appears. Tapping the purchase
 * button opens TransferConfirmDialog, and only its onOk runs purchaseTrade. purchaseTrade posts a
 * signed request carrying the trade id and, on success, broadcasts a TradeUpdateEvent over
 * EventBus, while the back area finishes the screen.
 */
package com.lanvinix.wallet.gametrade;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.GameTradeBean;
import com.lanvinix.wallet.domain.TradePublishRequestBean;
import com.lanvinix.wallet.event.TradeUpdateEvent;
import com.lanvinix.wallet.log.Logger;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.ui.dialog2.TransferConfirmDialog;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.StatusBarUtils;
import com.lanvinix.wallet.util.UserPrefs;

import org.greenrobot.eventbus.EventBus;

public class AccountDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    /**
     * Trade shown here, read from the "extra_trade" extra in onCreate; bindData and onClick
     * dereference it with no null check.
     */
    GameTradeBean trade;

    /**
     * Mode from "extra_my_trade", default 0; bindData hides the purchase button for 1, and for 2
     * only when the trade's mobile equals the logged-in user's.
     */
    int myTradeType=0;

    /**
     * Each purchase tap replaces this with a new dialog instance, so it only refers to the latest
     * one.
     */
    TransferConfirmDialog purchaseDialog;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    @BindView(R.id.iv_account)
    ImageView iv_account;
    @BindView(R.id.tv_trade_title)
    TextView tv_trade_title;
    @BindView(R.id.tv_trade_tag)
    TextView tv_trade_tag;
    @BindView(R.id.tv_trade_price)
    TextView tv_trade_price;
    @BindView(R.id.tv_publish_time)
    TextView tv_publish_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_account_belong)
    TextView tv_account_belong;
    @BindView(R.id.tv_account_client)
    TextView tv_account_client;
    @BindView(R.id.tv_account_server)
    TextView tv_account_server;
    @BindView(R.id.tv_account_login_times)
    TextView tv_account_login_times;
    @BindView(R.id.tv_account_online_time)
    TextView tv_account_online_time;
    @BindView(R.id.tv_account_balance)
    TextView tv_account_balance;
    @BindView(R.id.tv_trade_desc)
    TextView tv_trade_desc;
    @BindView(R.id.tv_trade_time)
    TextView tv_trade_time;
    @BindView(R.id.tv_trade_symbol)
    TextView tv_trade_symbol;
    @BindView(R.id.rl_purchase)
    RelativeLayout rl_purchase;

    @BindView(R.id.ll_start_time)
    LinearLayout ll_start_time;
    @BindView(R.id.ll_end_time)
    LinearLayout ll_end_time;
    @BindView(R.id.ll_trade_time)
    LinearLayout ll_trade_time;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gametrade_account_detail);
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.white));
        }
        // Extras are read before bindData runs, because bindData needs both trade and myTradeType.
        trade = (GameTradeBean) getIntent().getSerializableExtra("extra_trade");
        myTradeType = getIntent().getIntExtra("extra_my_trade",0);

        // Binding must come after setContentView, which inflates the views being looked up, and
        // before bindData writes to them.
        ButterKnife.bind(this);
        bindData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
    }

    public void bindData(){
        this.tv_title.setText("账号详情");
        // A null or empty pic skips the load and leaves the layout's own image in place.
        if (!TextUtils.isEmpty(trade.pic)) {
            Picasso.with(this)
                    .load(trade.pic)
                    .placeholder(R.mipmap.dummy_token_0)
                    .into(this.iv_account);
        }
        tv_trade_title.setText(trade.product_name);
        tv_trade_tag.setText(trade.server);
        // Concatenating with "" turns the value into its text; an int passed straight to setText
        // would instead be taken as a string resource id.
        tv_trade_price.setText(""+trade.price);
        tv_publish_time.setText(trade.push_time);
        tv_end_time.setText(trade.end_time);
        tv_account_belong.setText(trade.game_name);
        String client="";
        // Only classify "3" gives the Android label; every other value, including an empty string,
        // falls through to the iOS label.
        if(trade.classify.equals("3")){
            //android
            client = getString(R.string.android);
        }else{
            client = getString(R.string.ios);
        }
        tv_account_client.setText(client);
        tv_account_server.setText(trade.server);
        tv_account_login_times.setText(""+trade.cnt);
        tv_account_online_time.setText(""+trade.time);
        tv_account_balance.setText(trade.recharge_amount);
        tv_trade_desc.setText(trade.desc);
        tv_trade_time.setText(trade.end_time);
        tv_trade_symbol.setText("MGCT");
        rl_purchase.setOnClickListener(this);
        // Status picks the time rows. "2" hides only the trade-time row, and "5" hides the start
        // and end rows and shows trade time. Any other value also hides just the trade-time row,
        // so "2" and the default behave alike.
        if(trade.status.equals("2")) {
            ll_trade_time.setVisibility(View.GONE);
        }else if(trade.status.equals("5")){
            ll_start_time.setVisibility(View.GONE);
            ll_end_time.setVisibility(View.GONE);
            ll_trade_time.setVisibility(View.VISIBLE);
        }else{
            ll_trade_time.setVisibility(View.GONE);
        }

        String myMobile = UserPrefs.getMobile();
        // Example: with myTradeType 2, a trade.mobile equal to the stored mobile hides the button
        // and a different one shows it. Values outside 0 to 2 match neither branch and keep the
        // layout's visibility.
        if(myTradeType==1 || (myTradeType==2 && myMobile.equals(trade.mobile))) {
            rl_purchase.setVisibility(View.GONE);
        }else if(myTradeType==0 || (myTradeType==2 && !myMobile.equals(trade.mobile))) {
            rl_purchase.setVisibility(View.VISIBLE);
        }
        rl_left.setOnClickListener(this);
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_purchase:
                purchaseDialog = new TransferConfirmDialog();
                // The dialog gets the seller's mobile, this user's stored address and the price;
                // only onOk leads to a purchase, and closing does nothing.
                purchaseDialog.show(this, trade.mobile,UserPrefs.getAddress(), trade.price, new TransferConfirmDialog.ConfirmListener() {

                    @Override
                    public void onOk() {
                        //购买
                        purchaseTrade(trade.id);
                    }

                    @Override
                    public void onClose() {

                    }
                });
                break;
        }
    }

    /**
     * Uses the same extra keys that onCreate reads; the bean goes in as a Serializable, matching
     * the cast in onCreate.
     */
    public static void start(Context context, GameTradeBean trade,int myTrade) {
        Intent intent = new Intent(context, AccountDetailActivity.class);
        intent.putExtra("extra_trade",trade);
        intent.putExtra("extra_my_trade",myTrade);
        context.startActivity(intent);
    }




    public void purchaseTrade(String id) {
        final TradePublishRequestBean bean = new TradePublishRequestBean();
        bean.setId(id);
        // The request body is the Gson JSON of a bean holding only the id. SignedRequest supplies
        // both the token handed to the callback and the params posted below.
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<String> callback = new ApiCallback(this, request.getToken()) {
            @Override
            public void onSuccess(Object obj) {
                handleSuccess((String)obj);
            }

            public void handleSuccess(String json) {
                // Success only creates TradeUpdateEvent(1) and hands it to
                // EventBus.getDefault().post. This screen is neither refreshed nor closed.
                EventBus.getDefault().post(new TradeUpdateEvent(1));
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtils.showShort(AccountDetailActivity.this,msg);
            }
        };
        // Loading indicator, built-in error toast and cancelling are turned off, so failure
        // feedback here comes from the toast in onFailure carrying the server's message.
        callback.setShowLoading(false);
        callback.setShowErrorToast(false);
        callback.setCancelable(false);
        // RxVolley sends this asynchronously, so purchaseTrade returns before any callback runs.
        RxVolley.post(ApiUrls.purchaseTradeUrl(),request.getParams(),callback);
    }
}
