package com.welvivex.log;

import android.util.Log;

/**
 * Logcat logging of the welvivex library. The arguments are joined into one message; a Throwable
 * among them is logged with its stack trace. Debug output can be switched off (setDebug).
 */
public class Logger {
    private static boolean debug = true;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void debug(String tag, Object... args) {
        if (debug) {
            Log.d(tag, message(args), throwable(args));
        }
    }

    public static void error(String tag, Object... args) {
        Log.e(tag, message(args), throwable(args));
    }

    public static void e(String tag, Object... args) {
        error(tag, args);
    }

    private static String message(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (!(arg instanceof Throwable)) {
                sb.append(sb.length() == 0 ? "" : " ").append(arg);
            }
        }
        return sb.toString();
    }

    private static Throwable throwable(Object... args) {
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                return (Throwable) arg;
            }
        }
        return null;
    }
}
