/*
 * Builds a dialog that inflates the config's layout, shows it full width at the bottom of the
 * screen, and then lets the WheelDialogBase fill that layout with its wheels. The content's
 * createView gets the inflated view, this dialog and the config, after the window is set up.
 */
package com.welvivex.views.wheelview.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvivex.views.wheelview.dialog.WheelDialogBase;

import core.base.R;

/**
 * A bottom dialog showing the wheels that a WheelDialogBase builds into its layout.
 */
public class WheelDialog extends Dialog {

    public static class WheelDialogConfig {
        /**
         * Default layout; a caller may change layoutId before passing the config in.
         */
        public int layoutId = R.layout.base_wheel_dialog;
    }

    public WheelDialog(Context context, WheelDialogBase content) {
        this(context, content, new WheelDialogConfig());
    }

    public WheelDialog(Context context, WheelDialogBase content, WheelDialogConfig config) {
        super(context);
        // Inflated without a parent, so the window layout set below decides the size.
        View view = LayoutInflater.from(context).inflate(config.layoutId, null);
        setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Called after setContentView, so the content works on views that are already attached to
        // the dialog.
        content.createView(view, this, config);
    }
}
