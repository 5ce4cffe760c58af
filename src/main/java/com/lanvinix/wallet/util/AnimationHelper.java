package com.lanvinix.wallet.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.welvivex.utils.DensityUtils;

/**
 * Loading indicators: a loading dialog (a spinner and a message), either handed to the caller or
 * kept here as the one shared dialog (show / dismiss), and the endless spin that loading icons run
 * (getLoadingAnimation / stopLoading).
 */
public class AnimationHelper {

    private static Dialog loadingDialog;
    private static Animation loadingAnimation;

    /** Shows a new loading dialog and returns it; the caller dismisses it. */
    public static Dialog createLoadingDialog(Context context, boolean cancelable, String message) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dip2px(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        layout.addView(text);
        Dialog dialog = new Dialog(context, R.style.dialog_bg_style);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /** Shows the shared loading dialog, in place of any shown before. */
    public static void show(Context context, boolean cancelable, String message) {
        dismiss();
        loadingDialog = createLoadingDialog(context, cancelable, message);
    }

    public static void dismiss() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /** An endless turn about the view's centre, for a loading icon; stopLoading ends the last one made. */
    public static Animation getLoadingAnimation() {
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        loadingAnimation = animation;
        return animation;
    }

    public static void stopLoading() {
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
            loadingAnimation = null;
        }
    }
}
