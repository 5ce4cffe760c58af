package com.welvivex.views.wheelview.model;

/**
 * An entry of a wheel: its key identifies it, its toString() is the text shown.
 */
public interface WheelItem {
    String getKey();
}
