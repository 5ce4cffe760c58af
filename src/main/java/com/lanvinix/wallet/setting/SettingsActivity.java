/*
 * Drives the account settings screen: it binds the layout rows, fills them from UserPrefs, and
 * sends every row click through one onClick switch. Most actions build a SignedRequest from a JSON
 * bean, post it with RxVolley, and apply the reply in an ApiCallback subclass. Renaming updates
 * prefs and the label, version checking compares codes and may open an update dialog, and sharing
 * fetches a link and then chains two dialogs. Logout wipes local session data before it requests a
 * fresh startup token and moves to login, and cache clearing is delayed through a Handler and then
 * run on a background thread. Bound views live from ButterKnife.bind in onCreate to unbind in
 * onDestroy, and the activity stays registered with EventBus for that same span.
 */
package com.lanvinix.wallet.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.image.loader.ImageLoader;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.kymjs.rxvolley.RxVolley;
import com.welvivex.utils.DensityUtils;
import com.welvivex.views.btn.SwitchButton;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.LoginActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.ShareUrlResultBean;
import com.lanvinix.wallet.domain.StartUpBean;
import com.lanvinix.wallet.domain.StartupResultBean;
import com.lanvinix.wallet.domain.UpdateUserInfoRequestBean;
import com.lanvinix.wallet.domain.UpdateUserInfoResultBean;
import com.lanvinix.wallet.domain.VersionRequestBean;
import com.lanvinix.wallet.domain.VersionResultBean;
import com.lanvinix.wallet.event.LogoutEvent;
import com.lanvinix.wallet.event.UserInfoUpdateEvent;
import com.lanvinix.wallet.listener.LoadStateListener;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.mining.Float.FloatServiceController;
import com.lanvinix.wallet.mining.MiningManager;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.ui.TranslucentActionBar;
import com.lanvinix.wallet.ui.TranslucentScrollView;
import com.lanvinix.wallet.ui.dialog.CommonDialog;
import com.lanvinix.wallet.redpacket.dialog.SharePlatformDialog;
import com.lanvinix.wallet.ui.dialog.ShareDialog2;
import com.lanvinix.wallet.util.AnimationHelper;
import com.lanvinix.wallet.util.AppInfoUtils;
import com.lanvinix.wallet.util.AppSession;
import com.lanvinix.wallet.util.CacheUtils;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.ShareHelper;
import com.lanvinix.wallet.util.UpdateDownloader;
import com.lanvinix.wallet.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every settings row and for the action bar, and also as
 * load-state and scroll listener; of those last callbacks only load completion does anything.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener, LoadStateListener, TranslucentScrollView.ScrollListener {

    @BindView(R.id.avatar_view)
    ImageView avatarView;
    @BindView(R.id.avatar_row)
    FrameLayout avatarRow;
    @BindView(R.id.nick_textview)
    TextView nickTextview;
    @BindView(R.id.nick_row)
    FrameLayout nickRow;
    @BindView(R.id.logout_row)
    FrameLayout logoutRow;
    @BindView(R.id.phone_row)
    FrameLayout phoneRow;
    @BindView(R.id.password_row)
    FrameLayout passwordRow;
    @BindView(R.id.fl_version)
    FrameLayout fl_version;
    @BindView(R.id.fl_share)
    FrameLayout fl_share;
    @BindView(R.id.fl_clear_cache)
    FrameLayout fl_clear_cache;
    @BindView(R.id.version_textview)
    TextView versionTextview;
    private int pickImageRequestCode = 101;
    private int cropRequestCode = 102;


    @BindView(R.id.tv_version)
    TextView tv_version;


    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size;


    private TranslucentScrollView translucentScrollView;

    @Override
    public void setStatusBar() {
        // Makes the status bar translucent with no offset view, so the layout draws under it;
        // initActionBar then gives the action bar's own status strip that height.
        StatusBarUtil.setTranslucentForImageView(this, null);
    }

    private TranslucentActionBar actionBar;
    Unbinder unbinder;

    @BindView(R.id.sb_mining)
    SwitchButton sb_mining;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        EventBus.getDefault().register(this);
        // Bind must come after setContentView because the generated binding looks views up in the
        // window's decor view; every @BindView field is null before this line.
        unbinder = ButterKnife.bind(this);
        avatarRow.setOnClickListener(this);

        nickRow.setOnClickListener(this);
        logoutRow.setOnClickListener(this);
        phoneRow.setOnClickListener(this);
        passwordRow.setOnClickListener(this);
        fl_version.setOnClickListener(this);
        fl_share.setOnClickListener(this);
        fl_clear_cache.setOnClickListener(this);
        // The switch starts as the negation of the saved exit flag. Because this runs before the
        // listener below is attached, restoring the state cannot reach that listener; only later
        // toggles update MiningManager and show or hide the floating window.
        sb_mining.setChecked(!UserPrefs.isMiningExit());

        sb_mining.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MiningManager.getInstance(context).setAutoMining(!isChecked);
                if(isChecked)
                {
                    FloatServiceController.getInstance().showFloat();
                }else {
                    FloatServiceController.getInstance().hideFloat();
                }
            }
        });

        String avatarUrl = UserPrefs.getAvatar();
        // Glide loads the saved avatar URL into the image without a placeholder or error image,
        // unlike refreshUserInfo.
        Glide.with(context).load(avatarUrl).into(avatarView);

        String nickname = UserPrefs.getNickname();
        nickTextview.setText(nickname);

        // Both version labels show the same version name from the installed package.
        versionTextview.setText(AppInfoUtils.getVersionName(context));
        tv_version.setText(AppInfoUtils.getVersionName(context));

        initActionBar();

        // If measuring the cache fails, the size label keeps its layout text and the screen still
        // opens.
        try {
            String totalCacheSize = CacheUtils.getTotalCacheSize(this);
            tv_cache_size.setText(totalCacheSize);
        } catch (Exception e) {
        }
    }

    private void initActionBar() {
        actionBar = this.findViewById(R.id.actionbar);
        // Passing this activity as listener sends the bar's clicks into onClick, where the rl_left
        // case finishes the screen.
        actionBar.setData("设置", R.mipmap.back_normal, null, 0, null, this);
        actionBar.setNeedTranslucent();
        actionBar.setStatusBarHeight(this.getStatusBarHeight());
        actionBar.statusBar.setVisibility(View.VISIBLE);

        translucentScrollView = findViewById(R.id.translucentScrollView);
        // The scroll view gets the action bar and a blue colour to apply to it; the change
        // callback it reports to is empty in this class.
        translucentScrollView.setTranslucentChangedListener(this);
        translucentScrollView.setTransView(actionBar);
        translucentScrollView.setTransColor(getResources().getColor(R.color.blue));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind sets every bound view field to null, which is why the background cache task
        // checks tv_cache_size before writing; unregistering stops UserInfoUpdateEvent delivery.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);

    }


    /**
     * Delivered on the main thread, so views are touched directly; the avatar and nickname are
     * reread from UserPrefs rather than taken from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoUpdateEvent userInfoUpdateEvent) {
        String avatarUrl = UserPrefs.getAvatar();
        Glide.with(this).load(avatarUrl).into(avatarView);
        String nickname = UserPrefs.getNickname();
        nickTextview.setText(nickname);

    }

    @Override
    public void onClick(View view) {
        // One switch handles clicks from the rows registered in onCreate plus rl_left; any other
        // id is ignored, and most branches log an analytics event first.
        switch (view.getId()) {
            case R.id.avatar_row:
                MobclickAgent.onEvent(this, "mgc_wallet_setting_enter_click");
                SettingHeadActivity.start(this);
                break;

            case R.id.nick_row:
                MobclickAgent.onEvent(this, "mgc_wallet_setting_nick_enter_click");
                showNickDialog();
                break;
            case R.id.logout_row:
                MobclickAgent.onEvent(this, "mgc_wallet_setting_logout_click");
                // Local session state is dropped before any network call: prefs are wiped, the
                // in-memory token is cleared, the session_expired local broadcast is sent and the
                // floating window hidden, so all of this holds even if logout() later fails.
                UserPrefs.clearAll();
                AppSession.userToken = null;
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("session_expired"));
                FloatServiceController.getInstance().hideFloat();

                logout();

                break;
            case R.id.phone_row:
                MobclickAgent.onEvent(this, "mgc_wallet_setting_modify_mobile_enter_click");
                startActivity(new Intent(this, SettingPhoneActivity.class));
                break;
            case R.id.password_row:
                startActivity(new Intent(this, SettingPasswordActivity.class));
                break;
            case R.id.rl_left:
                finish();
                break;
            case R.id.fl_version:
                checkVersion();
                break;
            case R.id.fl_share:
                shareApp();
                break;
            case R.id.fl_clear_cache:
                AnimationHelper.show(this, false, "正在清除...");
                // The loading animation appears at once, and clearing starts 1000 ms later through
                // cacheHandler; each tap queues its own message, so two taps run clearCache twice.
                cacheHandler.sendEmptyMessageDelayed(0, 1000);
                break;
        }
    }

    /**
     * Built when the activity instance is created, so it uses that thread's looper; any message
     * runs clearCache, and returning false only lets the Handler's own empty handleMessage run
     * after it.
     */
    private Handler cacheHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            clearCache();
            return false;
        }
    });


    /**
     * Opens an input dialog prefilled with the shown nickname; only OK sends the request, and the
     * label and UserPrefs change only after the server reports success.
     */
    void showNickDialog() {
        final EditText nickEditText = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("修改昵称");
        nickEditText.setText(nickTextview.getText().toString());
        builder.setView(nickEditText);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MobclickAgent.onEvent(SettingsActivity.this, "mgc_wallet_setting_nick_click");
                // The text is sent as typed, so an empty or unchanged name is posted as well.
                final String nickname = nickEditText.getText().toString();


                UpdateUserInfoRequestBean requestBean = new UpdateUserInfoRequestBean();
                requestBean.setNicename(nickname);
                SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(requestBean));

                ApiCallback<UpdateUserInfoResultBean> callback = new ApiCallback<UpdateUserInfoResultBean>(SettingsActivity.this, request.getToken()) {
                    @Override
                    public void onSuccess(UpdateUserInfoResultBean updateUserInfoResultBean) {
                        UserPrefs.setNickname(nickname);
                        nickTextview.setText(nickname);
                        // The update_userinfo local broadcast lets other listeners in the app
                        // refresh the name after the prefs are written.
                        LocalBroadcastManager.getInstance(SettingsActivity.this).sendBroadcast(new Intent("update_userinfo"));
                    }


                };

                // A loading view with its own saving text shows while the request runs, and the
                // callback's error display is switched off.
                callback.setShowLoading(true);
                callback.setShowError(false);
                callback.setCacheable(true);
                callback.setLoadingText("保存中...");

                // 发出网络请求
                RxVolley.post(ApiUrls.getUpdateUserInfoUrl(), request.getParams(), callback);

            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);

        final AlertDialog dialog = builder.create();
        // Places the input field with zero spacing on all four sides.
        dialog.setView(nickEditText, 0, 0, 0, 0);
        // Focus, cursor and keyboard are set in onShow, once the dialog is on screen; the cursor
        // goes to the end of the prefilled text, e.g. after the third character for abc.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                nickEditText.setFocusable(true);
                nickEditText.setFocusableInTouchMode(true);
                nickEditText.requestFocus();
                nickEditText.setSelection(nickEditText.getText().length());
                InputMethodManager imm = (InputMethodManager) nickEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nickEditText, InputMethodManager.SHOW_IMPLICIT);

            }
        });
        dialog.show();


    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Same refresh as onUserInfoEvent, but through ImageLoader with the default avatar as both
     * placeholder and error image.
     */
    public void refreshUserInfo() {
        String avatarUrl = UserPrefs.getAvatar();
        ImageLoader.with(this).load(avatarUrl).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(avatarView);
        String nickname = UserPrefs.getNickname();
        nickTextview.setText(nickname);

    }

    /**
     * Sends type 1 with the installed version name, but judges the reply by comparing the server's
     * version string, parsed as an integer, with the local version code.
     */
    private void checkVersion() {
        VersionRequestBean requestBean = new VersionRequestBean();
        requestBean.setType(1);
        requestBean.setVersion(DensityUtils.getVersionName());
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        ApiCallback<VersionResultBean> callback = new ApiCallback<VersionResultBean>(this, request.getToken()) {
            @Override
            public void onSuccess(final VersionResultBean versionResult) {
                // 显示升级提示
                if (versionResult != null) {
                    try {
                        int currentVersion = AppInfoUtils.getVersionCode(SettingsActivity.this);
                        // Example: local code 24 with remote 25 opens the update dialog; remote 24
                        // or less shows the up-to-date toast; a string such as 1.2.0 throws
                        // NumberFormatException, which the empty catch swallows, so no dialog or
                        // toast appears.
                        int remoteVersion = Integer.parseInt(versionResult.getVersion());
                        if (remoteVersion > currentVersion) {
                            showUpdateDialog(versionResult);
                        } else {
                            ToastUtils.showShort(SettingsActivity.this, "已是最新版本！");

                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // Only an outright request failure gives the failure toast.
                ToastUtils.showShort(SettingsActivity.this, "获取版本信息失败");
            }
        };

        callback.setShowLoading(true);
        callback.setShowError(false);
        callback.setCacheable(true);

        // 发出网络请求
        RxVolley.post(ApiUrls.getVersionUrl(), request.getParams(), callback);

    }

    /**
     * Type 1 makes the dialog non-cancelable and any other type cancelable, and the flag goes to
     * CommonDialog.show twice. Only confirm acts, handing the version info to a new
     * UpdateDownloader and starting the download; cancel and dismiss do nothing.
     */
    private void showUpdateDialog(final VersionResultBean versionResult) {
        boolean isCancelable = false;
        if (versionResult.getType() != 1) {
            isCancelable = true;
        }
        new CommonDialog().show(this, isCancelable, "有新版本V" + versionResult.getVersion_name(), versionResult.getContent(), "取消", "升级", new CommonDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                UpdateDownloader updater = new UpdateDownloader(SettingsActivity.this);
                updater.setVersionInfo(versionResult);
                updater.startDownload();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }
        }, isCancelable);
    }

    /**
     * The chosen option index and picture URL go with the original page URL to shareToPlatform,
     * which then asks for a platform; closing does nothing.
     */
    private void showShareDialog(final String url) {
        new ShareDialog2().show(this, url, new ShareDialog2.ShareCallback() {
            @Override
            public void onShareOption(int index, String picUrl) {
                shareToPlatform(index, url, picUrl);
            }

            @Override
            public void onClose() {

            }
        });
    }

    private void shareToPlatform(final int index, final String url, final String picUrl) {
        new SharePlatformDialog().show(this, null, new SharePlatformDialog.SharePlatformListener() {
            @Override
            public void onPlatformSelected(SHARE_MEDIA share_media) {
                String from = "setting";
                HashMap<String, String> map = new HashMap<>();
                map.put("from", from);
                map.put("plaform", share_media.getName());
                MobclickAgent.onEvent(SettingsActivity.this, "mgc_wallet_home_red_config_share_click", map);
                // Title and content come from string resources, fetched again on each platform
                // pick.
                String  title = SettingsActivity.this.getResources().getString(R.string.app_name);
                String  webUrl = url;

                String content = SettingsActivity.this.getResources().getString(R.string.share_picture_text);

                // Option 0 calls the share overload with picUrl, an empty string and the content;
                // any other option calls the one taking the web URL, app title, content and null.
                // Both listeners hide the floating window when sharing starts and toast the
                // outcome.
                if (index == 0) {
                    String picurl  = picUrl;
                    ShareHelper.share(SettingsActivity.this, share_media, new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            FloatServiceController.getInstance().hideFloat();
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtils.showShort(SettingsActivity.this, "分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            ToastUtils.showShort(SettingsActivity.this, "分享失败：" + throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastUtils.showShort(SettingsActivity.this, "分享取消");
                        }
                    }, picurl, "", content);

                } else {

                    ShareHelper.share(SettingsActivity.this, share_media, new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            FloatServiceController.getInstance().hideFloat();
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtils.showShort(SettingsActivity.this, "分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            ToastUtils.showShort(SettingsActivity.this, "分享失败：" + throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastUtils.showShort(SettingsActivity.this, "分享取消");
                        }
                    }, webUrl, title, content, null);
                }

            }

            @Override
            public void onClose() {

            }
        });
    }

    /**
     * Asks for the share link with a plain base request; a non-null reply opens the share dialog,
     * and any exception while reading it is dropped silently.
     */
    private void shareApp() {
        BaseRequestBean requestBean = new BaseRequestBean();
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        ApiCallback<ShareUrlResultBean> callback = new ApiCallback<ShareUrlResultBean>(this, request.getToken()) {
            @Override
            public void onSuccess(ShareUrlResultBean shareResultBean) {
                if (shareResultBean != null) {
                    try {
                        String url = shareResultBean.getUrl();
                        showShareDialog(url);
                    } catch (Exception e) {
                    }
                }
            }

        };

        callback.setShowLoading(true);
        callback.setShowError(false);
        callback.setCacheable(true);

        // 发出网络请求
        RxVolley.post(ApiUrls.getShareUrl(), request.getParams(), callback);
    }

    /**
     * Starts this screen from any context; a non-activity context may need FLAG_ACTIVITY_NEW_TASK,
     * which is not added here.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,SettingsActivity.class));
    }

    /**
     * Requests a new startup token with open count 1. Only a non-null reply finishes logout by
     * storing the token, saving the clock offset, posting LogoutEvent, opening login and closing
     * this screen; on failure a toast asks to reopen the app and the user stays here with local
     * data already cleared.
     */
    void logout() {
        // 启动, 更新Token
        StartUpBean request = new StartUpBean();
        request.setOpen_cnt(1 + "");
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
        ApiCallback<StartupResultBean> callback = new ApiCallback<StartupResultBean>(SettingsActivity.this,
                signedRequest.getToken()) {

            @Override
            public void onSuccess(StartupResultBean startupResultBean) {
                if (startupResultBean != null) {
                    // 更新一个新的用户Token
                    UserPrefs.setUserToken(startupResultBean.getUser_token());
                    AppSession.userToken = startupResultBean.getUser_token();
                    // 记录时间间隔
                    AppSession.timeOffset = startupResultBean.getTimestamp() - System.currentTimeMillis();
                    EventBus.getDefault().post(new LogoutEvent());
                    LoginActivity.start(SettingsActivity.this);
                    SettingsActivity.this.finish();
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                ToastUtils.showShort(SettingsActivity.this, "初始化失败, 请重新打开App");
            }

        };

        // No loading view, no error display and no caching for this call.
        callback.setShowLoading(false);
        callback.setShowError(false);
        callback.setCacheable(false);
        RxVolley.post(ApiUrls.getStartupUrl(), signedRequest.getParams(), callback);

    }

    /**
     * Of the LoadStateListener callbacks only completion acts, closing the screen; start and
     * failure are ignored.
     */
    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onLoadComplete() {
        finish();
    }

    /**
     * Deletes cached and stored data off the main thread, then updates the size label and removes
     * the loading animation started in onClick.
     */
    private void clearCache() {

        // A new single-thread executor runs just this task; calling shutdown right after
        // submitting still lets the queued task run and then lets the thread end.
        ExecutorService exec = Executors.newSingleThreadExecutor();
        AsyncTask<String, String, Void> task = new AsyncTask<String, String, Void>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Void doInBackground(String... params) {
                CacheUtils.clearCache(context);
                CacheUtils.clearData(context);

                // 清除缓存
                CacheUtils.deleteFolder(AppConfig.downloadDir, false);
                CacheUtils.deleteFolder(AppConfig.cacheDir, false);

                try {
                    // The size is measured again after deletion so the label shows what remains;
                    // if measuring fails the label keeps its old value.
                    final String totalCacheSize = CacheUtils.getTotalCacheSize(SettingsActivity.this);
                    // views may only be touched on the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The null check covers onDestroy having already unbound the views.
                            if (tv_cache_size != null) {
                                tv_cache_size.setText(totalCacheSize);
                            }
                        }
                    });
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread after the background work, and also after a failed size
                // measurement since that exception is caught, so the loading animation always goes
                // away.
                dismissLoading(result);
            }

            protected void dismissLoading(Void empty) {
                AnimationHelper.dismiss();
            }
        };
        task.executeOnExecutor(exec);
        exec.shutdown();
    }

    @Override
    public void onTranslucentChanged(int scrollY) {

    }
}
