/*
 * Builds a new dialog from one layout on every show call, fills the title and text, and wires the
 * confirm, cancel and dismiss events to the callback. The latest dialog and its text view are kept
 * in fields, so alignContentLeft works only after show and acts on the dialog shown last.
 */
package com.lanvinix.wallet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvinix.wallet.R;

/**
 * A message with confirm (and cancel) buttons; showHelp shows the tips for taking the ID card and face pictures.
 * Each button tells the callback before the dialog closes; onDismiss reports any close.
 */
public class MessageDialog {
    private Dialog dialog;
    private TextView contentView;

    public interface ButtonCallback {
        void onConfirm();

        void onCancel();

        void onDismiss();
    }

    /**
     * The callback must not be null, since each listener calls it without a check.
     */
    public void show(Context context, boolean showCancel, String title, String content, final ButtonCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_version, null);
        dialog = new Dialog(context, R.style.dialog_bg_style);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        contentView = view.findViewById(R.id.tv_content);
        contentView.setText(content);
        View cancel = view.findViewById(R.id.cancel_tv);
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback hears the tap before dismiss runs, so a confirm tap yields
                // onConfirm and then onDismiss.
                callback.onConfirm();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                dialog.dismiss();
            }
        });
        // Fires on every close, whether from a button or any other way the dialog is closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callback.onDismiss();
            }
        });
        dialog.show();
    }

    public void showHelp(Activity activity, ButtonCallback callback, boolean showCancel) {
        show(activity, showCancel, "拍摄须知", "1. 拍摄身份证人像面，四角完整，文字清晰\n2. 光线充足，避免反光\n3. 人脸拍摄时正对镜头，保持面部无遮挡", callback);
        // Comes after show, so contentView is already the text view of the dialog just built.
        alignContentLeft();
    }

    public void alignContentLeft() {
        contentView.setGravity(Gravity.LEFT);
    }
}
