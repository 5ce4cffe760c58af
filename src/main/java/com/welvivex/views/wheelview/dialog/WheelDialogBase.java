package com.welvivex.views.wheelview.dialog;

import android.view.View;

import com.welvivex.views.wheelview.WheelView;
import com.welvivex.views.wheelview.base.WheelDialog;

/**
 * The content of a WheelDialog: builds and fills the wheels of the dialog's layout.
 */
public abstract class WheelDialogBase {

    public abstract WheelView[] createView(View contentView, WheelDialog dialog, WheelDialog.WheelDialogConfig config);

    public abstract void selectItem(int column, int index, boolean animated);

    public abstract void selectItemByKey(int column, String key, boolean animated);

    public abstract Object getSelectedItem(int column);
}
