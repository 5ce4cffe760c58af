/*
 * Stand-in for com.uuzuche.lib_zxing.activity.CaptureActivity, lib_zxing's scan screen (not served). The camera
 * is a device and isn't rebuilt: this screen takes its picture from the file "scan.png" in the app's files
 * directory (new File(context.getFilesDir(), "scan.png")), shows it in the viewfinder, and reads the QR code in
 * it for real with zxing core. It then finishes with RESULT_OK and "result_type" 1 and the text in
 * "result_string", or "result_type" 2 and "" when there is no picture or no code in it; Back cancels.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uuzuche.lib_zxing.DisplayUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CaptureActivity extends Activity {

    /** Name of the picture file, in getFilesDir(), that stands in for the camera. */
    public static final String PICTURE_FILE = "scan.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bitmap picture = readPicture(new File(getFilesDir(), PICTURE_FILE));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView viewfinder = new ImageView(this);
        viewfinder.setScaleType(ImageView.ScaleType.FIT_CENTER);
        viewfinder.setBackgroundColor(Color.DKGRAY);
        if (picture != null) {
            viewfinder.setImageBitmap(picture);
        }
        int side = DisplayUtil.screenWidthPx > 0 ? DisplayUtil.screenWidthPx * 3 / 4 : FrameLayout.LayoutParams.MATCH_PARENT;
        root.addView(viewfinder, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
        setContentView(root);

        root.post(new Runnable() {
            @Override
            public void run() {
                String text = picture == null ? null : CodeUtils.decode(picture);
                Bundle bundle = new Bundle();
                bundle.putInt(CodeUtils.RESULT_TYPE, text != null ? CodeUtils.RESULT_SUCCESS : CodeUtils.RESULT_FAILED);
                bundle.putString(CodeUtils.RESULT_STRING, text != null ? text : "");
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        });
    }

    private static Bitmap readPicture(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
