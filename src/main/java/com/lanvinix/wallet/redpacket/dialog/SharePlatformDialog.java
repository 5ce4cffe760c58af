/*
 * Shows a full-width sheet at the bottom of the screen offering three share targets and a close
 * area, and reports the result to a SharePlatformListener. Each target click passes its
 * SHARE_MEDIA constant to onPlatformSelected and then dismisses; the close area calls onClose and
 * dismisses. show always dismisses the previous dialog first, and dismiss nulls the listener.
 */
package com.lanvinix.wallet.redpacket.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Description:分享平台选择弹窗
 */
public class SharePlatformDialog {
    public interface SharePlatformListener {
        void onClose();
        void onPlatformSelected(SHARE_MEDIA platform);
    }

    private Context context;
    private Dialog dialog;
    private SharePlatformListener listener;

    public void show(Context context, String prompt, SharePlatformListener listener_) {
        // Dismissing first keeps one dialog per instance; the new listener is stored afterwards
        // because dismiss clears it.
        dismiss();
        this.listener = listener_;
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_redpacket_share_platform, null);
        dialog = new Dialog(
                context, R.style.dialog_bg_style);
        dialog.setContentView(contentView);
        // A touch outside closes the dialog without calling onClose or onPlatformSelected, and the
        // listener stays stored until the next dismiss or show.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // Unlike the other dialogs, it takes the full screen width with no side margins.
        lp.width = DensityUtils.getScreenWidth(context); // 设置宽度

        LinearLayout ll_close = contentView.findViewById(R.id.ll_close);
        ll_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SharePlatformDialog.this.listener != null) {
                    SharePlatformDialog.this.listener.onClose();
                }
                SharePlatformDialog.this.dismiss();
            }
        });

        LinearLayout wechatLayout = contentView.findViewById(R.id.ll_wechat);
        LinearLayout moment = contentView.findViewById(R.id.ll_wechatmoments);
        // ll_wechat maps to WEIXIN, ll_wechatmoments to WEIXIN_CIRCLE and ll_qq to QQ.
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SharePlatformDialog.this.listener != null) {
                    SharePlatformDialog.this.listener.onPlatformSelected(SHARE_MEDIA.WEIXIN);
                }
                // The callback runs before dismiss, because dismiss sets listener to null.
                SharePlatformDialog.this.dismiss();
            }
        });

        moment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SharePlatformDialog.this.listener != null) {
                    SharePlatformDialog.this.listener.onPlatformSelected(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                SharePlatformDialog.this.dismiss();
            }
        });

        LinearLayout qqLayout = contentView.findViewById(R.id.ll_qq);
        qqLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SharePlatformDialog.this.listener != null) {
                    SharePlatformDialog.this.listener.onPlatformSelected(SHARE_MEDIA.QQ);
                }
                SharePlatformDialog.this.dismiss();
            }
        });

        dialog.show();
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            listener = null;
        }
    }

}
