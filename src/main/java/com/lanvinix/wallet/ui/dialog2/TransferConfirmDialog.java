/*
 * Shows a bottom-anchored, screen-wide confirmation dialog with recipient, sender and amount, and
 * passes the user's choice to a ConfirmListener. Each show() first dismisses any earlier dialog
 * from this object, then inflates and wires a fresh view. The close and OK buttons each call the
 * listener and then close the dialog.
 */
package com.lanvinix.wallet.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.math.BigDecimal;

import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.R;

public class TransferConfirmDialog {
    private Dialog dialog;
    private ConfirmListener listener;

    public void show(Context context,String to,String from,float amount, ConfirmListener listener) {
        dismiss();
        this.listener = listener;
        View view = null;
        view = LayoutInflater.from(context).inflate(R.layout.include_transfer_confirm, null);
        //设置对话框主题样式
        dialog = new Dialog(context, R.style.dialog_bg_style);
        //设置界面
        dialog.setContentView(view);
        // Outside touches do not close it, and a close by the back key reaches no listener, since
        // no cancel listener is set.
        dialog.setCanceledOnTouchOutside(false);
        //获取对话框所在的窗体
        Window dialogWindow = dialog.getWindow();
        //获取窗体的属性，用这个来设置窗体的位置等属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);//设置弹框从底部弹出
        //直接获得默认的显示宽度
        lp.width = DensityUtils.getScreenWidth(context);
        closeButton = view.findViewById(R.id.popup_close);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The listener used here is the one captured from show(), not the field, so it is
                // still called even though dismiss() clears the field.
                listener.onClose();
                dismiss();
            }
        });
        toView = view.findViewById(R.id.to_textview);
        toView.setText(to);
        fromView = view.findViewById(R.id.from_textview);
        fromView.setText(from);
        amountView = view.findViewById(R.id.amount_textview);
        // Uses the float's shortest decimal form without exponent, so 1.5f shows as "1.5".
        amountView.setText(new BigDecimal(Float.toString(amount)).toPlainString());
        okButton = view.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Called before dismiss(), so the listener runs while the dialog is still showing.
                listener.onOk();
                dismiss();
            }
        });
        dialog.show();
    }

    ImageButton closeButton;
    TextView toView;
    TextView fromView;
    TextView amountView;
    Button okButton;

    /**
     * Clears the listener field but keeps the dialog reference, so a later call dismisses the same
     * dialog again.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            listener = null;
        }
    }

    public interface ConfirmListener {
        public void onOk();

        public void onClose();
    }
}
