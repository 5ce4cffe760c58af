package com.lanvinix.wallet.domain;

/**
 * A like of one row (row id) of a table of an app module, e.g. appname "Issue", table "local_comment"; a second like
 * of the same row takes it back.
 */
public class LikeRequestBean extends BaseRequestBean {
    private String appname;
    private String table;
    private int row;
    private String jump;

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }
}
