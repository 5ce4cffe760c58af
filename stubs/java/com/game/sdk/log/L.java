/*
 * Stand-in for com.game.sdk.log.L, the game/pay SDK's log helper (the SDK is not served): writes to logcat.
 */
package com.game.sdk.log;

import android.util.Log;

public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
