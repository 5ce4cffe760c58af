package com.welvivex.views.wheelview.base;

/**
 * The two buttons of a wheel dialog of plain strings.
 */
public interface StringDialogCallback {
    void onLeftClick(int[] indexes, String[] items, String tag);

    void onRightClick(int[] indexes, String[] items, String tag);
}
