/*
 * Sets up the application process. A static block registers default pull-to-refresh header and
 * footer factories. onCreate first runs HsApplication's setup through super.onCreate, then
 * initialises rich text, the SDK config, QR scanning, preferences, a process-wide cookie manager,
 * storage directories, social sharing and Timber logging. The running instance is stored
 * statically for getInstance and also holds shared in-memory banner and lucky lists and a payment
 * listener that screens set and read. The classify list and install records come from App's own
 * fields, which shadow those of HsApplication.
 */
package com.lanvinix.wallet;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.kymjs.rxvolley.toolbox.HTTPSTrustManager;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.domain.BitMapResponse;
import com.lanvinix.wallet.domain.LuckyListReponse;
import com.lanvinix.wallet.gameshop.bean.ClassifyListBean;
import com.lanvinix.wallet.gameshop.bean.InstallApkRecord;
import com.lanvinix.wallet.log.PreferenceHelper;
import com.lanvinix.wallet.listener.OnPaymentListener;
import com.lanvinix.wallet.ui.richedittext.util.RichTextInitializer;
import com.lanvinix.wallet.util.AppSession;
import com.lanvinix.wallet.util.SdkConfig;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class App extends HsApplication {
    private List<ClassifyListBean.ClassifyBean> classifyList2;
    public static int defaultIndex=-1;
    /**
     * One map is created per instance and returned by getInstallRecords itself, so every caller
     * reads and mutates the same records.
     */
    private Map<String, InstallApkRecord> installRecords2 = new HashMap<>();//保存安装游戏记录
    /**
     * Stays null until onCreate assigns it, so getInstance returns null before then.
     */
    private static App instance;
    public List<BitMapResponse> bannerList;
    public List<LuckyListReponse> luckyList;
    public List<LuckyListReponse> luckyHistory;
    public List<BitMapResponse> popupBanners;
    public boolean initialized = false;
    private OnPaymentListener paymentListener;

    static {
        //全局设置下拉刷新,上拉加载更多
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The same refresh_blue colour is passed for all five scheme slots, so the spinner
                // shows a single colour.
                return new MaterialHeader(context).setColorSchemeColors(context.getResources().getColor(R.color.refresh_blue), context.getResources().getColor(R.color.refresh_blue), context.getResources().getColor(R.color.refresh_blue), context.getResources().getColor(R.color.refresh_blue), context.getResources().getColor(R.color.refresh_blue));
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter footer = new ClassicsFooter(context);//指定为经典Footer
                // This is a static field, so assigning it changes the no-more-data text for every
                // ClassicsFooter in the app, not just this one.
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "";
                return footer;
            }
        });
    }


    public static App getInstance(){
        return instance;
    }

    /**
     * Platform keys are registered at construction, so they are in place before onCreate calls
     * UMShareAPI.get.
     */
    public App() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    public void onCreate() {
        // This runs HsApplication.onCreate first, so the downloader, image loader and GameApi are
        // set up before anything below.
        super.onCreate();
        MultiDex.install(this);
        //初始化富文本
        RichTextInitializer.init(App.this);
        new SdkConfig.SdkConfigBuilder()
                .setContext(this)
                .setType(0)
                .setPackageName(getPackageName())
                .setDebug(true).build();
        ZXingLibrary.initDisplayOpinion(this);//初始化zxing
        // The init calls above run while getInstance still returns null.
        instance = this;
        AppSession.packageName = getPackageName();
        PreferenceHelper.init(this);
        // A default CookieManager keeps cookies in memory only, so they are lost when the process
        // ends.
        CookieHandler.setDefault(new CookieManager());
        initDirectories();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT > 19) {
            builder.detectFileUriExposure();
        }
        //友盟分享，登录配置
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,"YOUR_UMENG_APP_KEY");
        UMConfigure.setLogEnabled(true);
        UMShareAPI.get(this);
        // Planted last, so only Timber calls made after onCreate pass through LogFilter.
        timber.log.Timber.plant(new LogFilter());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public Class getLoginActivity() {
        return LoginActivity.class;
    }

    /**
     * Returns App's map rather than HsApplication's, so callers through either type share this one
     * instance.
     */
    @Override
    public Map<String, InstallApkRecord> getInstallRecords() {
        return installRecords2;
    }

    @Override
    public List<ClassifyListBean.ClassifyBean> getClassifyList() {
        return classifyList2;
    }

    /**
     * Stores into App's field, the one getClassifyList reads, leaving HsApplication's field
     * untouched.
     */
    @Override
    public void setClassifyList(List<ClassifyListBean.ClassifyBean> classifyList) {
        classifyList2=classifyList;
    }

    /**
     * mkdir creates only the last path element and its result is ignored, so a missing parent
     * leaves a directory absent without an error; only an IOException from exec is caught.
     */
    public void initDirectories(){
        try {
            File file = new File(AppConfig.storageRoot);
            if (!file.exists()) {
                file.mkdir();
            }
            File cache = new File(AppConfig.cacheDir);
            if (!cache.exists()) {
                cache.mkdir();
            }
            File download = new File(AppConfig.downloadDir);
            if (!download.exists()) {
                download.mkdir();
            }
            // The chmod is not recursive and targets the storage root only, not the cache or
            // download directories.
            String command = "chmod 755 " + file.getAbsolutePath();
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<BitMapResponse> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BitMapResponse> bannerList) {
        this.bannerList = bannerList;
    }

    public List<LuckyListReponse> getLuckyList() {
        return luckyList;
    }

    public void setLuckyList(List<LuckyListReponse> luckyList) {
        this.luckyList = luckyList;
    }

    public List<LuckyListReponse> getLuckyHistory() {
        return luckyHistory;
    }

    public void setLuckyHistory(List<LuckyListReponse> luckyHistory) {
        this.luckyHistory = luckyHistory;
    }

    public List<BitMapResponse> getPopupBanners() {
        return popupBanners;
    }

    public void setPopupBanners(List<BitMapResponse> popupBanners) {
        this.popupBanners = popupBanners;
    }
    public OnPaymentListener getPaymentListener() {
        return paymentListener;
    }
    /**
     * Holds a single listener: a new call replaces the previous one, and the getter returns null
     * until one is set.
     */
    public void setPaymentListener(OnPaymentListener listener) {
        this.paymentListener = listener;
    }


    /**
     * Drops VERBOSE and DEBUG messages and passes INFO, WARN, ERROR and ASSERT on to DebugTree's
     * normal tagged logging.
     */
    private static  class  LogFilter extends timber.log.Timber.DebugTree {
        @Override protected void log(int priority, String tag, String message, Throwable t) {
            // Verbose and debug messages are dropped
            if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                return;
            }
            super.log(priority, tag, message, t);
        }
    }

}
