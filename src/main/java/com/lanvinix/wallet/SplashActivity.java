/*
 * Runs the startup sequence and then picks the first real screen. onCreate registers a
 * "session_expired" receiver, makes sure a shared client exists, restores the agent token and asks
 * for missing runtime permissions. afterPermissionCheck then either starts a session (startup
 * request, then version check) or goes straight to the version check. In parallel it fetches the
 * guidance and home-tab flags into AppSession. Every path that continues posts MSG_CHECK_SESSION
 * to splashHandler, which opens the guide, label, main or login screen after a one-second delay
 * and finishes this one. Shared state lives in static AppSession fields and UserPrefs, and later
 * screens read both.
 */
package com.lanvinix.wallet;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.welvivex.application.BaseActivity;
import com.lanvinix.wallet.log.Logger;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.domain.ActionHomeShowBean;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.GuidanceResultBean;
import com.lanvinix.wallet.domain.HomeShowBean;
import com.lanvinix.wallet.domain.StartUpBean;
import com.lanvinix.wallet.domain.StartupResultBean;
import com.lanvinix.wallet.domain.VersionRequestBean;
import com.lanvinix.wallet.domain.VersionResultBean;
import com.lanvinix.wallet.download.DownloadManager2;
import com.lanvinix.wallet.gameshop.api.GameApi;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.AppSession;
import com.lanvinix.wallet.util.UpdateDownloader;
import com.lanvinix.wallet.util.AppInfoUtils;
import com.lanvinix.wallet.util.DeviceUtils;
import com.lanvinix.wallet.util.PermissionUtils;
import com.lanvinix.wallet.util.ClientBuilder;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.UserPrefs;
import com.lanvinix.wallet.util.CipherUtils;
import com.lanvinix.wallet.ui.dialog.CommonDialog;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final String logTag = SplashActivity.class.getSimpleName();

    /**
     * Message codes handled by splashHandler. MSG_CHECK_VERSION runs the version check,
     * MSG_CHECK_SESSION chooses the destination, and the other three each start a screen and
     * finish this one.
     */
    private final int MSG_HOME = 0;
    private final int MSG_LOGIN = 1;
    private final int MSG_CHECK_VERSION = 2;
    private final int MSG_CHECK_SESSION = 3;
    private final int MSG_GUIDE = 4;

    /**
     * Request code for the storage prompt raised before an update. Denying it closes the screen
     * (see onPermissionsDenied). It is kept apart from 100, the code of the first permission
     * request.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 2003;

    private ImageView splashImage;
    /**
     * Filled from the UMENG_CHANNEL manifest metadata in fetchHomeShowStatus. That happens
     * synchronously, before any response arrives, so MSG_CHECK_SESSION sees it. If the first
     * permission request is denied, fetchHomeShowStatus never runs and the value stays empty.
     */
    private String channelName = "";
    private GuidanceResultBean guidanceResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.defaultIndex = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        context = this;
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, null);

        // register broadcast
        LocalBroadcastManager.getInstance(this).registerReceiver(sessionExpiredReceiver, new IntentFilter("session_expired"));
        // The client is built once and kept in AppSession, so reopening the splash reuses an
        // existing one.
        if (AppSession.client == null) {
            AppSession.client = ClientBuilder.build(this);
        }
        // Runs before the permission prompt, so the decrypted agent token is already stored when
        // afterPermissionCheck reloads it from UserPrefs.
        restoreSession();

        DownloadManager2.getInstance().connectService();

        // request the runtime permissions that are still missing
        requestAppPermissions();

        Logger.info(logTag, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.info(logTag, "onDestroy");
        // Drops any pending delayed MSG_HOME, MSG_LOGIN or MSG_GUIDE, so a destroyed splash does
        // not start another screen a second later.
        splashHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionExpiredReceiver);
    }

    /**
     * When nothing is missing, this goes straight on. Otherwise the answer comes back under code
     * 100. EasyPermissions then calls afterPermissionCheck once every permission is granted, or
     * onPermissionsDenied on denial.
     */
    private void requestAppPermissions() {
        // An empty array means every required permission is already held.
        String[] perms = PermissionUtils.getRequiredPermissions(this);
        if (perms.length == 0) {
            // already granted
            afterPermissionCheck();
        } else {
            // Code 100 must match @AfterPermissionGranted(100) and the requestCode check in
            // onPermissionsDenied.
            ActivityCompat.requestPermissions(this, perms, 100);
        }
    }

    /**
     * Decrypts the device id bytes with AppSession.cipherKey and writes the result to three
     * places: UserPrefs, AppSession.agentGame and GameApi.gameToken. If decryption throws, the
     * stack trace is printed and all three keep their previous values.
     */
    public void restoreSession() {
        String deviceID = DeviceUtils.getDeviceId(this);
        try {
            String agentGame = new String(CipherUtils.decrypt(deviceID.getBytes(), AppSession.cipherKey));
            UserPrefs.setAgentGame(agentGame);
            AppSession.agentGame = agentGame;
            GameApi.gameToken = agentGame;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached either directly from requestAppPermissions or from EasyPermissions once all of code
     * 100 is granted. It is not reached when that request is denied.
     */
    @AfterPermissionGranted(100)
    void afterPermissionCheck() {
        try {
            // Installs the request queue, with its cache in the "mgc" cache folder, before any
            // request below is posted. A failure is only logged, and the requests still go out.
            com.kymjs.rxvolley.RxVolley.setRequestQueue(com.kymjs.rxvolley.http.RequestQueue.newRequestQueue(AppInfoUtils.getCacheFolder(this, "mgc")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppSession.userToken = UserPrefs.getUserToken();
        // With no stored user token, a session is started first, and its success handler posts
        // MSG_CHECK_VERSION. With a token, the version is checked at once.
        if (TextUtils.isEmpty(AppSession.userToken)) {
            initSession();
        } else {
            checkVersionOnce();
        }

        // Neither request is awaited. MSG_HOME later reads whatever AppSession.labelSet holds at
        // that moment, and homeTabEnabled is only stored here.
        fetchGuidanceSetting();
        fetchHomeShowStatus();

        // reload agentGame from the stored preferences
        AppSession.agentGame = UserPrefs.getAgentGame();
    }

    /**
     * Posts a signed startup request whose open count is always the string "1". A successful reply
     * supplies the user token and the server time used for AppSession.timeOffset.
     */
    void initSession() {
        StartUpBean startUpBean = new StartUpBean();
        int openCount = 1;
        startUpBean.setOpen_cnt(openCount+"");
        String content = GsonUtils.getGson().toJson(startUpBean);

        SignedRequest request = new SignedRequest(content);
        ApiCallback<StartupResultBean> callback = new ApiCallback<StartupResultBean>(this, request.getToken()) {
            @Override
            public void onSuccess(StartupResultBean t) {
                // A null result does nothing: no token is saved and no message is posted, so the
                // splash does not advance.
                if (t != null) {
                    UserPrefs.setUserToken(t.getUser_token());
                    AppSession.userToken = t.getUser_token();

                    // Offset between the server timestamp and the local clock. For example, a
                    // server value of 10,500 against a local 10,000 stores 500.
                    AppSession.timeOffset = t.getTimestamp() - System.currentTimeMillis();

                    // get version
                    splashHandler.sendEmptyMessage(MSG_CHECK_VERSION);
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // Only a toast is shown and no message is posted, so the app stays on the splash.
                ToastUtils.showShort(SplashActivity.this, "初始化失败, 请重新打开App");
            }
        };
        // onFailure shows its own toast, so the callback's error toast is turned off. The request
        // also cannot be cancelled and shows no progress indicator.
        callback.setCancelable(false);
        callback.setShowErrorToast(false);
        callback.setShowProgress(false);

        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getStartupUrl(), request.getParams(), callback);
    }

    /**
     * Skips a second version check, for example after onPermissionsDenied runs. The
     * MSG_CHECK_VERSION message calls checkAppVersion directly and does not pass through this
     * guard.
     */
    void checkVersionOnce() {
        if (!versionChecked) {
            checkAppVersion();
        }
    }

    // query guidance setting
    private void fetchGuidanceSetting() {
        // Posts the base parameters, signed. AppSession.labelSet becomes true only when isSet is
        // 1. A null result, or a failure, leaves the flag as it was.
        BaseRequestBean basePara = new BaseRequestBean();
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(basePara));
        ApiCallback<GuidanceResultBean> callback = new ApiCallback<GuidanceResultBean>(this, request.getToken()) {

            @Override
            public void onSuccess(GuidanceResultBean t) {
                if (t != null) {
                    if (1 == t.getIsSet()) {
                        AppSession.labelSet = true;
                    } else {
                        AppSession.labelSet = false;
                    }
                }
            }
        };
        callback.setCancelable(true);
        callback.setShowErrorToast(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getGuidanceUrl(), request.getParams(), callback);
    }

    BroadcastReceiver sessionExpiredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // "session_expired" is the only action handled. It starts a new session, whose success
            // path runs the version check again through MSG_CHECK_VERSION.
            switch (action) {
                case "session_expired":
                    initSession();
                    break;
            }
        }
    };

    /**
     * Set when a check starts, not when its reply arrives. checkVersionOnce reads it;
     * MSG_CHECK_VERSION does not.
     */
    boolean versionChecked = false;

    // Version result kept while the storage prompt before an update is open.
    private VersionResultBean pendingVersion;

    // Query app version
    private void checkAppVersion() {
        // Set before the request is sent, so checkVersionOnce will not start a second check while
        // this one is in flight.
        versionChecked = true;
        VersionRequestBean versionRequest = new VersionRequestBean();
        versionRequest.setType(1);
        versionRequest.setVersion(AppInfoUtils.getVersionName(this));
        String content = GsonUtils.getGson().toJson(versionRequest);

        SignedRequest request = new SignedRequest(content);
        ApiCallback<VersionResultBean> callback = new ApiCallback<VersionResultBean>(this, request.getToken()) {
            @Override
            public void onSuccess(final VersionResultBean t) {
                if (t != null) {
                    try {
                        // The server's version string is parsed as an integer and compared with
                        // the local versionCode. For example, "42" against 41 offers an update,
                        // while "41" goes on to MSG_CHECK_SESSION.
                        int curVersionCode = AppInfoUtils.getVersionCode(SplashActivity.this);
                        int maxVersionCode = Integer.parseInt(t.getVersion());
                        if (maxVersionCode > curVersionCode) {
                            // The download needs storage access. If it is missing, the result is
                            // parked in pendingVersion and the dialog is shown later from
                            // onPermissionsGranted.
                            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
                            if (EasyPermissions.hasPermissions(SplashActivity.this, perms)) {
                                showUpdateDialog(t);
                            } else {
                                pendingVersion = t;
                                EasyPermissions.requestPermissions(SplashActivity.this,"需要存储权限更新版本", REQUEST_STORAGE_PERMISSION, perms);
                            }

                        } else {
                            splashHandler.sendEmptyMessage(MSG_CHECK_SESSION);
                        }
                    } catch(Exception e) {}
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // A failed version lookup still continues to the session check after the toast.
                ToastUtils.showShort(SplashActivity.this, "获取版本信息失败");
                splashHandler.sendEmptyMessage(MSG_CHECK_SESSION);
            }
        };
        // These settings match initSession: no progress indicator, no error toast from the
        // callback, not cancellable.
        callback.setShowProgress(false);
        callback.setShowErrorToast(false);
        callback.setCancelable(false);

        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getVersionUrl(), request.getParams(), callback);
    }

    /**
     * Returns the package versionName. It returns "" when the name is null or empty, or when the
     * lookup throws.
     */
    public String getVersionName(){

        String version = "";
        try{
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.
                    getPackageInfo(getPackageName(),0);
            version = packageInfo.versionName;
            if(null != version && version.length() > 0){
                return version;
            }
            return "";
        }
        catch (Exception e) {
            Log.e("VersionInfo","Exception",e);
        }
        return  version;
    }

    // query whether home show
    private void fetchHomeShowStatus() {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // Missing metadata, or a missing key, leaves channelName as "".
                this.channelName = appInfo.metaData.getString("UMENG_CHANNEL", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On the "mgc" channel the home tab is enabled without asking the server.
        if ("mgc".equals(this.channelName)) {
            AppSession.homeTabEnabled = true;
            return;
        }
        ActionHomeShowBean actionHomeShowRequest = new ActionHomeShowBean();
        // The request carries this build's version name, type 1 and the channel as its mark.
        actionHomeShowRequest.setVersion(getVersionName());
        actionHomeShowRequest.setType(1);
        actionHomeShowRequest.setMark(this.channelName);
        String content = GsonUtils.getGson().toJson(actionHomeShowRequest);

        SignedRequest request = new SignedRequest(content);
        ApiCallback<HomeShowBean> callback = new ApiCallback<HomeShowBean>(this, request.getToken()) {
            @Override
            public void onSuccess(HomeShowBean t) {
                if (t != null) {
                    // The home tab is enabled only when is_show is 1. A null result leaves
                    // AppSession.homeTabEnabled unchanged.
                    if (1 == t.getIs_show()) {
                        AppSession.homeTabEnabled = true;
                    } else {
                        AppSession.homeTabEnabled = false;
                    }
                }
            }
        };
        callback.setCancelable(true);
        callback.setShowErrorToast(false);

        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getHomeShowUrl(), request.getParams(), callback);
    }

    private void showUpdateDialog(final VersionResultBean versionInfo) {
        boolean cancelable = true;
        int versionType = versionInfo.getType();
        // Type 1 is treated as a forced update: the dialog cannot be dismissed and cancelling does
        // not continue.
        if (versionType == 1) {
            // Force update
            cancelable = false;
        }
        final boolean isCancelable = cancelable;
        new CommonDialog().show(this, cancelable, "有新版本V"+versionInfo.getVersion_name(), versionInfo.getContent(), "取消", "升级", new CommonDialog.DialogCallback() {

            @Override
            public void onDismiss() {

            }

            @Override
            public void onConfirm() {
                // Download
                UpdateDownloader downloader = new UpdateDownloader(SplashActivity.this);
                downloader.setVersionInfo(versionInfo);
                downloader.startDownload();
            }

            @Override
            public void onCancel() {
                // Only an optional update continues to the session check on cancel. A forced
                // update leaves the splash in place.
                if (isCancelable) {
                    splashHandler.sendEmptyMessage(MSG_CHECK_SESSION);
                }
            }
        }, cancelable);
    }

    /**
     * Built during field initialisation on the UI thread, so every message is handled there, after
     * onCreate has run.
     */
    private Handler splashHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HOME:
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    // Goes to LabelActivity instead of MainActivity while AppSession.labelSet is
                    // false, whether because the guidance reply said so or because it had not set
                    // the flag yet.
                    if (!AppSession.labelSet) {
                        intent = new Intent(SplashActivity.this, LabelActivity.class);
                    }
                    startActivity(intent);
                    finish();
                    break;
                case MSG_LOGIN:
                    Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    finish();
                    break;
                case MSG_CHECK_VERSION:
                    // getVersion
                    checkAppVersion();
                    break;
                case MSG_CHECK_SESSION:
                    // The guide is shown only on the "mgc" channel and only until UserPrefs
                    // records it as seen.
                    if (!UserPrefs.isGuide() && channelName.equals("mgc")) {
                        splashHandler.sendEmptyMessageDelayed(MSG_GUIDE, 1000);
                        break;
                    }
                    if (UserPrefs.isLoggedIn()) {
                        // The token and agent game are reloaded from UserPrefs so AppSession
                        // matches the stored login before the main screen opens.
                        AppSession.agentGame = UserPrefs.getAgentGame();
                        AppSession.userToken = UserPrefs.getUserToken();
                        splashHandler.sendEmptyMessageDelayed(MSG_HOME, 1000);
                    } else {
                        splashHandler.sendEmptyMessageDelayed(MSG_LOGIN, 1000);
                    }
                    break;
                case MSG_GUIDE:
                    Intent guideIntent = new Intent(SplashActivity.this, GuideActivity.class);
                    startActivity(guideIntent);
                    finish();
                    break;

            }
        }

    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to EasyPermissions. It dispatches to onPermissionsGranted on grant,
        // onPermissionsDenied on denial, and the @AfterPermissionGranted(100) method once all of
        // code 100 is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.info(logTag, "onPermissionsGranted");
        // The storage permissions are checked again here, because this callback can fire when only
        // part of the request was granted.
        if (requestCode == REQUEST_STORAGE_PERMISSION && pendingVersion != null
                && EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showUpdateDialog(pendingVersion);
            // Cleared so a later grant does not show the same dialog a second time.
            pendingVersion = null;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.info(logTag, "onPermissionsDenied");
        // Denying the first request skips afterPermissionCheck, so only the version check runs.
        // The session start, guidance fetch and home-show fetch are all skipped.
        if (requestCode == 100) {
            checkVersionOnce();
        } else if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // close app
            finish();
        }
    }
}
