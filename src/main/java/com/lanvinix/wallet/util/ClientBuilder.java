/*
 * build gives "package/version (Android release; model)"; getUserAgent stores that text in
 * AppSession.client on first use and returns the stored text after that.
 */
package com.lanvinix.wallet.util;

import android.content.Context;
import android.os.Build;

/**
 * The client's description sent with plain requests ("device.userua"): app package and version, system, model.
 */
public class ClientBuilder {

    public static String build(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static String getUserAgent(Context context) {
        if (AppSession.client == null) {
            AppSession.client = build(context);
        }
        return AppSession.client;
    }
}
