/*
 * Receives payment outcomes through two success callbacks that carry a PaymentCallbackInfo and one
 * error callback that carries a PaymentErrorMsg.
 */
package com.lanvinix.wallet.listener;

import com.game.sdk.domain.NotProguard;
import com.lanvinix.wallet.domain.PaymentCallbackInfo;
import com.lanvinix.wallet.domain.PaymentErrorMsg;

@NotProguard
public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo info);

    void exchargeSuccess(PaymentCallbackInfo info);

    void paymentError(PaymentErrorMsg error);
}
