package com.lanvinix.wallet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.util.FormatUtils;

/**
 * The reward popup ("sweets"): a title, a line under it, the amount won with its symbol and one
 * button. The button reports onConfirm and the close mark onClose to the callback, if any; either
 * then closes the popup.
 */
public class SweetDialog {

    public interface SweetCallback {
        void onConfirm();

        void onClose();
    }

    /** First step of the login reward: a gift to open. */
    public Dialog showOpenSweets(Context context, float amount, String symbol, SweetCallback callback) {
        return show(context, "登录奖励", "送你一份糖果，打开看看", null, "打开", callback);
    }

    /** Second step of the login reward: what the gift held, and an offer to share the app. */
    public Dialog showLoginSweets(Context context, float amount, String symbol, SweetCallback callback) {
        return show(context, "恭喜获得", "分享给好友，一起领糖果", amountText(amount, symbol), "分享", callback);
    }

    /** A reward for an action: title (e.g. "关注成功"), a line under it and the amount won. */
    public Dialog showSweets(Context context, String title, String subTitle, float amount, String symbol, SweetCallback callback) {
        return show(context, title, subTitle, amountText(amount, symbol), "确定", callback);
    }

    private static String amountText(float amount, String symbol) {
        return "+" + FormatUtils.formatNumber(String.valueOf(amount), false) + " " + (symbol == null ? "" : symbol);
    }

    private Dialog show(Context context, String title, String subTitle, String amount, String button, final SweetCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.shared_dialog_sweet, null);
        final Dialog dialog = new Dialog(context, R.style.dialog_bg_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        setText((TextView) view.findViewById(R.id.shared_sweet_title), title);
        setText((TextView) view.findViewById(R.id.shared_sweet_sub), subTitle);
        setText((TextView) view.findViewById(R.id.shared_sweet_amount), amount);
        TextView confirm = view.findViewById(R.id.shared_sweet_confirm);
        confirm.setText(button);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.shared_sweet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
