/*
 * Drives ID card capture: tapping the capture area checks storage and camera permissions, has
 * ModelDownloader prepare its models, then opens IDCameraActivity for result 1003. That result's
 * name, id and image-path extras are passed on to IDRecognizeActivity for result 1000. Success
 * there opens DrawCashActivity and closes this screen. Permission results go to both
 * PermissionsManager and EasyPermissions, and ResultHandler turns PermissionsManager outcomes into
 * a camera launch or a toast.
 */
package com.lanvinix.wallet.auth;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.game.sdk.log.T;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.ui.dialog.MessageDialog;
import com.lanvinix.wallet.walfare.drawcash.DrawCashActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class IDActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Message codes posted by the PermissionsManager callbacks and read in
     * ResultHandler.handleMessage.
     */
    private static final int MSG_OPEN_CAMERA = 1;
    private static final int MSG_SHOW_PERMISSION_DENIED = 2;
    /**
     * Request code ResultHandler uses when it opens the camera; the tap and EasyPermissions paths
     * use 1003 instead.
     */
    private int cameraRequestCode = 100;
    private int otherRequestCode = 101;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, so messages are
     * handled on the thread that built the activity, where startActivityForResult and Toast can be
     * called.
     */
    private ResultHandler handler = new ResultHandler();
    /**
     * Request code given to EasyPermissions; onPermissionsGranted acts only when this code comes
     * back.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 2001;

    private Context context;

    LinearLayout takePictureLayout;
    TextView rightView, titleView, noticeView;
    RelativeLayout leftLayout;
    private TextView idCardHintView;

    String frontImagePath;
    String backImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_activity_main);
        // Kept so the anonymous listeners, download callbacks and handler can build Intents and
        // toasts.
        context = this;
        com.githang.statusbar.StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));

        leftLayout = findViewById(R.id.rl_left);
        takePictureLayout = findViewById(R.id.ll_take_picture);
        noticeView = findViewById(R.id.tv_notice);
        rightView = findViewById(R.id.tv_right);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText("");
        titleView = findViewById(R.id.tv_title);
        titleView.setText("");
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All three permissions must be held together; if any one is missing, all three are
        // requested and the flow resumes in onPermissionsGranted.
        takePictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查权限
                if (EasyPermissions.hasPermissions(IDActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)) {
                    // 已有权限
                    ModelDownloader downloader = new ModelDownloader(IDActivity.this);
                    // The camera opens only from onComplete, after the model step reports it has
                    // finished; this path calls ensureModels, while the grant path calls
                    // downloadModels.
                    downloader.ensureModels(new ModelDownloader.DownloadCallback() {
                        @Override
                        public void onComplete() {
                            Intent intent = new Intent(context, IDCameraActivity.class);
                            // 1003 is the code handled first in onActivityResult.
                            startActivityForResult(intent, 1003);
                        }
                    });
                } else {
                    // 需要请求权限
                    EasyPermissions.requestPermissions(IDActivity.this,
                            "需要存储和照相机权限",
                            REQUEST_CAMERA_PERMISSION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA);
                }
            }
        });

        SpannableStringBuilder style = new SpannableStringBuilder(getResources().getString(R.string.id_card_hint));
        // Colours characters at offsets 11 to 15 red (end 16 is exclusive); setSpan throws
        // IndexOutOfBoundsException if the hint string is shorter than 16 characters.
        style.setSpan(new ForegroundColorSpan(Color.RED), 11, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        idCardHintView = findViewById(R.id.tv_idcard_hint);
        idCardHintView.setText(style);

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog dialog = new MessageDialog();
                // All three callbacks are empty, so the help dialog only shows information and
                // triggers nothing here.
                dialog.showHelp(IDActivity.this, new MessageDialog.ButtonCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                }, true);
            }
        });
    }


    /**
     * Asks PermissionsManager for every permission declared in the manifest; the outcome is posted
     * to the handler instead of being acted on inside the callback.
     */
    private void requestCameraPermission() {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() { // Permission granted
                handler.sendEmptyMessage(MSG_OPEN_CAMERA);
            }

            @Override
            public void onDenied(String permission) { // Permission denied
                handler.sendEmptyMessage(MSG_SHOW_PERMISSION_DENIED);
            }
        });
    }

    /**
     * Results are passed to both libraries so each one can resolve the requests it made;
     * PermissionsManager is notified first.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Grants for any other request code are ignored.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // 权限被授予
            ModelDownloader downloader = new ModelDownloader(this);
            downloader.downloadModels(new ModelDownloader.DownloadCallback() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(context, IDCameraActivity.class);
                    startActivityForResult(intent, 1003);
                }
            });
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    private class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Unknown message codes fall through the switch and do nothing.
            switch (msg.what) {
                case MSG_OPEN_CAMERA:
                    Intent intent = new Intent(context,IDCameraActivity.class);
                            startActivityForResult(intent, cameraRequestCode);
                    break;

                case MSG_SHOW_PERMISSION_DENIED:
                    Toast.makeText(context, "此功能须获摄像头权限1111111",
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only codes 1003 and 1000 are handled; results for other codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);        switch (requestCode) {
            case 1003: {
                // A cancelled or empty camera result leaves the user on this screen with nothing
                // launched.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The image path is read and forwarded under the same extra key, so
                    // IDRecognizeActivity gets the value unchanged.
                    String idCardImagePath = data.getStringExtra("");
                    String name = data.getStringExtra("name");

                    // 跳转到识别页面
                    Intent intent = new Intent(this, IDRecognizeActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("id", data.getStringExtra("id"));
                    intent.putExtra("", idCardImagePath);
                    // Its result comes back as request code 1000, handled below.
                    startActivityForResult(intent, 1000);
                }
                break;
            }
            case 1000:
                // Once recognition succeeds, this screen is finished after starting
                // DrawCashActivity, so Back does not return to it.
                if (resultCode == Activity.RESULT_OK) {
                    //跳转tixian
                    DrawCashActivity.start(this);
                    finish();
                } else if (resultCode == 100) {
                    T.s(this, data.getStringExtra("msg"));
                }
        }
    }
}
