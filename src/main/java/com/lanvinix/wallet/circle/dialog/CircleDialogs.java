package com.lanvinix.wallet.circle.dialog;

import android.content.Context;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * Small popups of the circle and discover screens.
 */
public class CircleDialogs {

    /**
     * Choices of a post's action menu; each gets the popup, for the handler to close.
     */
    public interface PopupActionListener {
        void onShare(PopupWindow window);

        void onEdit(PopupWindow window);

        void onDelete(PopupWindow window);
    }

    /** A short toast of a reward: the title (if any) before the message. */
    public static void showToast(Context context, String title, String message) {
        Toast.makeText(context, title == null ? message : title + message, Toast.LENGTH_SHORT).show();
    }
}
