/*
 * Opens a small focusable popup menu under an anchor view, offering edit and optionally delete
 * actions. Each action click is forwarded to a listener together with the popup, so the caller can
 * act and dismiss it. Nothing is shown for a null context or a destroyed activity.
 */
package com.lanvinix.wallet.find.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.dialog.CircleDialogs;
import com.welvivex.utils.DensityUtils;

public class PublishPopupMenu {

    public static void show(final Context context, int type, View view, int x, final CircleDialogs.PopupActionListener listener){
        if (null == context) {
            return;
        }
        if (context instanceof Activity) {
            // Showing a window for a destroyed activity would fail, so the call returns silently.
            boolean destroyed = ((Activity) context).isDestroyed();
            if (destroyed) {
                return;
            }
        }
        View popView = LayoutInflater.from(context).inflate( R.layout.layout_pop_publish, null);
        // The popup is 100 dp wide, converted to pixels for the current screen density, and as
        // tall as its content.
        int w = DensityUtils.dip2px(context, 100);
        final PopupWindow popupWindow = new PopupWindow(popView, w, WindowManager.LayoutParams.WRAP_CONTENT, true);
        //设置动画效果 [R.style.popmenu_animation 是在style中定义的参数]
        popupWindow.setAnimationStyle(R.style.popmenu_animation);
        // A background drawable together with outside-touchable lets taps outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        final TextView tvShare = popView.findViewById(R.id.textView1);
        final TextView tvEdit = popView.findViewById(R.id.textView2);
        final TextView tvDelete = popView.findViewById(R.id.textView3);
        View viewLine = popView.findViewById(R.id.viewLine);
        View viewLine1 = popView.findViewById(R.id.line1);
        // Type 0 hides the delete entry and its divider; any other type shows them.
        if (type == 0) {
            tvDelete.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else {
            tvDelete.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        }
        // Share and its divider are hidden for every type, so onShare is not reachable through the
        // menu.
        tvShare.setVisibility(View.GONE);
        viewLine1.setVisibility(View.GONE);
        //展示PopWindow
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(view);
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int rx = location[0];
            int ry = location[1];
            // the anchor is attached to a window, so it supplies the window token
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, ry + view.getHeight());
        }
        // Listeners are attached after showing. Each passes the popup to the listener, and with a
        // null listener the taps do nothing and the popup stays open.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener){
                    listener.onShare(popupWindow);
                }
            }
        });
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener){
                    listener.onEdit(popupWindow);
                }
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener){
                    listener.onDelete(popupWindow);
                }
            }
        });
    }
}
