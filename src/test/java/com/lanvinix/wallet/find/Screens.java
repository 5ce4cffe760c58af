package com.lanvinix.wallet.find;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.find.ui.SelectImageActivity;
import com.lanvinix.wallet.server.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Test helper of the circle and discover screens: pictures on the device, list rows, the picker's round trip. */
public class Screens {

    private static int pictures;

    /** A picture in the device's Pictures folder, as the camera or a download leaves it; each newer than the last. */
    public static File picture(String name) throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(System.currentTimeMillis() - 100000 + 1000 * ++pictures);
        return file;
    }

    /** Lays the view out on a 480 x 800 screen. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** The row at adapter position, once the list has been laid out. */
    public static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen the app started last (of this type), brought up. */
    public static <T extends Activity> T open(Class<T> type) {
        Intent intent = started();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String text(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for the list to hold count rows. */
    public static void awaitRows(final RecyclerView list, final int count) throws InterruptedException {
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    /**
     * The picker the caller opened, run for real: the pictures at these grid positions (1 = the newest; 0 is the
     * camera) are chosen, "完成" hands the choice back to the caller.
     */
    public static void pick(Activity caller, int... positions) {
        ShadowActivity shadow = shadowOf(caller);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(SelectImageActivity.class, request).setup().get();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recyclerView);
        for (int position : positions) {
            row(grid, position).performClick();
        }
        picker.findViewById(R.id.tv_right).performClick();
        shadow.receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
