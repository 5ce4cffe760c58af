package com.lanvinix.wallet.domain;

/**
 * A page of the accounts on sale in one game: type 0 any, 1 Android, 2 iOS; sort 0 default, 1 newest first,
 * 2 oldest first; server (a server's name) when one is chosen.
 */
public class TradeAccountRequestBean extends BaseRequestBean {
    private int page;
    private int offset;
    private int sort;
    private String gameid;
    private int type;
    private String server;

    public void setPage(int page) {
        this.page = page;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
