/*
 * Carries the start-up request's open_cnt value as text, on top of BaseRequestBean's fields.
 */
package com.lanvinix.wallet.domain;

public class StartUpBean extends BaseRequestBean {
    private String open_cnt;

    public String getOpen_cnt() {
        return open_cnt;
    }

    public void setOpen_cnt(String open_cnt) {
        this.open_cnt = open_cnt;
    }
}
