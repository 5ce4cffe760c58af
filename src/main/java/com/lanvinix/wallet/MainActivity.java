/*
 * Hosts the app's bottom-tab shell: checking a tab in the RadioGroup swaps fragments inside the
 * container by hiding one and showing another, and each tab fragment is created on first use and
 * then reused. onCreate binds the views, registers for EventBus events, registers the install
 * receiver and a local session-expiry receiver, and starts the floating service. If the launching
 * intent carries a login reward, it also shows a two-step reward dialog chain that ends in
 * sharing. Every network call posts a SignedRequest body through RxVolley with an ApiCallback
 * built from that request's token. Static AppSession fields act as state shared with other
 * screens, and onDestroy undoes what onCreate registered.
 */
package com.lanvinix.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.http.RequestQueue;
import com.lanvinix.wallet.check.IntegrityChecker;
import com.lanvinix.wallet.circle.user.SignInActivity;
import com.lanvinix.wallet.data.ArticleContent.ArticleItem;
import com.lanvinix.wallet.domain.ActionRewardRequestBean;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.RewardResultBean;
import com.lanvinix.wallet.domain.ShareUrlResultBean;
import com.lanvinix.wallet.domain.StartUpBean;
import com.lanvinix.wallet.domain.StartupResultBean;
import com.lanvinix.wallet.event.SettingEvent;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.gameshop.ui.fragment.GameNewFragment;
import com.lanvinix.wallet.log.Logger;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.mining.Float.FloatServiceController;
import com.lanvinix.wallet.mining.dialog.OpenFloatDialog;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.receiver.AppInstallReceiver;
import com.lanvinix.wallet.redpacket.dialog.SharePlatformDialog;
import com.lanvinix.wallet.ui.dialog.ShareDialog2;
import com.lanvinix.wallet.ui.dialog.SweetDialog;
import com.lanvinix.wallet.util.AppInfoUtils;
import com.lanvinix.wallet.util.AppSession;
import com.lanvinix.wallet.util.CacheUtil;
import com.lanvinix.wallet.util.ClickUtils;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.ShareHelper;
import com.lanvinix.wallet.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The tab switching in onCheckedChanged is what this class does; the other interfaces connect it
 * to tab fragments, game buttons and EasyPermissions results.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, TabFindFragment.OnItemInteractionListener, TabTradePlatformFragment.OnGameSelectedListener, ButtonClickListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = MainActivity.class.getSimpleName();
    TabHomeFragment tabHomeFragment;
    TabFindFragment tabFindFragment;
    TabTradePlatformFragment tabTradePlatformFragment;
    TabProfileFragment tabProfileFragment;
    GameNewFragment gameNewFragment;
    TabGameShopFragment tabGameShopFragment;
    TabMiniGameFragment tabMiniGameFragment;
    boolean tabsReady = false;
    public Context appContext;

    @BindView(R.id.container)
    FrameLayout mViewPager;
    @BindView(R.id.tab_btn1)
    RadioButton tabBtn1;
    @BindView(R.id.tab_btn2)
    RadioButton tabBtn2;
    @BindView(R.id.tab_btn3)
    RadioButton tabBtn3;
    @BindView(R.id.tab_btn5)
    RadioButton tabBtn5;
    @BindView(R.id.tab_group)
    RadioGroup tabGroup;

    /**
     * Holds the fragment that is visible now, or null before the first tab is shown;
     * onCheckedChanged compares against it to decide between hide/show and a plain commit.
     */
    Fragment currentFragment;

    private AppInstallReceiver installReceiver;
    /**
     * Stores 0 to 5 following the order of the cases in onCheckedChanged; onResume treats 3 as a
     * request to show the profile tab again.
     */
    public int selectedTabIndex = 0;

    /**
     * Every message delivered to this handler shows the floating window; returning false lets the
     * Handler's own handleMessage run afterwards as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            FloatServiceController.getInstance().showFloat();
            return false;
        }
    });

    /**
     * Closes this screen when a local "session_expired" broadcast arrives; it is registered in
     * onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver sessionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "session_expired":
                    finish();
                    break;
            }

        }
    };
    /**
     * Static reference to the live instance; it is set in onCreate and cleared in onDestroy, so it
     * is null while no MainActivity exists.
     */
    public static Activity currentActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Logger.info(TAG, "onCreate");
        ButterKnife.bind(this);
        appContext = this;
        currentActivity = this;
        EventBus.getDefault().register(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }



        // Without the home tab, the first child is removed, then the child now at index 2, which
        // was at index 3 before the first removal.
        if (!AppSession.homeTabEnabled) {
            tabGroup.removeViewAt(0);
            tabGroup.removeViewAt(2);
        }

        tabGroup.setOnCheckedChangeListener(this);
        // Only the home-tab layout gets a tab checked here; the other layout waits until the news
        // categories load or the default tab is selected.
        if(AppSession.homeTabEnabled){
            tabGroup.check(R.id.tab_btn1);
        }

        installReceiver = new AppInstallReceiver();
        installReceiver.register(this);

        LocalBroadcastManager.getInstance(this).registerReceiver(sessionReceiver,new IntentFilter("session_expired"));

        // The floating service runs for as long as this activity lives; onDestroy stops it.
        FloatServiceController.getInstance().startService(this);

        // A RewardResultBean passed under LOGIN_REWARD_KEY starts the reward dialogs below;
        // without one, nothing is shown.
        if (getIntent() != null) {
            rewardResult = (RewardResultBean) getIntent().getSerializableExtra(LOGIN_REWARD_KEY);
        }
        if (rewardResult != null) {
            rewardDialog = new SweetDialog().showOpenSweets(appContext, rewardResult.getAmount(), rewardResult.getSymbol(), new SweetDialog.SweetCallback() {
                @Override
                public void onConfirm() {
                    // rewardDialog is reassigned to the second dialog here, so the later dismiss
                    // calls act on that dialog and not on the first.
                    rewardDialog.dismiss();
                    rewardDialog = new SweetDialog().showLoginSweets(appContext, rewardResult.getAmount(), rewardResult.getSymbol(), new SweetDialog.SweetCallback() {
                        @Override
                        public void onConfirm() {
                            // Confirming the second dialog requests a share URL, which leads to
                            // showShareDialog and then to the platform picker.
                            fetchShareUrl();
                            rewardDialog.dismiss();
                        }

                        @Override
                        public void onClose() {
                            rewardDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onClose() {
                    rewardDialog.dismiss();
                }
            });
        }

        // Runs on every create; when the home tab is disabled, a successful response here is what
        // checks the second tab.
        loadNewsCategories();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent whose "action" extra is "force_kill" restarts the app from the splash
        // screen instead of reusing this instance.
        if ("force_kill".equals(intent.getStringExtra("action"))) {
            restartApp();
        }
    }

    @Override
    protected void restartApp() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
        // Each registration made in onCreate is removed here; the isRegistered guard avoids
        // unregistering EventBus twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        installReceiver.unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionReceiver);
        FloatServiceController.getInstance().stopService(this);
        currentActivity = null;
    }

    /**
     * Maps the checked button id to a lazily created fragment and an index, then stages the switch
     * in a single transaction.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int position) {
        Fragment fragment = null;

        switch (position) {
            case R.id.tab_btn1:
                // Most tabs use a white status bar; the tab_btn4 case uses a translucent one
                // instead.
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
                if (tabHomeFragment == null) {
                    // newInstance is reached through the field even while the field is null; that
                    // works because a static method call doesn't read the reference.
                    tabHomeFragment = tabHomeFragment.newInstance();
                }
                fragment = tabHomeFragment;
                selectedTabIndex = 0;
                break;
            case R.id.tab_btn2:                                           // 游戏商店入口
                MobclickAgent.onEvent(appContext, "mgc_wallet_game_store_enter_click");
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
                if (tabFindFragment == null) {
                    tabFindFragment = TabFindFragment.newInstance();
                }
                fragment = tabFindFragment;
                selectedTabIndex = 1;
                break;
            case R.id.tab_btn3:
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
                MobclickAgent.onEvent(appContext, "mgc_wallet_property_enter_click");
                if (tabTradePlatformFragment == null) {
                    tabTradePlatformFragment = tabTradePlatformFragment.newInstance();
                }
                fragment = tabTradePlatformFragment;
                selectedTabIndex = 2;
                break;
            case R.id.tab_btn4:
                MobclickAgent.onEvent(appContext, "mgc_wallet_setting_enter_click");
                StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
                if (tabProfileFragment == null) {
                    tabProfileFragment = tabProfileFragment.newInstance();
                }
                fragment = tabProfileFragment;
                selectedTabIndex = 3;
                break;
            case R.id.tab_btn5:
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
                if (gameNewFragment == null) {
                    gameNewFragment = gameNewFragment.newInstance();
                }
                fragment = gameNewFragment;
                selectedTabIndex = 4;
                break;
            case R.id.tab_btn6:
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
                if (tabMiniGameFragment == null) {
                    tabMiniGameFragment = tabMiniGameFragment.newInstance();
                }
                fragment = tabMiniGameFragment;
                selectedTabIndex = 5;
                break;
        }

        // The add is staged before the equality check below, so reselecting the current fragment
        // drops this transaction without committing it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (!fragment.isAdded()) {
            transaction.add(R.id.container, fragment);
        }

        if(currentFragment == fragment){
            return;
        }

        // On the first switch there is nothing to hide, so the commit only adds the new fragment,
        // which is visible by default.
        if(currentFragment != null){
            transaction.hide(currentFragment).show(fragment).commit();
        }else {
            transaction.commit();
        }

        currentFragment = fragment;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        selectDefaultTab();
    }

    /**
     * EasyPermissions calls this once every permission for request code 100 has been granted,
     * including when they were already granted at request time.
     */
    @AfterPermissionGranted(100)
    void afterPermissionCheck() {
        try {
            // The request queue keeps its cache in the "mgc" cache folder; if that fails, the
            // stack trace is printed and the steps below still run.
            RxVolley.setRequestQueue(RequestQueue.newRequestQueue(AppInfoUtils.getCacheFolder(this, "mgc")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppSession.userToken = UserPrefs.getUserToken();
        // With no stored token, a new session is requested first, and no tab is selected here in
        // that case.
        if (TextUtils.isEmpty(AppSession.userToken)) {
            initSession();
        } else {
            selectDefaultTab();
        }
        AppSession.agentGame = UserPrefs.getAgentGame();
    }


    /**
     * Calls the listener directly rather than tabGroup.check, so the fragment changes while the
     * RadioGroup's checked button stays as it was.
     */
    void selectDefaultTab() {
        if (!AppSession.homeTabEnabled) {
            onCheckedChanged(tabGroup, R.id.tab_btn2);
        } else {
            onCheckedChanged(tabGroup, R.id.tab_btn1);
        }
    }

    void initSession() {
        StartUpBean startupBean = new StartUpBean();
        // open_cnt is sent as the string "1".
        startupBean.setOpen_cnt(1 + "");
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(startupBean));
        ApiCallback<StartupResultBean> callback = new ApiCallback<StartupResultBean>(this, signedRequest.getToken()) {

            @Override
            public void onSuccess(StartupResultBean resultBean) {
                if (resultBean != null) {
                    UserPrefs.setUserToken(resultBean.getUser_token());
                    AppSession.userToken = resultBean.getUser_token();
                    // Stores the server-to-device clock difference; for example, a server
                    // timestamp of 1,000,500 against a local 1,000,000 gives an offset of 500.
                    AppSession.timeOffset = resultBean.getTimestamp() - System.currentTimeMillis();
                    // A fresh session token always leads to the login screen.
                    LoginActivity.start(MainActivity.this);
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // The toast tells the user that initialisation failed and asks them to reopen the
                // app.
                ToastUtils.showShort(MainActivity.this, "初始化失败, 请重新打开App");
            }
        };
        // All four requests in this class turn off the loading view, error toasts and the login
        // check, so each callback alone decides what the user sees.
        callback.setShowLoading(false);
        callback.setShowErrorToast(false);
        callback.setCheckLogin(false);
        RxVolley.post(ApiUrls.getStartupUrl(), signedRequest.getParams(), callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions handles the result and dispatches it to onPermissionsGranted/Denied and
        // to the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Checking tab_btn4 goes through onCheckedChanged, which sets selectedTabIndex to 3.
     */
    public void showProfileTab() {
        if (tabGroup != null) {
            tabGroup.check(R.id.tab_btn4);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        // Logged-out users skip both the tab restoration and the integrity check below.
        if (!UserPrefs.isLoggedIn()) return;
        if (tabGroup != null) {
            // Index 3 can also be set by a SettingEvent, so this brings the profile tab up on the
            // next resume.
            if (selectedTabIndex == 3) {
                tabGroup.check(R.id.tab_btn4);
            }
            // Case 1 resets resultTask here. Values 2 to 5 only select tab 2; TabFindFragment's
            // onResumeLazy resets them after it picks its page.
            switch (SignInActivity.resultTask) {
                case SignInActivity.TASK_1:
                    SignInActivity.resultTask = 0;
                    tabGroup.check(R.id.tab_btn1);
                    break;
                case SignInActivity.TASK_2:
                    tabGroup.check(R.id.tab_btn2);
                    break;
                case SignInActivity.TASK_3:
                    tabGroup.check(R.id.tab_btn2);
                    break;
                case SignInActivity.TASK_4:
                    tabGroup.check(R.id.tab_btn2);
                    break;
                case SignInActivity.TASK_5:
                    tabGroup.check(R.id.tab_btn2);
                    break;
                default:
                    break;
            }

        }
        IntegrityChecker checker = new IntegrityChecker();
        // A new checker runs on every resume; when it fails, a dialog is shown, and confirming it
        // calls IntegrityChecker.resolve, printing any exception it throws.
        if (!checker.check(this)) {

            // 弹出提醒框
            new OpenFloatDialog().show(appContext, true, null, new OpenFloatDialog.OpenFloatListener() {
                @Override
                public void onConfirm() {
                    try {
                        IntegrityChecker.resolve(appContext);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {

                }
            });

        }

    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.info(TAG, "onRestart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the share SDK so it can finish shares that opened another activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back exits only on a second press within 2000 ms; for example, presses at 10,000 and
        // 11,500 ms close the screen, while presses at 10,000 and 12,500 ms show the "press again
        // to exit" toast twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // lastBackPressTime starts at 0, so the first press always shows the toast.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        // The menu key is consumed and only shows a "menu key" toast.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Toast.makeText(getApplicationContext(), "菜单键", Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // 显示分享对话框
    private void fetchShareUrl() {
        // Sends an empty BaseRequestBean; failures fall to ApiCallback's default handling because
        // onFailure isn't overridden.
        BaseRequestBean requestBean = new BaseRequestBean();
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(requestBean));

        ApiCallback<ShareUrlResultBean> callback = new ApiCallback<ShareUrlResultBean>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(ShareUrlResultBean shareUrlResultBean) {
                // Any exception raised while reading the URL or opening the dialog is swallowed,
                // so the share flow just stops.
                if (null != shareUrlResultBean) {
                    try {
                        String shareUrl = shareUrlResultBean.getUrl();
                        showShareDialog(shareUrl);
                    } catch (Exception e) {
                    }
                }
            }
        };
        callback.setShowLoading(false);
        callback.setShowErrorToast(false);
        callback.setCheckLogin(false);

        RxVolley.post(ApiUrls.getShareUrl(), signedRequest.getParams(), callback);
    }

    private void showShareDialog(final String url) {
        // The option chosen in this dialog and its text are passed on to the platform picker
        // together with the URL.
        new ShareDialog2().show(this, url, new ShareDialog2.ShareCallback() {
            @Override
            public void onShareOption(int option, String txt) {
                shareToPlatform(option, url, txt);
            }

            @Override
            public void onClose() {

            }
        });
    }

    private void shareToPlatform(final int option, final String url, final String copyString) {
        // Records an analytics event with from=setting and the platform name, then shares in one
        // of two forms depending on option.
        new SharePlatformDialog().show(this, null, new SharePlatformDialog.SharePlatformListener() {
            @Override
            public void onPlatformSelected(SHARE_MEDIA shareMedia) {
                HashMap<String, String> clickEvent = new HashMap<>();
                clickEvent.put("from", "setting");
                clickEvent.put("plaform", shareMedia.getName());
                MobclickAgent.onEvent(MainActivity.this, "mgc_wallet_home_red_config_share_click", clickEvent);
                String title = getResources().getString(R.string.app_name);
                String picUrl = url;
                final String desc = getResources().getString(R.string.share_picture_text);
                // Option 0 shares the copy text through the three-string overload; any other
                // option uses the URL with the app name and share_picture_text.
                if(option == 0){
                    final String textCopy = copyString;
                    ShareHelper.share(MainActivity.this, shareMedia, new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            FloatServiceController.getInstance().hideFloat();
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            // A finished share requests reward action 6 with no object id; both
                            // branches do this, but only the other branch reports errors.
                            requestActionReward(6, "");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    }, textCopy, "", desc);

                }else {
                    ShareHelper.share(MainActivity.this, shareMedia, new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            FloatServiceController.getInstance().hideFloat();
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            requestActionReward(6, "");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            // Shows a "share failed" toast with the throwable's message.
                            ToastUtils.showShort(MainActivity.this, "分享失败："+throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    }, picUrl, title, desc, null);
                }
            }

            @Override
            public void onClose() {

            }
        });
    }

    // 请求行为奖励
    private void requestActionReward(int action, String actionObject) {
        // Builds the reward request from an action code and an optional numeric object id.
        ActionRewardRequestBean requestBean = new ActionRewardRequestBean();
        requestBean.setAction(action);
        // An empty id leaves action_object unset; a non-numeric one makes parseInt throw
        // NumberFormatException before anything is sent.
        if (!TextUtils.isEmpty(actionObject)) {
            requestBean.setAction_object(Integer.parseInt(actionObject));
        }
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(requestBean));

        ApiCallback<RewardResultBean> callback = new ApiCallback<RewardResultBean>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(RewardResultBean rewardResultBean) {
                if (rewardResultBean == null) {
                    return;
                }
                // Action 1 earns a reward without a dialog; any other action shows its name from
                // ClickUtils with the amount and symbol.
                if (action != 1) {
                    String msg = ClickUtils.getActionName(action);
                    SweetDialog dialog = new SweetDialog();
                    dialog.showSweets(MainActivity.this, msg, "", rewardResultBean.getAmount(), rewardResultBean.getSymbol(), null);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
            }
        };
        callback.setShowLoading(false);
        callback.setShowErrorToast(false);
        callback.setCheckLogin(false);

        RxVolley.post(ApiUrls.getActionRewardUrl(), signedRequest.getParams(), callback);
    }

    @Override
    public void onButtonClick(String gameId) {
        // A game button click requests reward action 7, with the game id as the action object.
        requestActionReward(7, gameId);
    }

    /**
     * Intent extra key that onCreate reads to start the reward dialogs.
     */
    public static final String LOGIN_REWARD_KEY = "login_reward";
    public static final String HIDE_SPLASH_KEY = "hide_splash";

    /**
     * Holds whichever of the two reward dialogs is open now; the callbacks dismiss it through this
     * field.
     */
    Dialog rewardDialog;
    RewardResultBean rewardResult;


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, Glide's memory cache is emptied; every level is also forwarded to
        // Glide so it can trim in proportion.
        if (level == TRIM_MEMORY_UI_HIDDEN) {//hide app
            Glide.get(this).clearMemory();
        }
        Glide.get(this).onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }


    /**
     * Delivered on the main thread; it only records index 3, and onResume then performs the tab
     * switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoSetting(SettingEvent event) {
        selectedTabIndex = 3;
    }

    /**
     * Fetches the news category list and caches it as JSON under "news_category" for other
     * screens.
     */
    private void loadNewsCategories() {
        BaseRequestBean request = new BaseRequestBean();
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));

        ApiCallback<List<Map<String, String>>> callback = new ApiCallback<List<Map<String, String>>>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(List<Map<String, String>> response) {
                if (null != response) {
                    Gson gson = new Gson();
                    String str = gson.toJson(response);
                    CacheUtil.save(getApplicationContext(), str, "news_category");
                    // In the layout without the home tab, this check selects the first visible tab
                    // only after categories have been cached.
                    if (!AppSession.homeTabEnabled) {
                        tabGroup.check(R.id.tab_btn2);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
            }
        };
        callback.setShowLoading(false);
        callback.setShowErrorToast(false);
        callback.setCheckLogin(false);

        RxVolley.post(ApiUrls.getNewsCategoryUrl(), signedRequest.getParams(), callback);
    }

    /**
     * Article clicks from the find tab are accepted and ignored.
     */
    @Override
    public void onItemInteraction(ArticleItem item) {
    }

}
