/*
 * Hosts the TT screen: a header with symbol, balance and approximate RMB value; a RadioGroup of
 * tabs that switches the container between two GameListFragment instances and
 * TTTransHistoryFragment; and reward claiming from game buttons. onCreate reads the token and
 * starting tab from the intent and checks the matching radio button, which runs onCheckedChanged
 * to add and show that tab's fragment. Balance updates arrive as TimeTokenEvent from the history
 * fragment's balance request and overwrite the header. onButtonClick sends a signed reward claim
 * with action 7 and the game id, then shows a dialog with the amount granted.
 */
package com.lanvinix.wallet.timetoken;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ActionRewardRequestBean;
import com.lanvinix.wallet.domain.RewardResultBean;
import com.lanvinix.wallet.event.TimeTokenEvent;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.gameshop.ui.fragment.GameListFragment;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.ClickUtils;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.model.TokenInfo;
import com.lanvinix.wallet.ui.dialog.SweetDialog;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class TimeTokenActivity extends BaseActivity implements    View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        ButtonClickListener {

    public Context context;
    public static final String HIDE_SPLASH_KEY = "hide_splash";
    /**
     * Taken from the tt_symbol string resource, not from the passed token.
     */
    String symbol;
    TokenInfo token;

    @BindView(R.id.tab_btn1)
    RadioButton tabBtn1;
    @BindView(R.id.tab_btn3)
    RadioButton tabBtn3;
    @BindView(R.id.tab_group)
    RadioGroup tabGroup;
    @BindView(R.id.tab_name)
    TextView tabName;
    @BindView(R.id.container)
    FrameLayout mViewPager;
    @BindView(R.id.symbol_name)
    TextView symbolName;
    @BindView(R.id.symbol_balance)
    TextView symbolBalance;
    @BindView(R.id.symbol_value)
    TextView symbolValue;

    @BindView(R.id.back)
    ImageButton ib_back;


    /**
     * Each tab's fragment is cached here after first use; mContent is the one currently shown.
     */
    TTTransHistoryFragment historyFragment;
    Fragment firstFragment, secondFragment;
    Fragment mContent;
    int tabIndex = 0;
    double balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_token);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, null);

        context = this;


        if (getIntent() != null) {

            // The token is absent when start was called with null; the balance texts then stay
            // unset until a TimeTokenEvent arrives.
            token = (TokenInfo) getIntent().getSerializableExtra("extra_token");
            symbol = getResources().getString(R.string.tt_symbol);
            symbolName.setText(symbol);
            if (token != null) {
                balance = token.balance;
                symbolBalance.setText("" + balance);
                symbolValue.setText("≈￥" + token.balance_rmb);
            }

            // Values 0, 1 and 2 select tab_btn1, tab_btn2 and tab_btn3; any other value checks no
            // tab, so no fragment is added.
            tabIndex = getIntent().getIntExtra("extra_timetoken_tab", 0);
        }

        ib_back.setOnClickListener(this);
        // The listener is set before check is called, so the initial check runs onCheckedChanged
        // and fills the container.
        tabGroup.setOnCheckedChangeListener(this);


        if (tabIndex == 0) {
            tabGroup.check(R.id.tab_btn1);

        } else if (tabIndex == 1) {
            tabGroup.check(R.id.tab_btn2);

        } else if (tabIndex == 2) {
            tabGroup.check(R.id.tab_btn3);

        } else if (tabIndex == 1) {
            tabGroup.check(R.id.tab_btn1);

        }


        // Registered so onTimeTokenEvent receives balance updates; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Fragment to = null;

        // Each tab's fragment is created once and reused. Tabs 1 and 2 use
        // GameListFragment.newInstance(1) and newInstance(2).
        switch (checkedId) {
            case R.id.tab_btn1: {
                tabName.setText(getResources().getText(R.string.tt_tab_1));
                if (this.firstFragment == null)
                    this.firstFragment = GameListFragment.newInstance(1);
                to = this.firstFragment;
                break;
            }
            case R.id.tab_btn2: {
                tabName.setText(getResources().getText(R.string.tt_tab_2));
                if (this.secondFragment == null)
                    this.secondFragment = GameListFragment.newInstance(2);
                to = this.secondFragment;
                break;
            }
            case R.id.tab_btn3: {
                tabName.setText(getResources().getText(R.string.tt_tab_3));
                if (this.historyFragment == null)
                    this.historyFragment = new TTTransHistoryFragment();
                to = this.historyFragment;
                break;
            }
        }

        // A fragment is added to the container on first use. Re-selecting the shown fragment
        // returns without committing. The first selection commits only the add, and later ones
        // hide the previous fragment and show the new one, so hidden tabs keep their views and
        // state.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            transaction.add(R.id.container, to);
        }

        if (this.mContent == to)
            return;

        if (mContent != null) {
            transaction.hide(mContent).show(to).commit();
        } else {
            transaction.commit();
        }
        this.mContent = to;
    }

    /**
     * Passes permission results to EasyPermissions, with this activity as the receiver of the
     * outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }



    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View button) {
        switch (button.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Runs on the main thread, so the views can be written directly. The balance is printed as is,
     * and balance_rmb is formatted to two decimals: 3.456 shows as "≈￥3.46".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeTokenEvent(TimeTokenEvent event) {
        symbolBalance.setText("" + event.getToken().balance);
        symbolValue.setText(String.format(Locale.getDefault(), "≈￥%.2f", Double.valueOf(event.getToken().balance_rmb)));
    }




    //领取按钮模块点击监听
    @Override
    public void onButtonClick(String gameId) {
        // Action code 7 is sent together with the clicked game's id.
        claimReward(7, gameId);
    }

    /**
     * Puts the token extra only when it is non-null; the tab index is always sent and read in
     * onCreate.
     */
    public static void start(Context context, TokenInfo token, int tabIndex) {
        Intent intent = new Intent(context, TimeTokenActivity.class);

        if(token!=null)
            intent.putExtra("extra_token", token);
        intent.putExtra("extra_timetoken_tab", tabIndex);
        context.startActivity(intent);
    }


    /**
     * Sends a signed reward claim. action_object is set only for a non-empty gameId, and a
     * non-numeric id makes Integer.parseInt throw NumberFormatException here.
     */
    private void claimReward(final int action, String gameId) {
        ActionRewardRequestBean param = new ActionRewardRequestBean();
        param.setAction(action);
        if (!TextUtils.isEmpty(gameId)) {
            param.setAction_object(Integer.parseInt(gameId));
        }
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(param));
        ApiCallback<RewardResultBean> callback = new ApiCallback<RewardResultBean>(context, request.getToken()) {

            @Override
            public void onSuccess(RewardResultBean result) {
                if (result != null) {
                    String actionName = ClickUtils.getActionName(action);
                    // The dialog title is the action's name from ClickUtils, with the amount and
                    // symbol returned by the server.
                    new SweetDialog().showSweets(context, actionName, "", result.getAmount(), result.getSymbol(), null);
                }
            }

            @Override
            public void onFailure(String code, String msg) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        };
        // With errors hidden and onFailure empty, a failed claim shows nothing to the user.
        callback.setShowError(false);
        callback.setShowLoading(false);
        callback.setCancelable(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.actionRewardUrl(), request.getParams(), callback);
    }
}
