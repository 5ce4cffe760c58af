/*
 * Static app-wide settings: server and share URL prefixes, an image-resize query template,
 * thumbnail and SMS countdown sizes, and storage directories built under external storage.
 */
package com.lanvinix.wallet.constant;

import android.os.Environment;

import java.io.File;

/**
 * 基本配置
 */
public class AppConfig {

   public static String serverUrl="https://203.0.113.1/trx/";

    public static String appDirName = "mgct";

    /**
     * 分享链接
     */
    public static String shareUrl = "http://share.example/index.php/Hbshare/share.html?red_envelop_id=";

    /**
     * Takes height then width as integers, so formatting it with thumbnailSize twice gives a 120
     * by 120 fixed resize suffix.
     */
    public static String imageResizeFormat = "?x-oss-process=image/resize,m_fixed,h_%d,w_%d";

    public static int thumbnailSize = 120;

    /** Seconds before another SMS code may be asked for. */
    public static int smsCountdownSeconds = 60;

    /**
     * Static fields initialize in textual order, so appDirName must stay above this line and
     * cacheDir and downloadDir below it; the paths are computed once at class load and do not
     * follow later changes to appDirName.
     */
    public static String storageRoot = getExternalStoragePath() + File.separator + appDirName;

    public static String cacheDir = AppConfig.storageRoot + File.separator + "cache";
    public static String downloadDir = AppConfig.storageRoot + File.separator + "download";

    private static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

}
