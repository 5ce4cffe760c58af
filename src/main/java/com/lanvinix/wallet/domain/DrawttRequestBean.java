package com.lanvinix.wallet.domain;

/**
 * The prize list or a draw of one kind: type 0 the lucky wheel, 1 the time-token grid (2, the home tab's).
 */
public class DrawttRequestBean extends BaseRequestBean {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
