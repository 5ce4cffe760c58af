package com.lanvinix.wallet.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.log.ToastUtils;

import java.io.File;

/**
 * The camera: "拍照" takes the picture the camera holds (here the device's camera is the file PICTURE_FILE in the
 * app's files directory) and ends with RESULT_OK. IDCameraActivity and IDCompareActivity shoot the ID card and the
 * face the same way and check what they took.
 */
public class CameraActivity extends BaseActivity {
    public static final String PICTURE_FILE = "camera.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ((TextView) findViewById(R.id.tv_title)).setText(title());
        findViewById(R.id.rl_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File picture = new File(getFilesDir(), pictureFile());
                Bitmap bitmap = picture.isFile() ? BitmapFactory.decodeFile(picture.getPath()) : null;
                if (bitmap == null) {
                    ToastUtils.showShort(CameraActivity.this, "拍照失败，请重试");
                    return;
                }
                ((ImageView) findViewById(R.id.iv_idpic)).setImageBitmap(bitmap);
                onPicture(picture);
            }
        });
    }

    protected String title() {
        return "拍照";
    }

    protected String pictureFile() {
        return PICTURE_FILE;
    }

    /** A picture was taken: RESULT_OK (with the picture's path). */
    protected void onPicture(File picture) {
        setResult(RESULT_OK, new Intent().putExtra("path", picture.getPath()));
        finish();
    }
}
