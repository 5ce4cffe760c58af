package com.lanvinix.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * App-level activity base. initData() is the data hook, run once onCreate has finished. When
 * Android brings back a screen of a process that it had killed, the app is started again through
 * restartApp() instead.
 */
public class BaseActivity extends com.welvivex.application.BaseActivity {
    private static boolean processStarted;

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        boolean restored = savedInstanceState != null && !processStarted;
        processStarted = true;
        if (restored) {
            restartApp();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initData();
    }

    protected void initData() {
    }

    protected void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
