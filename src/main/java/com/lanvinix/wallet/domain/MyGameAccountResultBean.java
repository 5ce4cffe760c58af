package com.lanvinix.wallet.domain;

/**
 * One of the user's roles in a game: the sub-account (childMemId, nickname), the role, its level, server and
 * platform; is_transaction 1 when it may be sold, tradestatus the status of its listing (0: not listed).
 */
public class MyGameAccountResultBean {
    public String role;
    public int level;
    public String nickname;
    public String server;
    public String classify;
    public int is_transaction;
    public int tradestatus;
    private String icon;
    private String gameid;
    private String name;
    private String childMemId;
    private String roleid;

    public String getIcon() {
        return icon;
    }

    public String getGameid() {
        return gameid;
    }

    public String getName() {
        return name;
    }

    public String getServer() {
        return server;
    }

    public String getChildMemId() {
        return childMemId;
    }

    public String getRole() {
        return role;
    }

    public String getRoleid() {
        return roleid;
    }
}
