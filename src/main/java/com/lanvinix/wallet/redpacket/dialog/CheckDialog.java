/*
 * Shows a centred confirmation dialog with a message, a confirm button and a close area, and
 * reports the choice to a CheckListener. show first dismisses whatever dialog this instance still
 * holds, then builds a new one. Each button calls the listener, then dismiss, which also clears
 * the listener, so only the first click is reported.
 */
package com.lanvinix.wallet.redpacket.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.R;

/**
 * Description:校验弹窗
 */
public class CheckDialog {
    public interface CheckListener {
        void onConfirm();
        void onCancel();
    }

    private Dialog dialog;
    private CheckListener listener;

    public void show(Context context, String checkText, CheckListener listener) {
        // This must precede the assignment below, because dismiss sets listener to null.
        dismiss();
        this.listener = listener;
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_redpacket_check, null);
        dialog = new Dialog(
                context, R.style.dialog_bg_style);
        dialog.setContentView(contentView);
        // Touching outside does not close it, so the close area and confirm button are the
        // on-screen ways out.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Width is the screen width minus twice dp2px(16). With a screen 1080 wide and dp2px
        // returning 48, it is 1080 - 96 = 984.
        lp.width = DensityUtils.getScreenWidth(context) - 2 * DensityUtils.dp2px(context, 16.0F); // 设置宽度

        RelativeLayout rl_close = contentView.findViewById(R.id.rl_close);
        rl_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CheckDialog.this.listener != null) {
                    CheckDialog.this.listener.onCancel();
                }
                CheckDialog.this.dismiss();
            }
        });

        Button btn_ok = contentView.findViewById(R.id.btn_ok);
        TextView contentText = contentView.findViewById(R.id.content_text);
        // With null text the layout's own content text stays.
        if (checkText != null) {
            contentText.setText(checkText);
        }


        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CheckDialog.this.listener != null) {
                    CheckDialog.this.listener.onConfirm();
                }
                CheckDialog.this.dismiss();
            }
        });

        dialog.show();
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            // The listener is cleared only when a dialog exists, so calling dismiss before the
            // first show changes nothing.
            listener = null;
        }
    }

}
