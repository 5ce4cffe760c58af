/*
 * Callback for a WheelView's change of current index, with the old and new index.
 */
package com.welvivex.views.wheelview;

public interface WheelChangeListener {
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
