/*
 * Callback contract reporting a payment failure, with code and message, or a cancellation.
 */
package com.lanvinix.wallet.pay;

public interface PayEventListener {

    void onFailure(String errorCode,String errorMsg);
    void onCancel();



}
