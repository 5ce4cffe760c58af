/*
 * Shows a dialog asking the user to turn on the floating-window permission, with an optional
 * custom message and an optional cancel button. A counter shared by the class allows only one such
 * dialog at a time across all instances. show increments the counter and the dialog's dismiss
 * listener decrements it, so closing the dialog by any path (either button, dismiss() or
 * cancellation) frees the slot for the next show.
 */
package com.lanvinix.wallet.mining.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.util.ResUtils;

/**
 * 开启悬浮窗权限的 dialog ;
 */
public class OpenFloatDialog {

    private static final String TAG = "b";
    private static final long TIMEOUT_MS = 60 * 1000;
    private static long lastShown = -1;
    /**
     * Stays at 0 or 1, because show returns while it is above zero and only the dismiss listener
     * lowers it.
     */
    private static int activeCount = 0;

    private Dialog dialog;
    private OpenFloatListener listener;

    /**
     * 显示dialog
     *
     * @param cancelable         是否显示取消按钮
     * @param openFloatListener  点击事件监听器
     */
    public void show(Context context, boolean cancelable, String msg, OpenFloatListener openFloatListener) {
        // This gate is class-wide: while a dialog shown past this point is open, show calls on any
        // instance return here.
        synchronized (OpenFloatDialog.class) {
            // Example: the first show raises the count to 1, a second show from any instance
            // returns here, and pressing confirm dismisses the dialog, runs onDismiss and resets
            // the count to 0.
            if (activeCount > 0) return;
            activeCount++;

            // Because of the gate above, this can only close a dialog whose dismissal already ran,
            // and it clears that dialog's listener.
            dismiss();

            listener = openFloatListener;

            View lay = LayoutInflater.from(context).inflate(ResUtils.getResourceIdFromName(context, "R.layout.mgc_sdk_dialog_open_float"), null);
            dialog = new Dialog(context, ResUtils.getResourceIdFromName(context, "R.style.mgc_sdk_dialog_bg_style"));

            dialog.setContentView(lay);
            dialog.setCanceledOnTouchOutside(false);
            // Decrementing on dismissal rather than on button clicks also covers back-key
            // cancellation, since a cancelled dialog is then dismissed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    synchronized (OpenFloatDialog.class) {
                        activeCount--;
                    }
                }
            });
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

            int margin = (int) context.getResources().getDimension(ResUtils.getResourceIdFromName(context, "R.dimen.mgc_sdk_activity_horizontal_margin"));
            //设置dialog的宽为屏幕宽度减去两侧边距
            params.width = DensityUtils.getScreenWidth(context) - margin * 2;

            TextView confirmTv = lay.findViewById(ResUtils.getResourceIdFromName(context, "R.id.mgc_sdk_confirm_tv"));
            TextView cancelTv = lay.findViewById(ResUtils.getResourceIdFromName(context, "R.id.mgc_sdk_cancel_tv"));
            TextView contentTV = lay.findViewById(ResUtils.getResourceIdFromName(context, "R.id.mgc_sdk_content_text"));

            // A null or empty message keeps the default text from the layout.
            if (!TextUtils.isEmpty(msg)){
                contentTV.setText(msg);
            }

            if (cancelable) {
                cancelTv.setVisibility(View.VISIBLE);
            } else {
                cancelTv.setVisibility(View.GONE);
            }

            confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    dismiss();
                }
            });

            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onCancel();
                    dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * The listener is cleared only when a dialog exists, so buttons tapped during the close report
     * to nobody.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            listener = null;
        }
    }

    public interface OpenFloatListener {
        void onConfirm();

        void onCancel();
    }

}
