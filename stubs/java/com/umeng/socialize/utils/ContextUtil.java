/*
 * Stand-in for com.umeng.socialize.utils.ContextUtil (Umeng share is not served): the application context that
 * UMShareAPI.get was given.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context applicationContext) {
        context = applicationContext;
    }
}
