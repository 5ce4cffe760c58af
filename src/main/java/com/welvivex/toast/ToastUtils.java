package com.welvivex.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts, shown on the application context (init) so that they outlive the screen.
 */
public class ToastUtils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(Context context, String text) {
        Toast.makeText(appContext != null ? appContext : context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
