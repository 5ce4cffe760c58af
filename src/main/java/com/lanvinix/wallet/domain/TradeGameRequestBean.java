package com.lanvinix.wallet.domain;

/**
 * A page of the trading centre's games; hot = 2 asks for the hot games, remd = 2 for the new ones.
 */
public class TradeGameRequestBean extends BaseRequestBean {
    public int hot;
    public int remd;
    public int page;
    public int offset;
}
