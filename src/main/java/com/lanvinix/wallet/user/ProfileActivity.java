/*
 * Shows the current user's profile screen. Avatar, nickname and signature come from UserPrefs,
 * while the balance and follow/post counters and the grade icon are fetched over the network.
 * onCreate binds views, registers for EventBus events, sets up the translucent action bar and
 * fills the header, and onResume reloads the grade each time the screen comes back. Tapping the
 * name or signature opens an edit dialog. The confirmed value is posted as a signed request and,
 * only on success, written to UserPrefs and the label and announced by a local "update_userinfo"
 * broadcast.
 */
package com.lanvinix.wallet.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.welvivex.views.imageview.roundedimageview.RoundedImageView;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.user.SignInActivity;
import com.lanvinix.wallet.grade.GradeLoader;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.GradeResultBean;
import com.lanvinix.wallet.domain.ProfileStatisticsBean;
import com.lanvinix.wallet.domain.UpdateUserInfoRequestBean;
import com.lanvinix.wallet.domain.UpdateUserInfoResultBean;
import com.lanvinix.wallet.event.LogoutEvent;
import com.lanvinix.wallet.event.UserInfoUpdateEvent;
import com.lanvinix.wallet.listener.LoadStateListener;
import com.lanvinix.wallet.log.Logger;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.setting.SettingHeadActivity;
import com.lanvinix.wallet.setting.SettingsActivity;
import com.lanvinix.wallet.ui.TranslucentActionBar;
import com.lanvinix.wallet.ui.TranslucentScrollView;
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

/**
 * 个人中心主页
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener, LoadStateListener, TranslucentScrollView.ScrollListener {
    /**
     * The ll_following row passes TYPE_FOLLOWING and the ll_follow row passes TYPE_FOLLOWERS to
     * ProfileFollowActivity.start, so swapping these constants swaps which list each row opens.
     */
    public static final int TYPE_FOLLOWING = 1;
    public static final int TYPE_FOLLOWERS = 2;
    public static final int TYPE_OTHER = 3;
    public static final String MIME_IMAGE = "image/*";
    private static final int REQUEST_PICK_AVATAR = 2001;
    private static final int REQUEST_CROP_AVATAR = 2002;
    @BindView(R.id.iv_avatar)
    RoundedImageView iv_avater;
    @BindView(R.id.iv_grade)
    ImageView iv_grade;

    /**
     * Looked up in initActionBar instead of through ButterKnife; actionBar is kept because
     * onTranslucentChanged toggles its title on every scroll report.
     */
    private TranslucentScrollView scrollView;
    private TranslucentActionBar actionBar;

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
    /**
     * Handed to ShareHelper.shareGameBox; only a successful share is logged, and start, error and
     * cancel are ignored.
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

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_profile);
        // Views must be bound before initActionBar and loadUserInfo touch them; registering here
        // pairs with the unregister in onDestroy, so the event handlers stop once the screen is
        // gone.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initActionBar();
        loadUserInfo();
        loadStatistics();
    }

    @Override
    protected void setStatusBar() {
        // With a null offset view nothing is pushed down below the status bar; initActionBar gives
        // the action bar the status bar height instead.
        StatusBarUtil.setTranslucentForImageView(this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @OnClick({R.id.fl_collect, R.id.fl_article,
            R.id.ll_follow, R.id.ll_wallet, R.id.ll_following, R.id.ll_card,
            R.id.fl_reward, R.id.fl_games, R.id.fl_wallet, R.id.fl_level, R.id.fl_comment, R.id.fl_game_comment,
            R.id.rl_user_avatar, R.id.tv_name, R.id.tv_signature, R.id.fl_gamebox, R.id.fl_gamebox_share
    })
    public void onClick(View view) {
        // Only views listed in @OnClick above reach this switch, so a new case also needs its id
        // added there; any other id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.fl_article:
                ProfileArticleActivity.start(this);
                break;
            case R.id.fl_collect:
                ProfileCollectActivity.start(this);
                break;
            case R.id.fl_reward:
                // The flag is set before starting the sign-in screen, so onResume finishes this
                // activity when the user comes back.
                SignInActivity.needRefresh = true;
                SignInActivity.start(this);
                break;
            case R.id.fl_games:
                ProfileGameActivity.start(this);
                break;
            case R.id.fl_gamebox:
                ShareHelper.openGameBox();
                break;
            case R.id.fl_gamebox_share:
                ShareHelper.shareGameBox(this, shareListener);
                break;
            case R.id.fl_game_comment:
                ProfileGameEvaluateActivity.start(this);
                break;
            case R.id.fl_level:
                ProfileLevelActivity.start(this);
                break;
            case R.id.fl_comment:
                ArticleAndCommentActivity.start(context);
                break;
            case R.id.fl_wallet:
                WalletActivity.startWalletActivity(this);
                break;
            case R.id.ll_wallet:
                WalletActivity.startWalletActivity(this);
                break;
            case R.id.ll_card:
                CardActivity.start(this);
                break;
            case R.id.ll_following:
                // Both follow rows open the same activity and differ only in the type constant
                // passed.
                ProfileFollowActivity.start(this, TYPE_FOLLOWING);
                break;
            case R.id.ll_follow:
                ProfileFollowActivity.start(this, TYPE_FOLLOWERS);
                break;
            // The name and signature labels act as edit buttons, each opening a dialog prefilled
            // with the label's current text.
            case R.id.tv_name:
                showNicknameDialog();
                break;
            case R.id.tv_signature:
                showSignatureDialog();
                break;
            case R.id.rl_user_avatar:
                SettingHeadActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * The action bar starts translucent. The scroll view shifts it toward R.color.blue as content
     * scrolls and reports offsets to onTranslucentChanged.
     */
    private void initActionBar() {
        actionBar = findViewById(R.id.actionbar);
        actionBar.setData("", R.mipmap.back_normal,
                null, R.mipmap.ic_profile_setting, null, this);
        actionBar.setNeedTranslucent();
        actionBar.setStatusBarHeight(getStatusBarHeight());

        scrollView = findViewById(R.id.translucentScrollView);
        scrollView.setTranslucentChangedListener(this);
        scrollView.setTransView(actionBar);
        scrollView.setTransColor(getResources().getColor(R.color.blue));
    }

    /**
     * Reads only local prefs, with no network call; onUserInfoEvent repeats these same three steps
     * when a change is reported.
     */
    private void loadUserInfo() {
        Glide.with(this).load(UserPrefs.getAvatar()).into(iv_avater);
        tv_name.setText(UserPrefs.getNickname());
        tv_signature.setText(UserPrefs.getSignature());

    }

    /**
     * NEW_TASK lets callers pass a non-Activity context, and SINGLE_TOP avoids stacking a second
     * copy when this screen is already on top.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onTranslucentChanged(int y) {
        // The title appears only past an offset of 160: y = 161 shows it, y = 160 hides it, and
        // GONE also removes it from layout.
        actionBar.titleView.setVisibility(y > 160 ? View.VISIBLE : View.GONE);
    }

    /**
     * The LoadStateListener callbacks are reused for navigation: completion closes this screen,
     * start opens SettingsActivity and failure does nothing.
     */
    @Override
    public void onLoadComplete() {
        finish();
    }

    @Override
    public void onLoadStart() {
        SettingsActivity.start(this);
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is set by the reward entry and is not reset here, so while it stays true
        // every resume finishes this screen; loadGrade still runs because finish() does not
        // return.
        if (SignInActivity.needRefresh) {
            finish();
        }
        // Runs on every resume, including the first after onCreate, so the grade icon is refreshed
        // whenever the screen returns to the foreground.
        loadGrade();

    }

    /**
     * Delivered on the main thread because it touches views; the event's contents are ignored and
     * fresh values are read from UserPrefs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoUpdateEvent event) {
        Glide.with(this).load(UserPrefs.getAvatar()).into(iv_avater);
        tv_name.setText(UserPrefs.getNickname());
        tv_signature.setText(UserPrefs.getSignature());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        finish();
    }

    /**
     * The callback can arrive after the screen is closed, so isDestroyed is checked before Glide
     * loads into iv_grade; only the result's picture is used.
     */
    public void loadGrade() {
        GradeLoader.load(context, new GradeLoader.GradeCallback() {
            @Override
            public void onGradeLoaded(GradeResultBean result) {
                if (!isDestroyed()) {
                    Glide.with(context).load(result.getPic()).into(iv_grade);
                }
            }
        });
    }

    /**
     * The field is prefilled from tv_name rather than UserPrefs, so it edits what the screen
     * currently shows.
     */
    void showNicknameDialog() {

        final EditText nickInput = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("修改昵称");
        nickInput.setText(tv_name.getText().toString());
        builder.setView(nickInput);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()

        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MobclickAgent.onEvent(ProfileActivity.this, "mgc_wallet_setting_nick_click");
                // Read once at confirm time; an empty or unchanged name is still sent, and this
                // final copy is what onSuccess stores.
                final String nickname = nickInput.getText().toString();
                UpdateUserInfoRequestBean requestBean = new UpdateUserInfoRequestBean();
                requestBean.setNicename(nickname);
                // The request JSON is wrapped in SignedRequest: its sign goes to the callback and
                // its params form the POST body.
                SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
                ApiCallback<UpdateUserInfoResultBean> callback = new ApiCallback<UpdateUserInfoResultBean>(ProfileActivity.this, signedRequest.getSign()) {
                    @Override
                    public void onSuccess(UpdateUserInfoResultBean resultBean) {
                        // Local state changes only after the server accepts; on failure the label
                        // and prefs keep the old nickname, with any error toast left to
                        // ApiCallback since showToast is on.
                        UserPrefs.setNickname(nickname);
                        tv_name.setText(nickname);
                        LocalBroadcastManager.getInstance(ProfileActivity.this).sendBroadcast(new Intent("update_userinfo"));
                    }

                };
                // A non-cancelable loading indicator stays up while the save is in flight.
                callback.setShowLoading(true);
                callback.setCancelable(false);
                callback.setShowToast(true);
                callback.setLoadingText("保存中...");
                com.kymjs.rxvolley.RxVolley.post(ApiUrls.updateNicknameUrl(), signedRequest.getParams(), callback);

            }

        });
        builder.setNegativeButton(android.R.string.cancel, null);

        final AlertDialog dialog = builder.create();

        // Setting the view again with zero spacing removes the dialog's padding around the field.
        dialog.setView(nickInput, 0, 0, 0, 0);

        // Focus and the keyboard are requested only after the dialog is shown; setSelection puts
        // the cursor after the prefilled text, and flag 1 is InputMethodManager.SHOW_IMPLICIT.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                nickInput.setFocusable(true);
                nickInput.setFocusableInTouchMode(true);
                nickInput.requestFocus();
                nickInput.setSelection(nickInput.getText().length());
                InputMethodManager inputManager = (InputMethodManager) nickInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(nickInput, 1);
            }
        });

        dialog.show();
    }

    /**
     * Follows showNicknameDialog for the signature, but logs no analytics event, posts to the
     * signature URL and saves through UserPrefs.setSignature.
     */
    void showSignatureDialog() {

        final EditText signatureInput = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("修改签名");
        signatureInput.setText(tv_signature.getText().toString());
        builder.setView(signatureInput);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()

        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // As with the nickname, an empty value is still sent and is stored only on
                // success.
                final String signature = signatureInput.getText().toString();
                UpdateUserInfoRequestBean requestBean = new UpdateUserInfoRequestBean();
                requestBean.setSignature(signature);
                SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
                ApiCallback<UpdateUserInfoResultBean> callback = new ApiCallback<UpdateUserInfoResultBean>(ProfileActivity.this, signedRequest.getSign()) {
                    @Override
                    public void onSuccess(UpdateUserInfoResultBean resultBean) {
                        UserPrefs.setSignature(signature);
                        tv_signature.setText(signature);
                        LocalBroadcastManager.getInstance(ProfileActivity.this).sendBroadcast(new Intent("update_userinfo"));
                    }

                };
                callback.setShowLoading(true);
                callback.setCancelable(false);
                callback.setShowToast(true);
                callback.setLoadingText("保存中...");
                com.kymjs.rxvolley.RxVolley.post(ApiUrls.updateSignatureUrl(), signedRequest.getParams(), callback);

            }

        });
        builder.setNegativeButton(android.R.string.cancel, null);

        final AlertDialog dialog = builder.create();

        dialog.setView(signatureInput, 0, 0, 0, 0);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                signatureInput.setFocusable(true);
                signatureInput.setFocusableInTouchMode(true);
                signatureInput.requestFocus();
                signatureInput.setSelection(signatureInput.getText().length());
                InputMethodManager inputManager = (InputMethodManager) signatureInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(signatureInput, 1);
            }
        });

        dialog.show();
    }


    /**
     * Fetches the counters silently, with no loading indicator or toast; a freshly built
     * BaseRequestBean is signed with nothing set on it here.
     */
    public void loadStatistics() {
        BaseRequestBean requestBean = new BaseRequestBean();
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        ApiCallback<ProfileStatisticsBean> callback = new ApiCallback<ProfileStatisticsBean>(this, signedRequest.getSign()) {


            @Override
            public void onSuccess(ProfileStatisticsBean resultBean) {
                // A null body is skipped, leaving the counters at their previous text.
                if (resultBean != null) {
                    showStatistics(resultBean);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            // Failures are swallowed, so a failed fetch leaves the counters unchanged and shows
            // nothing.
            @Override
            public void onFailure(String tag, String error) {
            }
        };

        callback.setShowLoading(false);
        callback.setCancelable(false);
        callback.setShowToast(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.profileStatisticsUrl(), signedRequest.getParams(), callback);
    }

    private void showStatistics(ProfileStatisticsBean bean) {
        // Only values above 1 are shortened: 12345.67 gives "12345.67", 8 characters, over 7, so
        // it becomes "12345"; 1234.5 stays "1234.5"; values of 1 or less, such as 0.5, take the
        // else branch and are never cut.
        if (bean.getProperty() > 1) {
            String propertyStr = bean.getProperty() + "";
            // Long decimal values are shown as whole numbers
            if (propertyStr.length() > 7)
                propertyStr = (int) bean.getProperty() + "";
            tv_balance.setText(FormatUtils.formatNumber(propertyStr, false));
        } else {
            tv_balance.setText(FormatUtils.formatNumber(bean.getProperty() + "", false));
        }
        // tv_follow shows getWho_follows and tv_fans shows getFollows_who; keep this pairing when
        // changing either label.
        tv_follow.setText(FormatUtils.formatNumber(bean.getWho_follows() + "", false));
        tv_fans.setText(FormatUtils.formatNumber(bean.getFollows_who() + "", false));
        tv_acticle.setText(FormatUtils.formatNumber(bean.getGroup_posts() + "", false));

    }


}
