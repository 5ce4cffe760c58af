/*
 * Plain stand-in for com.game.sdk.so.SdkNative, the native library of the game/pay SDK. Payment is a billing
 * service and is not rebuilt: no library is loaded, the local settings are taken as read, and the payment
 * service always answers unpaid (the listener's onFail). Only a test's own call to setPaidForTests may make it
 * answer paid; no main code calls that.
 */
package com.game.sdk.so;

import android.content.Context;

public class SdkNative {

    /** Code given to onFail: the payment service is not paid for. */
    public static final int CODE_NOT_PAID = -1;

    private static volatile boolean paid;

    public static boolean initLocalConfig(Context context, int type) {
        return true;
    }

    public static void initNetConfig(Context context, NativeListener listener) {
        if (paid) {
            listener.onSuccess();
        } else {
            listener.onFail(CODE_NOT_PAID, "未支付");
        }
    }

    /** For tests only: makes the payment service answer paid (true) or unpaid (false, the default). */
    public static void setPaidForTests(boolean paidForTests) {
        paid = paidForTests;
    }
}
