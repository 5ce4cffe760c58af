/*
 * Builds and shows an alert holding a claimed code. 复制 copies the code to the clipboard as plain
 * text and confirms with a toast, while 关闭 only dismisses. The dialog is returned already showing.
 */
package com.lanvinix.wallet.gameshop.ui.dialog;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.lanvinix.wallet.log.ToastUtils;

/**
 * Shows a claimed gift code (or activation code); 复制 puts it on the clipboard.
 */
public class GiftCodeDialog {

    public static AlertDialog show(final Context context, String title, final String code) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(code)
                .setPositiveButton("复制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The code serves as both the clip's label and its text.
                        clipboard.setPrimaryClip(ClipData.newPlainText(code, code));
                        ToastUtils.showShort(context, "已复制");
                    }
                })
                .setNegativeButton("关闭", null)
                .show();
    }
}
