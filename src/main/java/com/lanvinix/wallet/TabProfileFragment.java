/*
 * Shows the profile tab: it inflates the layout, binds its views, registers with EventBus, sets up
 * the translucent action bar and scroll view, fills the header from UserPrefs and posts a signed
 * request for statistics. onResume sets the status bar again and reloads the grade badge each
 * time, while statistics load only when the view is created. Clicks on bound views go through
 * onClick, which either opens another activity or shows an edit dialog. Each dialog posts a signed
 * update and, on success, writes UserPrefs, updates the matching text view and sends a local
 * "update_userinfo" broadcast. A UserInfoUpdateEvent re-reads UserPrefs into the header on the
 * main thread.
 */
package com.lanvinix.wallet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.kymjs.rxvolley.RxVolley;
import com.welvivex.views.imageview.roundedimageview.RoundedImageView;
import com.lanvinix.wallet.circle.user.SignInActivity;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.GradeResultBean;
import com.lanvinix.wallet.domain.ProfileStatisticsBean;
import com.lanvinix.wallet.domain.UpdateUserInfoRequestBean;
import com.lanvinix.wallet.domain.UpdateUserInfoResultBean;
import com.lanvinix.wallet.event.UserInfoUpdateEvent;
import com.lanvinix.wallet.listener.LoadStateListener;
import com.lanvinix.wallet.grade.GradeLoader;
import com.lanvinix.wallet.log.Logger;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.setting.SettingHeadActivity;
import com.lanvinix.wallet.setting.SettingsActivity;
import com.lanvinix.wallet.ui.TranslucentActionBar;
import com.lanvinix.wallet.ui.TranslucentScrollView;
import com.lanvinix.wallet.user.ArticleAndCommentActivity;
import com.lanvinix.wallet.user.CardActivity;
import com.lanvinix.wallet.user.ProfileArticleActivity;
import com.lanvinix.wallet.user.ProfileCollectActivity;
import com.lanvinix.wallet.user.ProfileFollowActivity;
import com.lanvinix.wallet.user.ProfileGameActivity;
import com.lanvinix.wallet.user.ProfileGameEvaluateActivity;
import com.lanvinix.wallet.user.ProfileLevelActivity;
import com.lanvinix.wallet.util.FormatUtils;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.ShareHelper;
import com.lanvinix.wallet.util.UserPrefs;
import com.lanvinix.wallet.wallet.WalletActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabProfileFragment extends Fragment implements View.OnClickListener, LoadStateListener,
        TranslucentScrollView.ScrollListener {

    /**
     * The arguments bundle is empty, and the fragment reads no arguments in this class.
     */
    public static TabProfileFragment newInstance() {
        TabProfileFragment fragment = new TabProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.iv_avatar)
    RoundedImageView iv_avater;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.tv_fans)
    TextView tv_fans;
    @BindView(R.id.tv_acticle)
    TextView tv_acticle;
    @BindView(R.id.iv_grade)
    ImageView iv_grade;
    /**
     * Holds the binding created in onCreateView. unbind() in onDestroyView sets every bound view
     * field to null, so async callbacks that run later must check getView() before touching them.
     */
    Unbinder unbinder;

    /**
     * Both fields are assigned in initViews: scrollView reports scroll changes, and actionBar is
     * the view it makes translucent.
     */
    private TranslucentScrollView scrollView;
    private TranslucentActionBar actionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding must come before refreshUserInfo, which writes straight into the bound fields.
        unbinder = ButterKnife.bind(this, root);
        // Registration happens once per created view and is undone in onDestroyView. This keeps
        // event delivery to the period when the bound views exist.
        EventBus.getDefault().register(this);
        initViews(root);
        refreshUserInfo();
        // The request is asynchronous, so the returned view is shown first and the counts fill in
        // when the response arrives.
        loadStatistics();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind stops onUserInfoEvent from writing into fields that unbind
        // is about to set to null.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every id here needs a case below. The binding class attaches a debounced listener to each of
     * these 17 ids and forwards the clicked view to this method.
     */
    @OnClick({R.id.fl_reward, R.id.fl_article, R.id.fl_games, R.id.fl_wallet, R.id.fl_collect,
            R.id.fl_level, R.id.ll_card, R.id.ll_wallet, R.id.fl_comment, R.id.fl_game_comment, R.id.ll_follow,
            R.id.ll_following, R.id.rl_user_avatar, R.id.tv_name, R.id.tv_signature, R.id.fl_gamebox,R.id.fl_gamebox_share})
    @Override
    public void onClick(View v) {
        // fl_wallet and ll_wallet open the same wallet screen. ll_following passes 1 and ll_follow
        // passes 2 to ProfileFollowActivity.
        switch (v.getId()) {
            case R.id.rl_user_avatar:
                SettingHeadActivity.start(getActivity());
                break;
            case R.id.fl_reward:
                // The static flag is set before the activity starts, so SignInActivity can read it
                // when it opens.
                SignInActivity.needRefresh = true;
                SignInActivity.start(getActivity());
                break;
            case R.id.fl_wallet:
                WalletActivity.startWalletActivity(getActivity());
                break;
            case R.id.fl_collect:
                ProfileCollectActivity.start(getActivity());
                break;
            case R.id.fl_level:
                ProfileLevelActivity.start(getActivity());
                break;
            case R.id.fl_article:
                ProfileArticleActivity.start(getActivity());
                break;
            case R.id.fl_games:
                ProfileGameActivity.start(getActivity());
                break;
            case R.id.ll_wallet:
                WalletActivity.startWalletActivity(getActivity());
                break;
            case R.id.fl_comment:
                ArticleAndCommentActivity.start(getActivity());
                break;
            case R.id.fl_game_comment:
                ProfileGameEvaluateActivity.start(getActivity());
                break;
            case R.id.ll_card:
                CardActivity.start(getActivity());
                break;
            case R.id.ll_following:
                ProfileFollowActivity.start(getActivity(), 1);
                break;
            case R.id.ll_follow:
                ProfileFollowActivity.start(getActivity(), 2);
                break;
            case R.id.tv_signature:
                showSignatureDialog();
                break;
            case R.id.tv_name:
                showNicknameDialog();
                break;
            case R.id.fl_gamebox:
                ShareHelper.openGameBox();
                break;
            case R.id.fl_gamebox_share:
                // The result goes to shareListener, which only logs a successful share.
                ShareHelper.shareGameBox(getActivity(), shareListener);
                break;
        }
    }

    /**
     * Only onResult does anything, and it only logs. Start, error and cancel are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Logger.info("UMShareListener", "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    /**
     * Looks up the platform dimension "status_bar_height" by name. getIdentifier returns 0 when no
     * such resource exists, and then the method returns 0 pixels.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initViews(View view) {
        actionBar = view.findViewById(R.id.actionbar);
        // Gives an empty title and the settings icon, and passes this fragment as the listener
        // argument.
        actionBar.setData("", 0, null, R.mipmap.ic_profile_setting, null, this);
        actionBar.setNeedTranslucent();
        actionBar.setStatusBarHeight(getStatusBarHeight());
        scrollView = view.findViewById(R.id.translucentScrollView);
        // Registers this fragment for scroll callbacks, which arrive in onTranslucentChanged.
        scrollView.setTranslucentChangedListener(this);
        scrollView.setTransView(actionBar);
        // The scroll view applies this blue to actionBar, the view given by setTransView.
        scrollView.setTransColor(getResources().getColor(R.color.blue));
    }

    private void refreshUserInfo() {
        // Glide shows default_avatar while the image loads and again if loading fails, so an empty
        // or bad avatar URL still shows an image.
        GlideHelper.with(this).load(UserPrefs.getAvatar()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(iv_avater);
        tv_name.setText(UserPrefs.getNickname());
        tv_signature.setText(UserPrefs.getSignature());
    }

    /**
     * Starts MainActivity, not a screen of its own; the caller provides the context that launches
     * it.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onTranslucentChanged(int scrollY) {
        // the action bar title only shows once the page has scrolled far enough
        if (scrollY > 160) {
            // The test is strict: scrollY 160 keeps the title gone and 161 shows it.
            actionBar.titleView.setVisibility(View.VISIBLE);
        } else {
            actionBar.titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the translucent status bar is applied again when the tab comes
        // back to the foreground.
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), null);
        // Unlike statistics, the grade badge is fetched again on every resume.
        loadGrade();
    }

    /**
     * MAIN thread mode is required because the handler writes to views. It repeats the work of
     * refreshUserInfo, reading the new values from UserPrefs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoUpdateEvent event) {
        GlideHelper.with(this).load(UserPrefs.getAvatar()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(iv_avater);
        tv_name.setText(UserPrefs.getNickname());
        tv_signature.setText(UserPrefs.getSignature());
    }

    /**
     * Passes the fetch to GradeLoader. Only the picture URL from the result is used, and it is
     * loaded into iv_grade.
     */
    public void loadGrade() {
        GradeLoader.load(getActivity(), new GradeLoader.GradeCallback() {
            @Override
            public void onGradeLoaded(GradeResultBean bean) {
                // Glide refuses to start a load for a destroyed activity. The check skips the
                // badge when the callback arrives after the activity or the view is gone.
                if (getActivity() != null && !getActivity().isDestroyed() && getView() != null)
                    Glide.with(getActivity()).load(bean.getPic()).into(iv_grade);
            }
        });
    }

    /*******************************
     * 设置用户昵称
     *****************************************/
    void showNicknameDialog() {
        // The input is created in code and filled with the name currently shown, so an unchanged
        // save sends the same text back.
        final EditText nicknameInput = new EditText(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("修改昵称");
        nicknameInput.setText(tv_name.getText().toString());
        builder.setView(nicknameInput);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The analytics event is recorded when OK is pressed, before the request goes out
                // and whatever its result.
                MobclickAgent.onEvent(getActivity(), "mgc_wallet_setting_nick_click");
                final String newNickname = nicknameInput.getText().toString();
                UpdateUserInfoRequestBean bean = new UpdateUserInfoRequestBean();
                bean.setNicename(newNickname);
                // SignedRequest wraps the JSON body. Its token goes to the callback and its params
                // become the POST body.
                SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(bean));
                ApiCallback<UpdateUserInfoResultBean> callback = new ApiCallback<UpdateUserInfoResultBean>(getActivity(), signedRequest.getToken()) {
                    @Override
                    public void onSuccess(UpdateUserInfoResultBean result) {
                        // Prefs and the label change only on success, so a failed save keeps the
                        // old nickname and ApiCallback reports the error because setShowError is
                        // true.
                        UserPrefs.setNickname(newNickname);
                        tv_name.setText(newNickname);
                        // Receivers registered with LocalBroadcastManager for the
                        // "update_userinfo" action learn that the profile changed.
                        LocalBroadcastManager.getInstance(TabProfileFragment.this.getActivity()).sendBroadcast(new Intent("update_userinfo"));
                    }
                };
                callback.setShowLoading(true);
                // The loading dialog cannot be dismissed while the save is running.
                callback.setCancelable(false);
                callback.setShowError(true);
                callback.setLoadingText("保存中...");
                RxVolley.post(ApiUrls.updateNicknameUrl(), signedRequest.getParams(), callback);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog = builder.create();
        // Sets the same EditText again on the built dialog with zero spacing on all four sides.
        dialog.setView(nicknameInput, 0, 0, 0, 0);
        // Focus and the soft keyboard are requested in onShow, when the dialog window exists. The
        // cursor is moved to the end of the prefilled text.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                nicknameInput.setFocusable(true);
                nicknameInput.setFocusableInTouchMode(true);
                nicknameInput.requestFocus();
                nicknameInput.setSelection(nicknameInput.getText().length());
                InputMethodManager inputManager = (InputMethodManager) nicknameInput.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                inputManager.showSoftInput(nicknameInput, 1);
            }
        });
        dialog.show();
    }

    /**
     * 设置签名
     */
    void showSignatureDialog() {
        // Follows the same flow as showNicknameDialog but for the signature, with a different URL
        // and no analytics event.
        final EditText signatureInput = new EditText(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("修改签名");
        signatureInput.setText(tv_signature.getText().toString());
        builder.setView(signatureInput);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String newSignature = signatureInput.getText().toString();
                UpdateUserInfoRequestBean bean = new UpdateUserInfoRequestBean();
                bean.setSignature(newSignature);
                SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(bean));
                ApiCallback<UpdateUserInfoResultBean> callback = new ApiCallback<UpdateUserInfoResultBean>(getActivity(), signedRequest.getToken()) {
                    @Override
                    public void onSuccess(UpdateUserInfoResultBean result) {
                        // The signature is saved to prefs only after the server confirms it, so
                        // the label and prefs stay in step.
                        UserPrefs.setSignature(newSignature);
                        tv_signature.setText(newSignature);
                        LocalBroadcastManager.getInstance(TabProfileFragment.this.getActivity()).sendBroadcast(new Intent("update_userinfo"));
                    }
                };
                callback.setShowLoading(true);
                callback.setCancelable(false);
                callback.setShowError(true);
                callback.setLoadingText("保存中...");
                RxVolley.post(ApiUrls.updateSignatureUrl(), signedRequest.getParams(), callback);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.setView(signatureInput, 0, 0, 0, 0);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                signatureInput.setFocusable(true);
                signatureInput.setFocusableInTouchMode(true);
                signatureInput.requestFocus();
                signatureInput.setSelection(signatureInput.getText().length());
                InputMethodManager inputManager = (InputMethodManager) signatureInput.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(signatureInput, 1);
            }
        });
        dialog.show();
    }

    /**
     * Sends a BaseRequestBean with no extra fields set. The request shows no loading indicator or
     * error, and onFailure ignores failures, so the counts just keep their layout text.
     */
    public void loadStatistics() {
        BaseRequestBean bean = new BaseRequestBean();
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<ProfileStatisticsBean> callback = new ApiCallback<ProfileStatisticsBean>(getActivity(), signedRequest.getToken()) {
            @Override
            public void onSuccess(ProfileStatisticsBean bean) {
                // The response can arrive after onDestroyView has set the bound fields to null.
                // The getView() check skips the update in that case.
                if (bean != null && getView() != null) {
                    showStatistics(bean);
                }
            }

            @Override
            public void onFailure(String status, String error) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        };
        callback.setShowLoading(false);
        callback.setCancelable(false);
        callback.setShowError(false);
        RxVolley.post(ApiUrls.profileStatisticsUrl(), signedRequest.getParams(), callback);
    }

    private void showStatistics(ProfileStatisticsBean bean) {
        // Balances above 1.0 whose text is longer than 7 characters lose their decimals through
        // the int cast. For example, 12345.678 becomes "12345" (9 characters before the cast),
        // while 1234.5 (6 characters) is kept. Values up to 1.0, such as 0.5, are passed to
        // FormatUtils unchanged.
        if (bean.getProperty() > 1.0f) {
            String balanceText = "" +bean.getProperty();
            // drop the decimals when the balance text gets too long
            if (balanceText.length()>7){
                balanceText = ""+(int)bean.getProperty();
            }
            tv_balance.setText(FormatUtils.formatNumber(balanceText,false));
        } else {
            tv_balance.setText(FormatUtils.formatNumber(bean.getProperty() + "",false));
        }
        // tv_follow shows getWho_follows and tv_fans shows getFollows_who, each passed to
        // FormatUtils as text with false as the second argument.
        tv_follow.setText(FormatUtils.formatNumber(bean.getWho_follows() + "", false));
        tv_fans.setText(FormatUtils.formatNumber(bean.getFollows_who() + "",false));
        tv_acticle.setText(FormatUtils.formatNumber(bean.getGroup_posts() + "",false));
    }

    /**
     * The load-start callback opens SettingsActivity. The complete and failed callbacks do
     * nothing.
     */
    @Override
    public void onLoadStart() {
        SettingsActivity.start(getActivity());
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onLoadFailed() {
    }
}
