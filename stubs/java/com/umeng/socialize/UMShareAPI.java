/*
 * Plain stand-in for com.umeng.socialize.UMShareAPI (the Umeng share service is not rebuilt). get() keeps the
 * application context for ContextUtil; no platform app is ever opened, so no activity result is waited for.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.utils.ContextUtil;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        ContextUtil.setContext(context.getApplicationContext());
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
