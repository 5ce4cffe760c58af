/*
 * Shows a centred sharing prompt with one confirm button and a close area, and reports the user's
 * choice through a ShareListener. Every show replaces any dialog and listener the instance held
 * before. Both buttons notify the listener first and then dismiss, which nulls the listener so
 * that no later click reaches it.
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
 * Description:分享弹窗
 */
public class ShareDialog {
    public interface ShareListener {
        void onConfirm();
        void onCancel();
    }

    private Dialog dialog;
    private ShareListener listener;

    public void show(Context context, String prompt, ShareListener listener) {
        // dismiss runs before the listener is stored, because dismiss clears it.
        dismiss();
        this.listener = listener;
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_redpacket_share, null);
        dialog = new Dialog(
                context, R.style.dialog_bg_style);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Leaves twice dp2px(16) of width off the screen width; a 720-wide screen with dp2px
        // giving 32 yields 656.
        lp.width = DensityUtils.getScreenWidth(context) - 2 * DensityUtils.dp2px(context, 16.0F); // 设置宽度

        RelativeLayout rl_close = contentView.findViewById(R.id.rl_close);
        rl_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ShareDialog.this.listener != null) {
                    ShareDialog.this.listener.onCancel();
                }
                ShareDialog.this.dismiss();
            }
        });

        Button btn_ok = contentView.findViewById(R.id.btn_ok);
        TextView contentText = contentView.findViewById(R.id.content_text);
        // A null prompt keeps the text from the layout.
        if (prompt != null) {
            contentText.setText(prompt);
        }


        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ShareDialog.this.listener != null) {
                    ShareDialog.this.listener.onConfirm();
                }
                ShareDialog.this.dismiss();
            }
        });

        dialog.show();
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            // Clearing the listener here stops a late click on the old view from calling it.
            listener = null;
        }
    }

}
