package com.lanvinix.wallet.util;

import android.app.Activity;

import com.githang.statusbar.StatusBarCompat;

/**
 * Status bar colour of a screen (dark icons on a light colour).
 */
public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarCompat.setStatusBarColor(activity, color);
    }
}
