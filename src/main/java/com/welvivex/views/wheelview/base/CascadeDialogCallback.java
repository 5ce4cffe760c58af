package com.welvivex.views.wheelview.base;

import com.welvivex.views.wheelview.model.WheelItem;

/**
 * The two buttons of a wheel dialog: the index and item of each column, and the dialog's tag.
 */
public interface CascadeDialogCallback {
    void onLeftClick(int[] indexes, WheelItem[] items, String tag);

    void onRightClick(int[] indexes, WheelItem[] items, String tag);
}
