package com.lanvinix.wallet.domain;

/**
 * The answer to a number check: status 2 = verified.
 */
public class PhoneVerifyResultBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
