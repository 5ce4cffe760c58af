package com.lanvinix.wallet.domain;

/**
 * A failed payment as the pay SDK reports it.
 */
public class PaymentErrorMsg {
    public int code;
    public float money;
    public String msg;
}
