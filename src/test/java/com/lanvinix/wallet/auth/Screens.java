package com.lanvinix.wallet.auth;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper of the welfare and real-name screens: the device (storage, camera, permissions) and results. */
public class Screens {
    private static final Map<Activity, Intent> opened = new HashMap<>();

    /** Storage mounted and the camera and storage permissions granted, as the screens ask. */
    public static void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** What the camera holds: a small picture in the app's files directory under the camera screen's name. */
    public static void cameraHolds(String name) throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), name))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The screen `from` started for a result, set up from that intent. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        opened.put(screen, intent);
        return screen;
    }

    /** Hands the result `to` finished with back to `from`; what `from` starts next is then the next started. */
    public static void answer(Activity from, Activity to) {
        assertTrue(to.isFinishing());
        while (shadowOf(from).getNextStartedActivity() != null) {
            // drop what was started before
        }
        shadowOf(from).receiveResult(opened.remove(to), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    public static String nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }
}
