package com.lanvinix.wallet.util;

import android.content.Context;

import com.lanvinix.wallet.constant.AppConfig;

import java.io.File;
import java.util.Locale;

/**
 * The settings screen's cache: the app's cache directory (clearCache), its cache on external storage (clearData) and
 * the app's own cache and download folders (AppConfig.cacheDir, downloadDir; deleteFolder). getTotalCacheSize adds
 * them all up for display ("0K", "12.5KB", "3.2MB").
 */
public class CacheUtils {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir())
                + getFolderSize(new File(AppConfig.cacheDir)) + getFolderSize(new File(AppConfig.downloadDir));
        return getFormatSize(size);
    }

    public static void clearCache(Context context) {
        deleteFolder(context.getCacheDir(), false);
    }

    public static void clearData(Context context) {
        deleteFolder(context.getExternalCacheDir(), false);
    }

    /** Deletes what the folder holds, and the folder itself when deleteThisPath. */
    public static void deleteFolder(String path, boolean deleteThisPath) {
        if (path != null) {
            deleteFolder(new File(path), deleteThisPath);
        }
    }

    private static void deleteFolder(File file, boolean deleteThisPath) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child, true);
            }
        }
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024);
    }
}
