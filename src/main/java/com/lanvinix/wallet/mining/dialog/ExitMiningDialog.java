/*
 * Shows a confirmation dialog about leaving mining, drawn as a system overlay window, with a
 * confirm button and an optional cancel button. Each button reports to the listener and then
 * dismisses the dialog. Each show dismisses the dialog this instance already holds and builds a
 * new one from layout, style, dimension and id resources looked up by name.
 */
package com.lanvinix.wallet.mining.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.util.ResUtils;

/**
 * 退出挖矿提醒的dialog ;
 */
public class ExitMiningDialog {

    private static final String TAG = "a";

    private Dialog dialog;
    private ExitMiningListener listener;

    /**
     * 显示dialog
     *
     * @param cancelable         是否显示取消按钮
     * @param exitMiningListener 点击事件监听器
     */
    public void show(Context context, boolean cancelable, ExitMiningListener exitMiningListener) {
        // Locking on the class serialises show calls across instances but does not stop two
        // instances from each showing a dialog.
        synchronized (ExitMiningDialog.class) {


            // Replacing the dialog without this call would leave the earlier window open with no
            // reference to it.
            dismiss();

            // Both buttons read this field when clicked, so they report to the listener from the
            // latest show.
            listener = exitMiningListener;

            View lay = LayoutInflater.from(context).inflate(ResUtils.getResourceIdFromName(context, "R.layout.mgc_sdk_dialog_exit_mining"), null);
            dialog = new Dialog(context, ResUtils.getResourceIdFromName(context, "R.style.mgc_sdk_dialog_bg_style"));

            dialog.setContentView(lay);
            // Touching outside does not close it, so the user must press a button to leave.
            dialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

            int margin = (int) context.getResources().getDimension(ResUtils.getResourceIdFromName(context, "R.dimen.mgc_sdk_activity_horizontal_margin"));

            //设置dialog的宽为屏幕宽度减去两侧边距
            params.width = DensityUtils.getScreenWidth(context) - margin * 2;

            // Overlay windows use TYPE_APPLICATION_OVERLAY from Android 8.0 and TYPE_SYSTEM_ALERT
            // before that. Both require the draw-over-other-apps permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            TextView confirmTv = lay.findViewById(ResUtils.getResourceIdFromName(context, "R.id.mgc_sdk_confirm_tv"));
            TextView cancelTv = lay.findViewById(ResUtils.getResourceIdFromName(context, "R.id.mgc_sdk_cancel_tv"));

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
     * The dialog reference is kept after dismissal, so repeated calls dismiss the same, already
     * closed dialog again.
     */
    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public interface ExitMiningListener {
        void onConfirm();

        void onCancel();
    }

}
