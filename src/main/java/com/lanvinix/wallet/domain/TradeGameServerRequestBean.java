package com.lanvinix.wallet.domain;

/**
 * The servers of a game (type 0: of every platform).
 */
public class TradeGameServerRequestBean extends BaseRequestBean {
    public String gameid;
    public int type;
}
