package com.lanvinix.wallet.domain;

/**
 * One of the user's sub-accounts in a game: its id (childMemId) and nickname.
 */
public class TradeAccountResultBean {
    public String nickname;
    public String id;
}
