/*
 * Collects a person's name and ID-card number and a card photo, confirms them through a face
 * comparison, and submits them for real-name verification. The name and number arrive as intent
 * extras or from an IDCameraActivity result, and the card image is read from a fixed file under
 * the dlib directory. After the user confirms, IDCompareActivity runs under request code 101. When
 * it returns OK and the face image file exists, submitAuth posts a signed request. This activity
 * then finishes with RESULT_OK, or with result code 100 carrying the server's code and msg.
 */
package com.lanvinix.wallet.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.githang.statusbar.StatusBarCompat;
import com.kymjs.rxvolley.RxVolley;
import com.welvivex.toast.ToastUtils;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.FaceIDcardAuthRequestBean;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.ui.dialog.MessageDialog;
import com.lanvinix.wallet.util.FileHashUtils;
import com.lanvinix.wallet.util.GsonUtils;
import com.tzutalin.dlib.Constants;

import java.io.File;

/**
 * Holds the current card bitmap in idBitmap and recycles it before decoding a replacement and in
 * onDestroy.
 */
public class IDRecognizeActivity extends BaseActivity {

    private Context context;
    private ImageView idImageView;

    private TextView tipView;
    private EditText idEdit;
    private EditText nameEdit;

    TextView titleView;
    TextView noticeView;
    TextView exitView;
    TextView rightView;

    RelativeLayout leftLayout;
    RelativeLayout againLayout;
    LinearLayout compareLayout;

    Bitmap idBitmap;
    String userName, idNumber;
    /**
     * Request codes that onActivityResult uses to tell a card-scan result (100) from a
     * face-comparison result (101).
     */
    private int cardRequestCode = 100;
    private int faceRequestCode = 101;

    private static final int MSG_OPEN_CAMERA = 1;
    private static final int MSG_CAMERA_DENIED = 2;

    private PermissionHandler handler = new PermissionHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_result_layout);
        context = this;
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.white));
        initViews();
        if (getIntent() != null) {
            Intent intent = getIntent();
            userName = intent.getStringExtra("name");
            idNumber = intent.getStringExtra("id");
            idEdit.setText(idNumber);
            nameEdit.setText(userName);
            nameEdit.requestFocus();
            nameEdit.setSelection(nameEdit.getText().toString().length());
            // idCardPath is already set at this point, because field initializers run during
            // construction, before onCreate. If the file is missing or decodeFile returns null,
            // the image view keeps whatever the layout defines.
            if (new File(idCardPath).exists()) {
                idBitmap = BitmapFactory.decodeFile(idCardPath);
                if (idBitmap != null) {
                    idImageView.setImageBitmap(idBitmap);
                }
            }
        }
    }

    private void initViews() {
        leftLayout = findViewById(R.id.rl_left);
        againLayout = findViewById(R.id.rl_again);
        compareLayout = findViewById(R.id.ll_compare);
        exitView = findViewById(R.id.tv_exit);
        noticeView = findViewById(R.id.tv_notice);
        titleView = findViewById(R.id.tv_title);
        rightView = findViewById(R.id.tv_right);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText("拍摄须知");
        titleView.setText("实名认证");

        idEdit = findViewById(R.id.et_id);
        nameEdit = findViewById(R.id.et_name);
        idImageView = findViewById(R.id.iv_idpic);

        againLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IDCameraActivity.class);
                // The camera activity is started with a "type" extra of 1, and its result is
                // routed to the card branch of onActivityResult.
                intent.putExtra("type",1);
                startActivityForResult(intent, cardRequestCode);
            }
        });
        compareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation text is built from the edit fields rather than from userName
                // and idNumber, so any edits the user made are what get confirmed and later
                // submitted.
                String text = "姓名：" + nameEdit.getText().toString()
                        + "\n身份证号：" + idEdit.getText().toString();
                MessageDialog dialog = new MessageDialog();
                dialog.show(IDRecognizeActivity.this, true, "确认？", text, new MessageDialog.ButtonCallback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(context, IDCompareActivity.class);
                        intent.putExtra("name", nameEdit.getText().toString());
                        // The number is passed under the key "cardno", while the name keeps the
                        // key "name".
                        intent.putExtra("cardno", idEdit.getText().toString());
                        startActivityForResult(intent, faceRequestCode);
                    }

                    @Override
                    public void onCancel() {
                        nameEdit.requestFocus();
                        // Cancelling returns focus to the name field and forces the soft keyboard
                        // visible, so the user can correct the fields before confirming again.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                // Left alignment is applied to the dialog after show has been called on it.
                dialog.alignContentLeft();
            }
        });
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control reports RESULT_CANCELED explicitly. The exit control just
                // finishes, which also leaves the activity's default result of RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        exitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new MessageDialog().showHelp(IDRecognizeActivity.this, new MessageDialog.ButtonCallback() {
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
     * Both paths are fixed file locations, so each new scan or face capture at the same path
     * replaces the previous one.
     */
    String idCardPath = Constants.getDLibDirectoryPath() + "/idimage/idcard.jpg";
    String facePath = Constants.getDLibDirectoryPath() + "/idimage/face.jpg";

    /** Opens the ID camera or reports a missing camera permission, depending on the message. */
    private class PermissionHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CAMERA_DENIED:
                    Toast.makeText(context, "此功能须获摄像头权限1111111", Toast.LENGTH_LONG).show();
                    break;
                case MSG_OPEN_CAMERA:
                    Intent intent = new Intent(context, IDCameraActivity.class);
                    startActivityForResult(intent, cardRequestCode);
                    break;
            }
        }
    }

    private void requestCameraPermission() {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                handler.sendEmptyMessage(MSG_OPEN_CAMERA);
            }

            @Override
            public void onDenied(String s) {
                handler.sendEmptyMessage(MSG_CAMERA_DENIED);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards runtime permission results to PermissionsManager so that any pending
        // PermissionsResultAction receives its onGranted or onDenied callback.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK card-scan result that carries data is handled. idNumber and userName are
        // overwritten before they are validated.
        if (requestCode == cardRequestCode && resultCode == RESULT_OK && data != null) {
            idNumber = data.getStringExtra("id");
            userName = data.getStringExtra("name");
            // The number must be exactly 18 characters and the name must be present. For example,
            // a 15-character number leaves the fields, the image and the compare button exactly as
            // they were.
            if (idNumber != null && idNumber.length() == 18) {
                if (userName != null) {
                    idEdit.setText(idNumber);
                    nameEdit.setText(userName);
                    nameEdit.requestFocus();

                    nameEdit.setSelection(nameEdit.getText().toString().length());
                    if (idImageView != null) {
                        if (new File(idCardPath).exists()) {
                            //防止内存溢出
                            if (idBitmap != null) {
                                // The old bitmap is nulled after recycling, so a failed decode
                                // below never leaves a recycled bitmap in the field.
                                idBitmap.recycle();
                                idBitmap = null;
                            }
                            idBitmap = BitmapFactory.decodeFile(idCardPath);
                            if (idBitmap != null) {
                                idImageView.setImageBitmap(idBitmap);
                            } else {
                                idImageView.setImageResource(R.mipmap.id_card);
                            }
                        } else { idImageView.setImageResource(R.mipmap.id_card); }
                    } else { idImageView.setImageResource(R.mipmap.id_card); }
                    // Both the image and the compare button become visible only after a scan
                    // result with an 18-character number and a name has been accepted.
                    idImageView.setVisibility(View.VISIBLE);
                    compareLayout.setVisibility(View.VISIBLE);
                }
            }
        }else if(requestCode==faceRequestCode){
            if(resultCode==Activity.RESULT_OK){
                if(new File(facePath).exists()){
                    String hash="sha-256";
                    // The portrait field carries whatever getFileHash returns for the face image
                    // with the algorithm name "sha-256".
                    String base64=FileHashUtils.getFileHash(new File(facePath).toString(),hash);
                    // The submission uses the current text of the edit fields, which matches the
                    // text shown in the confirmation dialog.
                    submitAuth(nameEdit.getText().toString(),idEdit.getText().toString(),base64);
                }
            }else {
                ToastUtils.show(IDRecognizeActivity.this,"认证失败");
            }
        }
    }

    /**
     * Builds the request bean, serializes it to JSON, and wraps it in a SignedRequest. The
     * request's key goes to the callback and its params are posted, so both must come from the
     * same SignedRequest instance.
     */
    private void submitAuth(String facename,String faceid,String faceportrait){
        FaceIDcardAuthRequestBean faceIDcardAuthRequestBean = new FaceIDcardAuthRequestBean();
        // replaceAll treats " " as a regex that matches one ASCII space, so every ordinary space
        // is removed. For example, "张 三" becomes "张三", while other whitespace such as a full-width
        // space is kept.
        faceIDcardAuthRequestBean.setName(facename.replaceAll(" ",""));
        faceIDcardAuthRequestBean.setCardno(faceid.replaceAll(" ",""));
        faceIDcardAuthRequestBean.setPortrait(faceportrait);
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(faceIDcardAuthRequestBean));
        ApiCallback apiCallback = new ApiCallback<String>(this, signedRequest.getKey()) {
            @Override
            public void onSuccess(String o) {
                Intent intent = new Intent();
                // On success the activity returns RESULT_OK with an empty intent, so the caller
                // learns only that verification passed.
                setResult(RESULT_OK, intent);
                finish();

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(String code, String msg) {
                Intent intent = new Intent();
                intent.putExtra("code", code);
                intent.putExtra("msg", msg);
                // On error the activity finishes with result code 100 instead of RESULT_CANCELED,
                // and passes the error code and message as extras for the caller to present.
                setResult(100, intent);
                finish();
            }
        };
        // The loading indicator, the error toast and cancellation are all turned off. While the
        // request is pending the screen shows no progress, and errors reach the user only through
        // the caller's handling of result code 100.
        apiCallback.setShowLoading(false);
        apiCallback.setShowErrorToast(false);
        apiCallback.setCancelable(false);
        RxVolley.post(ApiUrls.getFaceIdCardAuthUrl(), signedRequest.getParams(), apiCallback);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy releases the bitmap held in idBitmap.
        if (idBitmap != null) {
            //防止内存溢出
            idBitmap.recycle();
            idBitmap = null;
        }
    }


}
