/*
 * Plain stand-in for com.umeng.commonsdk.UMConfigure, the Umeng SDK set-up (a remote service, not rebuilt):
 * the app key and settings are accepted and nothing is sent anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
