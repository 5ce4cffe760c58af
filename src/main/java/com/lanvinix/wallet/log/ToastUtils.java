/*
 * Shows toasts through one shared static Toast: the first call builds it from the application
 * context, and every later call only swaps its text or string resource and shows it again, so a
 * new message replaces the one on screen instead of queueing behind it. Because the shared toast
 * is made once, its duration and its gravity are fixed by whichever method ran first, and later
 * calls cannot change them. cancel hides that shared toast, while showWithIcon builds a separate
 * toast of its own.
 */
package com.lanvinix.wallet.log;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.game.sdk.domain.NotProguard;

/**
 * Toast helper that reuses a single Toast instance.
 */
@NotProguard
public class ToastUtils {

    /**
     * Null until the first show call; shared by every show method except showWithIcon, and by
     * cancel.
     */
    private static Toast toast;

    public static void showLongIfDebug(Context context, CharSequence text) {
        if (toast == null) {
            // The application context keeps the caller's Activity out of this static field.
            Context mContext = context.getApplicationContext();
            toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(text);
        }
        // The toast is created or updated either way, but it is shown only while Logger logging is
        // enabled.
        if (Logger.isEnabled()) {
            toast.show();
        }
    }

    public static void show(Context context, CharSequence text) {
        showShort(context, text);
    }

    public static void showShort(Context context, CharSequence text) {
        if (toast == null) {
            Context mContext = context.getApplicationContext();
            toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void showShortRes(Context context, int resId) {
        if (toast == null) {
            Context mContext = context.getApplicationContext();
            mContext = mContext.getApplicationContext();
            toast = Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    public static void showShortResource(Context context, int resId) {
        if (toast == null) {
            Context mContext = context.getApplicationContext();
            toast = Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    public static void showLong(Context context, CharSequence text) {
        if (toast == null) {
            Context mContext = context.getApplicationContext();
            toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void showLongResource(Context context, int resId) {
        if (toast == null) {
            Context mContext = context.getApplicationContext();
            toast = Toast.makeText(mContext, resId, Toast.LENGTH_LONG);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    public static void showWithDuration(Context context, CharSequence text, int duration) {
        if (toast == null) {
            Context mContext = context.getApplicationContext();
            // The duration takes effect only if this call creates the shared toast; otherwise the
            // earlier toast's duration stays.
            toast = Toast.makeText(mContext, text, duration);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void showResWithDuration(Context context, int resId, int duration) {
        if (toast == null) {
            Context mContext = context.getApplicationContext();
            toast = Toast.makeText(mContext, resId, duration);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    /**
     * 取消当前的Toast显示
     */
    public static void cancel() {
        // Does nothing if no show call has created the toast yet.
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Shows a long centered toast with an icon before the text; the duration argument is not used.
     */
    public static void showWithIcon(Context context, int resId, CharSequence text, int duration) {
        Context mContext = context.getApplicationContext();
        // A toast of its own, so the shared one keeps the plain layout for later messages.
        Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View toastView = toast.getView();
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resId);
        LinearLayout toastLayout = new LinearLayout(context);
        toastLayout.addView(imageView);
        // The default horizontal orientation puts the icon to the left of the toast's original
        // text view.
        toastLayout.addView(toastView);
        toast.setView(toastLayout);
        toast.show();
    }
}
