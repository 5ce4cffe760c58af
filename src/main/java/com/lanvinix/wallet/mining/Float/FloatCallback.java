/*
 * Declares the calls a floating-window host receives to show, hide, report and track state.
 */
package com.lanvinix.wallet.mining.Float;

public interface FloatCallback {
    void showFloat();
    void hideFloat();
    boolean isFloatShowing();
    void onStateChanged(int state);
}
