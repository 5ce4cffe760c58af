package com.lanvinix.wallet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvinix.wallet.R;

/**
 * Asks for one line of text: the title above, the input holding content (selected, to be typed over) with hint,
 * of the given android.text.InputType. "确定" hands the text to onConfirm and closes, unless it is empty; "取消"
 * reports onCancel and closes (shown only with showCancel); onDismiss reports any close.
 */
public class EditDialog {
    private Dialog dialog;

    public interface EditCallback {
        void onConfirm(String text);

        void onCancel();

        void onDismiss();
    }

    public void showWithInputType(Activity activity, boolean showCancel, String title, String content, String hint,
                                  int inputType, final EditCallback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_edit, null);
        dialog = new Dialog(activity, R.style.dialog_bg_style);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        final EditText input = view.findViewById(R.id.et_input);
        input.setInputType(inputType);
        input.setHint(hint);
        input.setText(content);
        input.selectAll();
        View cancel = view.findViewById(R.id.cancel_tv);
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                callback.onConfirm(text);
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callback.onDismiss();
            }
        });
        dialog.show();
    }
}
