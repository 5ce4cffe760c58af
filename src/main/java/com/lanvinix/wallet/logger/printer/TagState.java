package com.lanvinix.wallet.logger.printer;

import android.text.TextUtils;
import android.util.Log;

/**
 * Frames a multi-line log entry of a tag with a top and a bottom border line, and tells which
 * lines are too blank to print.
 */
public class TagState {

    public static void set(String tag, boolean isTop) {
        Log.d(tag, isTop ? "╔═══════════════════════════════════════════════════════════════"
                : "╚═══════════════════════════════════════════════════════════════");
    }

    public static boolean isIgnored(String line) {
        return TextUtils.isEmpty(line) || line.trim().isEmpty();
    }
}
