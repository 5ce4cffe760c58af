package com.lanvinix.wallet.domain;

/**
 * The channel's token: its code (symbol) and name.
 */
public class ChannelTokenResultBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
