/*
 * Stand-in for com.game.sdk.so.NativeListener (the game/pay SDK is not served): told whether SdkNative set up
 * the payment service.
 */
package com.game.sdk.so;

public interface NativeListener {
    void onSuccess();

    void onFail(int code, String msg);
}
