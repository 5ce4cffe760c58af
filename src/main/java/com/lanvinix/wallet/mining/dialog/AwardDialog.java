/*
 * Shows a mining award as an overlay dialog that a non-Activity context such as a service can
 * open. Each show(Context, ...) drops the old dialog and builds a new one; show() brings back the
 * last one built, and update() rewrites its text. The listener field is read at click time, so
 * setListener also changes the callback of a dialog already built. Each button reports to the
 * listener first and then dismisses.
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
import com.lanvinix.wallet.R;

/**
 * 挖矿奖励的dialog: the amount just mined, "收下" (confirm) and "关闭" (cancel). An overlay dialog like
 * ExitMiningDialog, so the float service can show it; update() and show() reuse it for the next award.
 */
public class AwardDialog {

    private Dialog dialog;
    private AwardDialogListener listener;
    private TextView amountTv;
    private TextView symbolTv;

    public void show(Context context, String award, String symbol, AwardDialogListener awardDialogListener) {
        // Hides the previous dialog before its field is replaced; otherwise it would stay on
        // screen with nothing left to dismiss it.
        dismiss();
        listener = awardDialogListener;

        View lay = LayoutInflater.from(context).inflate(R.layout.mgc_sdk_dialog_award, null);
        dialog = new Dialog(context, R.style.mgc_sdk_dialog_bg_style);
        dialog.setContentView(lay);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int margin = (int) context.getResources().getDimension(R.dimen.mgc_sdk_activity_horizontal_margin);
        // Screen width less one margin on each side: a 1080 px screen with a 48 px margin gives
        // 984 px.
        params.width = DensityUtils.getScreenWidth(context) - margin * 2;
        // From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY; older releases take
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        amountTv = lay.findViewById(R.id.mgc_sdk_award_amount);
        symbolTv = lay.findViewById(R.id.mgc_sdk_award_symbol);
        update(award, symbol);

        lay.findViewById(R.id.mgc_sdk_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onConfirm();
                dismiss();
            }
        });
        lay.findViewById(R.id.mgc_sdk_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel();
                dismiss();
            }
        });
        dialog.show();
    }

    /** Shows the dialog built by the last show(Context, ...) again. */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void update(String award, String symbol) {
        // Before the first show(Context, ...) the views are null and this call does nothing; both
        // views are set together, so one check covers them.
        if (amountTv != null) {
            amountTv.setText(award);
            symbolTv.setText(symbol);
        }
    }

    public void setListener(AwardDialogListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public interface AwardDialogListener {
        void onConfirm();

        void onCancel();
    }
}
