/*
 * Shows Toast messages from text or string resource ids, with a short, long or caller-given
 * duration, all gated by one shared static switch.
 */
package com.lanvinix.wallet.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 便于控制和去除Toast
 */
public class ToastUtils {

    /**
     * This flag is global and mutable: setting it to false silences every method here until it is
     * set back, and it is checked at each call.
     */
    public static boolean enabled = true;

    public static void showShortText(Context context, CharSequence text) {
        if (enabled) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showShortResId(Context context, int resId) {
        if (enabled) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongText(Context context, CharSequence text) {
        if (enabled) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    public static void showLongResId(Context context, int resId) {
        if (enabled) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }

    public static void showText(Context context, CharSequence text, int duration) {
        if (enabled) {
            Toast.makeText(context, text, duration).show();
        }
    }

    public static void showResId(Context context, int resId, int duration) {
        if (enabled) {
            Toast.makeText(context, resId, duration).show();
        }
    }
}
