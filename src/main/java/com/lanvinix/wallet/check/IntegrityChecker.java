package com.lanvinix.wallet.check;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The draw-over-other-apps (overlay) permission that the floating mining window needs.
 */
public class IntegrityChecker {

    /** Whether the app may draw over other apps; before Android 6 the manifest permission grants it. */
    public boolean check(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Opens the system page where the user grants the overlay permission. The action exists from Android 6 only,
     * so it is looked up by name (NoSuchFieldException before).
     */
    public static void resolve(Context context) throws NoSuchFieldException, IllegalAccessException {
        String action = (String) Settings.class.getField("ACTION_MANAGE_OVERLAY_PERMISSION").get(null);
        Intent intent = new Intent(action, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
