package com.lanvinix.wallet.domain;

/**
 * Asks for the balances of some tokens: tokens holds their symbols, comma-separated.
 */
public class TokenRequestBean extends BaseRequestBean {
    public String tokens;
}
