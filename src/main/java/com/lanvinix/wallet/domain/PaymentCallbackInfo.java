package com.lanvinix.wallet.domain;

/**
 * A finished payment as the pay SDK reports it.
 */
public class PaymentCallbackInfo {
    public float money;
    public String msg;
    public String orderId;
    public String cpOrderId;
}
