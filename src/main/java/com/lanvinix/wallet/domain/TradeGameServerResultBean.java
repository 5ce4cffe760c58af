package com.lanvinix.wallet.domain;

/**
 * A game server: its name and code.
 */
public class TradeGameServerResultBean {
    public String ser_name;
    public String ser_code;
}
