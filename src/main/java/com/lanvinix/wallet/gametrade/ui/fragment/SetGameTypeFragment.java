/*
 * Holds the platform and trade-type step of publishing a trade: the user picks Android or iOS,
 * chooses an account trade type from a dialog, then moves on. Every tap goes through one onClick.
 * It keeps the chosen platform in the platform field and the chosen type in tradeType and the
 * tv_type label. Next asks the hosting TradePublishActivity for the game id of that platform,
 * checks it, then passes platform and id back to the activity and switches fragment. Back clears
 * the choices first, so the screen starts over on the next visit.
 */
package com.lanvinix.wallet.gametrade.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.GameTradeBean;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.ui.fragment.AutoLazyFragment;
import com.lanvinix.wallet.gametrade.TradePublishActivity;
import com.lanvinix.wallet.gametrade.ui.message.ListDialog;
import com.lanvinix.wallet.log.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SetGameTypeFragment extends AutoLazyFragment implements View.OnClickListener {

    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.fl_type)
    FrameLayout fl_type;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.rg_classify)
    RadioGroup rg_classify;
    @BindView(R.id.rb_android)
    RadioButton rb_android;
    @BindView(R.id.rb_ios)
    RadioButton rb_ios;
    @BindView(R.id.indicator_android)
    View indicator_android;
    @BindView(R.id.indicator_ios)
    View indicator_ios;
    @BindView(R.id.tv_type)
    TextView tv_type;

    /**
     * Set only when a dialog item is picked and cleared by resetState; the next-button check reads
     * the tv_type label, which is set at the same moment.
     */
    String tradeType;  //账号交易类别
    String tradeTypeLabel;
    /**
     * Taken from the host in onCreateViewLazy and used by almost every handler, so this fragment
     * needs a TradePublishActivity host; any other activity fails the cast.
     */
    TradePublishActivity activity;

    private List<GameBean> games = new ArrayList<>();

    public static SetGameTypeFragment newInstance() {
        SetGameTypeFragment fragment = new SetGameTypeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_trade_set_type);
        // The cast must come before initViews, which reads the trade bean through this field.
        this.activity = (TradePublishActivity) getActivity();
        initViews();
    }

    private void initViews() {
        rl_left.setOnClickListener(this);
        fl_type.setOnClickListener(this);
        rb_android.setOnClickListener(this);
        rb_ios.setOnClickListener(this);
        // The title is only set when the activity already has a trade bean; refreshTitle repeats
        // this for later updates.
        GameTradeBean bean = activity.getTradeBean();
        if (bean != null) {
            tv_title.setText(bean.game_name);
        }
        btn_next.setOnClickListener(this);
        // callOnClick runs the listener set a few lines above, so the screen opens with Android
        // selected and platform set to 1; it has to come after rb_android.setOnClickListener to
        // have any effect.
        rb_android.callOnClick();
    }

    /**
     * Lets the activity push a new game name into the title; it relies on onCreateViewLazy having
     * run, since it uses both activity and tv_title.
     */
    public void refreshTitle() {
        GameTradeBean bean = activity.getTradeBean();
        if (bean != null) {
            tv_title.setText(bean.game_name);
        }
    }

    /**
     * Empties the type label and tradeType and puts the selection back to Android, so a user who
     * goes back and returns has to pick a type again.
     */
    private void resetState() {
        tv_type.setText("");
        tradeType = "";
        platform = 1;
        rb_android.callOnClick();
    }

    // 1 = Android, 2 = iOS
    int platform;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                // State is reset before switching fragment so the choices made here do not carry
                // over.
                resetState();
                activity.showFragment(0);
                break;
            case R.id.fl_type:
                // The same array is passed to the dialog and indexed in the callback, so a chosen
                // position always maps to the string that was shown.
                final String[] accountTypes = getActivity().getResources().getStringArray(R.array.gt_trade_accout_type);

                ListDialog dialog = new ListDialog();
                dialog.show(getContext(), getString(R.string.gt_trade_trade_type_title), new ListDialog.ListDialogListener() {
                    @Override
                    public void onItemSelected(int position) {
                        SetGameTypeFragment.this.tradeType = accountTypes[position];
                        tv_type.setText(tradeType);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, accountTypes, false);

                break;
            case R.id.btn_next:
                // platform is 0 only before initViews has clicked the Android button; after that
                // it is 1 or 2, so the else branch is reached only in that early window.
                if ((platform == 2) || (platform == 1)) {
                    // The checks run in order (platform id, activity game id, type label) and the
                    // first that finds an empty string shows its message and stops; only when all
                    // pass does the fragment hand over and move on.
                    String id = activity.selectGameId(platform);
                    if (TextUtils.isEmpty(id)) {
                        ToastUtils.showShort(getContext(), getResources().getString(R.string.gt_trade_account_game_type_no_valid));
                        return;
                    }
                    if (TextUtils.isEmpty(activity.getGameId())) {
                        ToastUtils.showShort(getContext(), getResources().getString(R.string.gt_trade_account_game_type_no_valid));
                        return;
                    }
                    if (TextUtils.isEmpty(tv_type.getText().toString())) {
                        ToastUtils.showShort(getContext(), getResources().getString(R.string.gt_trade_trade_type_hint));
                        return;
                    }
                    // Only platform and the looked-up id are handed over; tradeType is not passed
                    // in this call.
                    activity.setGameInfo(platform, id, 2);
                    activity.showFragment(2);
                } else {
                    ToastUtils.showShort(getContext(), getResources().getString(R.string.gt_trade_game_type_hint));
                }
                break;
            case R.id.rb_android:
                platform = 1;
                // platform is also set inside updateClassifySelection; setting it here as well
                // keeps the field right even before the views are restyled.
                updateClassifySelection(v.getId());
                break;
            case R.id.rb_ios:
                platform = 2;
                updateClassifySelection(v.getId());
                break;
        }
    }

    /**
     * Swaps the top icons, text colours and underline indicators between the two buttons and sets
     * platform to match; an id other than the two buttons changes nothing.
     */
    private void updateClassifySelection(int viewId) {
        if (viewId == R.id.rb_android) {
            platform = 1;
            rb_ios.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ios_unselect), null, null);
            rb_android.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.android_selected), null, null);
            rb_android.setTextColor(getResources().getColor(R.color.text_blue));
            rb_ios.setTextColor(getResources().getColor(R.color.text_black));
            indicator_android.setVisibility(View.VISIBLE);
            indicator_ios.setVisibility(View.GONE);
        } else if (viewId == R.id.rb_ios) {
            platform = 2;
            rb_ios.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ios_selected), null, null);
            rb_android.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.android_unselect), null, null);
            rb_android.setTextColor(getResources().getColor(R.color.text_black));
            rb_ios.setTextColor(getResources().getColor(R.color.text_blue));
            indicator_android.setVisibility(View.GONE);
            indicator_ios.setVisibility(View.VISIBLE);
        }
    }
}
