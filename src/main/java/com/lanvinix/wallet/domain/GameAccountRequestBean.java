package com.lanvinix.wallet.domain;

/**
 * The user's accounts in one game (a page of them; offset 0: all), or the game's servers on a platform (type).
 */
public class GameAccountRequestBean extends BaseRequestBean {
    public String gameid;
    public String type;
    public int page;
    public int offset;
}
