/*
 * A request bean adding version, type and mark to BaseRequestBean's fields; it has only setters.
 */
package com.lanvinix.wallet.domain;

public class ActionHomeShowBean extends BaseRequestBean {
    private String version;
    private int type;
    private String mark;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
