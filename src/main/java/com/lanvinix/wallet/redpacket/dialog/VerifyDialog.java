/*
 * Shows a phone verification dialog with a read-only number, a code field, a send-code button and
 * a confirm button, and reports actions to a VerifyListener. The send-code button only reports the
 * number; the caller then calls startCountdown, which locks the button and counts down once a
 * second through the handler until it reopens at zero. Confirm reports the number and code but
 * leaves the dialog open, so the caller decides when to dismiss. dismiss cancels any pending
 * countdown step and clears the listener.
 */
package com.lanvinix.wallet.redpacket.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.R;

/**
 * Description:手机验证弹窗
 */
public class VerifyDialog {
    public interface VerifyListener {
        void onClose();
        void onSendCode(String tel);
        void onConfirm(String tel, String code);
    }

    private Dialog dialog;
    private VerifyListener listener;
    EditText phoneEdit, codeEdit;
    TextView sendCodeButton;
    /**
     * Created with the instance, so it posts to the looper of the thread that constructed this
     * object; that thread must have a looper.
     */
    Handler handler = new Handler();

    public void show(Context context, String phone, VerifyListener listener) {
        dismiss();
        this.listener = listener;
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_redpacket_verify, null);
        dialog = new Dialog(
                context, R.style.dialog_bg_style);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // No gravity is set, so the window keeps its default position; width is the screen width
        // less twice dp2px(16).
        lp.width = DensityUtils.getScreenWidth(context) - 2 * DensityUtils.dp2px(context, 16.0F); // 设置宽度

        RelativeLayout rl_close = contentView.findViewById(R.id.rl_close);
        rl_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (VerifyDialog.this.listener != null) {
                    VerifyDialog.this.listener.onClose();
                }
                VerifyDialog.this.dismiss();
            }
        });

        Button btn_ok = contentView.findViewById(R.id.btn_ok);
        codeEdit = contentView.findViewById(R.id.et_verify);
        phoneEdit = contentView.findViewById(R.id.et_phone);
        phoneEdit.setText(phone);
        // Disabled, so the number given to onSendCode and onConfirm is always the phone passed to
        // show.
        phoneEdit.setEnabled(false);

        sendCodeButton = contentView.findViewById(R.id.btn_send);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String tel = phoneEdit.getText().toString();
                    if (VerifyDialog.this.listener != null) {
                        VerifyDialog.this.listener.onSendCode(tel);
                    }
            }
        });

        // Unlike close, confirm does not dismiss, so a wrong code can be retried in the same
        // dialog.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String tel = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                if (VerifyDialog.this.listener != null) {
                    VerifyDialog.this.listener.onConfirm(tel, code);
                }
            }
        });

        dialog.show();
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            // Dropping pending callbacks stops the countdown from touching the button after close.
            handler.removeCallbacksAndMessages(null);
            listener = null;
        }
    }

    /**
     * show must have run first, since sendCodeButton is set there. The tag holds the current value
     * and each step posts the next one a second later. startCountdown(3) shows 3, 2 and 1 at
     * one-second intervals, then at 0 restores the label and makes the button clickable again.
     */
    public void startCountdown(int countdown) {
        sendCodeButton.setTag(countdown);
        if (countdown <= 0) {
            sendCodeButton.setText("获取验证码");
            sendCodeButton.setClickable(true);
        } else {
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(String.valueOf(countdown) + "秒");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The value is read back from the tag written at the start of the previous
                    // step, then lowered by one.
                    int count = (int) sendCodeButton.getTag();
                    VerifyDialog.this.startCountdown(count - 1);
                }
            }, 1000);
        }
    }


}
