package com.lanvinix.wallet.domain;

/**
 * The QQ group to join: its key.
 */
public class QQResponse {
    private String key;

    public String getKey() {
        return key;
    }
}
