/*
 * Reusable confirm/cancel dialog. show tears down any previous dialog, builds a new one from
 * dialog_common_version, fills in the texts and wires both buttons to the caller's DialogCallback.
 * Each button reports to the callback and then closes the dialog through dismiss, which also drops
 * the callback. The dialog's own dismiss listener forwards closes to the callback's onDismiss.
 */
package com.lanvinix.wallet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.R;

public class CommonDialog {

    private Dialog dialog;
    private DialogCallback callback;

    //弹出dialog
    public void show(Context context, boolean cancelTitle,String title, String content, String confirm, String cancel, DialogCallback callback, Boolean shoudtouch) {
        // Closing the previous dialog also clears its callback before the new one is stored.
        dismiss();
        this.callback = callback;
        //获取页面view
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common_version, null);
        this.dialog = new Dialog(context, R.style.dialog_bg_style);
        dialog.setContentView(contentView);
        // shoudtouch is a boxed Boolean, so passing null throws NullPointerException on unboxing.
        dialog.setCanceledOnTouchOutside(shoudtouch);
        // Leaves a 16 dp margin on each side: if 16 dp is 48 px, a 1080 px wide screen gives 1080
        // - 96 = 984 px.
        int dialogWidth = DensityUtils.getScreenWidth(context) - 2 * DensityUtils.dip2px(context,16);
        dialog.getWindow().getAttributes().width = dialogWidth;


        // These view fields are reassigned on every show and point at the latest dialog's views.
        confirmButton =contentView.findViewById(R.id.confirm_tv); //确定
         cancelButton = contentView.findViewById(R.id.cancel_tv); //取消
         this.title = contentView.findViewById(R.id.title);//标题
         this.content= contentView.findViewById(R.id.tv_content);

        // A null title or content keeps the text set in the layout.
        if (title != null) {
            this.title.setText(title);
        }

        if (content != null) {
            this.content.setText(content);
        }
        if(cancelTitle)
        {
            cancelButton.setVisibility(View.VISIBLE);
        }
        else
        {
            cancelButton.setVisibility(View.GONE);
        }
        // Empty or null button texts leave the layout's default labels in place.
        if(!TextUtils.isEmpty(confirm)){
            cancelButton.setText(confirm);
        }
        if(!TextUtils.isEmpty(cancel)){
            confirmButton.setText(cancel);
        }


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonDialog.this.callback != null) {
                    CommonDialog.this.callback.onConfirm();
                }
                // The callback is invoked before dismiss clears it.
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonDialog.this.callback != null) {
                    CommonDialog.this.callback.onCancel();
                }
                dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs for every close, including back and outside touch. The callback's onDismiss is called
                // only while a callback is still set and this dialog is still the current one.
                if(CommonDialog.this.dialog == dialog && CommonDialog.this.callback!=null)
                    CommonDialog.this.callback.onDismiss();
            }
        });
        dialog.show();
    }

    TextView title;//标题
    TextView content;
    TextView confirmButton;
    TextView cancelButton;

    //关闭dialog
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // The callback is cleared only when a dialog exists, and the dialog field keeps
            // pointing at the dismissed dialog.
            this.callback = null;
        }
    }

    //dialog回调
    public interface DialogCallback {
        /**
         * onConfirm and onCancel come from the buttons. onDismiss comes from the dialog's dismiss
         * listener.
         */
        void onConfirm();
        void onCancel();
        void onDismiss();
    }

}
