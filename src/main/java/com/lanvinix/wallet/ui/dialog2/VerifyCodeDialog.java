/*
 * Shows a phone verification dialog with a read-only phone number, a code field and a send-code
 * button whose label counts down. The listener gets onSend when send is tapped, onSubmit with the
 * phone and code on confirm, and onClose from the close area. Callers drive the countdown by
 * calling updateCountdown after show(), and dismiss() cancels it and drops the listener.
 */
package com.lanvinix.wallet.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.R;

public class VerifyCodeDialog {
    private Dialog dialog;
    private VerifyListener listener;

    public void show(Context context,String phone,VerifyListener listener) {
        dismiss();
        this.listener = listener;
        View view = null;
            view = LayoutInflater.from(context).inflate(R.layout.dialog_redpacket_verify, null);
            dialog = new Dialog(context, R.style.dialog_bg_style);
            dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        int horMargin = DensityUtils.dp2px(context,16);
        // Leaves a 16 dp margin on each side; for example a 360 px screen at density 2 gives 360 -
        // 64 = 296 px.
        attr.width =DensityUtils.getScreenWidth(context) - 2*horMargin;
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VerifyCodeDialog.this.listener != null) {
                    VerifyCodeDialog.this.listener.onClose();
                }
                dismiss();
            }
        });
        Button btn_ok = view.findViewById(R.id.btn_ok);
        codeEdit = view.findViewById(R.id.et_verify);
        phoneEdit = view.findViewById(R.id.et_phone);
        phoneEdit.setText(phone);
        // Disabled so the user cannot change the number that onSend and onSubmit read back.
        phoneEdit.setEnabled(false);
        sendButton = view.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString();
                if (VerifyCodeDialog.this.listener != null) {
                    VerifyCodeDialog.this.listener.onSend(phone);
                }
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                if (VerifyCodeDialog.this.listener != null) {
                    // Passes the texts as typed, which may be empty; any checking is left to the
                    // listener.
                    VerifyCodeDialog.this.listener.onSubmit(phone,code);
                }
            }
        });
        dialog.show();
    }


    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Removing every pending callback stops a running countdown so it no longer updates
            // the button after the dialog closes.
            handler.removeCallbacksAndMessages(null);
            listener = null;
        }
    }

    public interface VerifyListener {
        public void onClose();

        public void onSend(String phone);

        public void onSubmit(String phone,String code);
    }

    EditText codeEdit;
    EditText phoneEdit;
    TextView sendButton;
    Handler handler = new Handler();
    /**
     * Must follow show(), which assigns sendButton. The current count is kept in the button tag,
     * and each posted runnable reads it back and calls again with one less. updateCountdown(60)
     * shows 60秒, then 59秒 a second later, and so on down to 0.
     */
    public void updateCountdown(int seconds) {
        sendButton.setTag(seconds);
        // Zero or below ends the countdown, restoring the label and making the button clickable
        // again.
        if (seconds <= 0) {
            sendButton.setText("获取验证码");
            sendButton.setClickable(true);
        } else {
            sendButton.setClickable(false);
            sendButton.setText(seconds + "秒");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int seconds = (int) sendButton.getTag();
                    updateCountdown(seconds - 1);
                }
            }, 1000);
        }
    }
}
