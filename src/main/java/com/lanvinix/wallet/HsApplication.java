/*
 * Base application that sets up shared services on start: FileDownloader with up to eight network
 * threads, logging switched off, toasts, an image loader, and the game shop API with its request
 * loading indicator disabled. Through initHttp it also supplies the RxVolley request queue, backed
 * by OkHttp and a disk cache folder chosen by getCacheFolder. It keeps a classify list and an
 * install-record map, which App overrides with its own.
 */
package com.lanvinix.wallet;

import android.database.sqlite.SQLiteDatabase;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.toolbox.FileUtils;
import com.kymjs.rxvolley.http.RequestQueue;
import com.welvivex.application.BaseApplication;
import com.welvivex.net.RequestManager;
import com.welvivex.net.OkHttpStack;
import com.welvivex.image.ImageOptions;
import com.liulishuo.filedownloader.FileDownloader;
import com.lanvinix.wallet.gameshop.api.GameApi;
import com.lanvinix.wallet.gameshop.bean.ClassifyListBean;
import com.lanvinix.wallet.gameshop.bean.InstallApkRecord;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class HsApplication extends BaseApplication {
    private List<ClassifyListBean.ClassifyBean> classifyList;
    private Map<String, InstallApkRecord> installRecords = new HashMap<>();//保存安装游戏记录

    @Override
    public void onCreate() {
        // BaseApplication's setup runs before the downloader and image loader set up below.
        super.onCreate();
        FileDownloader.setup(getApplicationContext());
        FileDownloader.getImpl().setMaxNetworkThreadCount(8);
        com.welvivex.log.Logger.setDebug(false);
        com.welvivex.toast.ToastUtils.init(this);
        configureImageLoader();
        initGameShop();
    }
    private void configureImageLoader() {
        ImageOptions options = new ImageOptions();
        // Memory caching stays on, and the mgc_sdk_black colour is used as the placeholder while
        // images load.
        options.setSkipMemoryCache(false).setPlaceholderColor(getResources().getColor(R.color.mgc_sdk_black));
        initImageLoader(options);
    }

    @Override
    public Class getLoginActivity() {
        return LoginActivity.class;
    }

    private void onCreateHook() {
    }

    private void initGameShop(){
        // Requests made through RequestManager show no loading indicator.
        RequestManager.setShowLoading(false);
        GameApi.init(getApplicationContext());
    }

    @Override
    protected void initHttp() {
        try {
            File httpCacheDir =getCacheFolder("RxVolley");
            // Any failure is only printed, which leaves RxVolley without this queue.
            RxVolley.setRequestQueue(RequestQueue.newRequestQueue(httpCacheDir, new OkHttpStack(
                  new OkHttpClient())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the name folder inside the directory from FileUtils.getSaveFolder(name) if that is an
     * existing directory, and otherwise inside getCacheDir(). For example, "RxVolley" with no such
     * directory gives getCacheDir()/RxVolley. The mkdirs result is ignored.
     */
    public File getCacheFolder(String name) {
        File folder = null;
        try {
            File extDir = FileUtils.getSaveFolder(name);
            if (!extDir.exists() || !extDir.isDirectory()) {
                extDir = getCacheDir();
            }
            folder = new File(extDir, name);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On this exception path the fallback folder is created as well.
            folder = new File(getCacheDir(), name);
            folder.mkdirs();
        }
        return folder;
    }

    @Override
    public File getDatabasePath(String name) {
        return super.getDatabasePath(name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return super.openOrCreateDatabase(name, mode, factory);
    }

    public List<ClassifyListBean.ClassifyBean> getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(List<ClassifyListBean.ClassifyBean> classifyList) {
        this.classifyList = classifyList;
    }

    public Map<String, InstallApkRecord> getInstallRecords() {
        return installRecords;
    }
}
