/*
 * Reads facts about the running app and device through Android system services: package version
 * data, Build fields gathered by reflection, network state, the clipboard, a cache folder and
 * foreground status. Every method is static and takes a Context, and none keeps state between
 * calls. collectDeviceInfo feeds getDeviceInfoString, which turns its Properties into a
 * brace-wrapped text block. Lookup failures become defaults ("1.0", 1, false, the internal cache
 * folder) and are not passed to the caller.
 */
package com.lanvinix.wallet.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.ClipboardManager;

import com.welvivex.log.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class AppInfoUtils {

    private static final String LOG_TAG = "AppInfoUtils";

    /**
     * 返回当前程序版本名
     */
    public static String getVersionName(Context context) {
        // Falls back to "1.0" when the package manager cannot find this package; otherwise returns
        // the versionName the package holds.
        String versionName = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            Logger.e(LOG_TAG, "getAppVersion", e);
            versionName = "1.0";
        }
        return versionName;
    }

    /**
     * 返回当前程序版本号
     */
    public static int getVersionCode(Context context) {
        // Starts at 1 so a failed lookup still yields a usable code; a successful lookup is also
        // logged, at error level.
        int versionCode = 1;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
            Logger.error(LOG_TAG, "该应用的版本号: "+versionCode);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            Logger.e(LOG_TAG, "getAppVersion", e);
        }
        return versionCode;
    }

    /**
     * 收集设备参数信息
     */
    public static Properties collectDeviceInfo(Context context) {
        Properties deviceInfo = new Properties();
        try {
            PackageManager pm = context.getPackageManager();
            // Package values go in first; a lookup failure only leaves out these two keys, and the
            // Build fields are still collected.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                deviceInfo.put("versionName", pi.versionName == null ? "not set" : pi.versionName);
                // Stored as an Integer, not a String, so Properties.getProperty returns null for
                // this key; read it with get instead.
                deviceInfo.put("versionCode", pi.versionCode);
            }
        } catch (NameNotFoundException e) {
            Logger.error(LOG_TAG, "Error while collect package info", e);
        }
        // 使用反射来收集设备信息.在Build类中包含各种设备信息,
        // 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            // Each field has its own try, so one failing field does not stop the rest; a field
            // whose value is null makes Hashtable.put throw, and that field is left out.
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null));
                Logger.debug(LOG_TAG, new Object[]{field.getName() + " : " + field.get(null)});
            } catch (Exception e) {
                Logger.e(LOG_TAG, "Error while collect crash info", e);
            }
        }
        return deviceInfo;
    }

    /**
     * get the device info string 获得设备相关资料
     */
    public static String getDeviceInfoString(Context ctx) {
        Properties properties = collectDeviceInfo(ctx);
        Set<Object> keys = properties.keySet();
        StringBuilder builder = new StringBuilder("{\n");
        // Keys come out in the Hashtable's internal order, which is neither sorted nor insertion
        // order; each entry becomes three tabs, "key:value, " and a newline.
        for (Object key : keys) {
            builder.append("\t\t\t" + key + ":" + properties.get(key) + ", \n");
        }
        builder.append("}");
        return builder.toString();
    }

    /**
     * Check if there is any connectivity
     */
    public static boolean isNetworkAvailable(Context ctx) {
        // Returns true only when an active network exists, is connected or connecting, and reports
        // itself available; a missing service, no active network or any thrown exception gives
        // false.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return false;
            } else {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if ((info != null) && info.isConnectedOrConnecting()) {
                    return info.isAvailable();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static void copyToClipboard(Context ctx, String str) {
        // Uses the older android.text.ClipboardManager, which takes plain text through setText.
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setText(str);
    }

    /**
     * 获取缓存文件夹,有次序的区分外部和内部存储
     */
    public static File getCacheFolder(Context context, String type) {
        File file;
        try {
            // Prefers the external cache directory when it exists as a directory, else the
            // internal one; if getExternalCacheDir returns null, the dereference throws and the
            // catch builds the folder under the internal cache. The type name becomes a subfolder
            // made with mkdirs, whose result is not checked.
            File externalCacheDir = context.getExternalCacheDir();
            File cacheFolder = !externalCacheDir.exists() || !externalCacheDir.isDirectory() ? context.getCacheDir()
                    : externalCacheDir;
            file = new File(cacheFolder, type);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file = new File(context.getCacheDir(), type);
            file.mkdirs();
        }
        return file;
    }

    /**
     * 判断前台是否有应用
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        // A null list gives false; otherwise a process counts only if its name equals the package
        // name and its importance is IMPORTANCE_FOREGROUND.
        List<RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
        if (runningAppProcessInfos == null) {
            return false;
        }
        for (RunningAppProcessInfo appProcessInfo : runningAppProcessInfos) {
            if (appProcessInfo.processName.equals(packageName)
                    && appProcessInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

}
