/*
 * A request payload with a type number and a version string, set only through its setters, on top
 * of BaseRequestBean's fields.
 */
package com.lanvinix.wallet.domain;

public class VersionRequestBean extends BaseRequestBean {
    private int type;
    private String version;

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
