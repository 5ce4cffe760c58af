package com.lanvinix.wallet.redpacket.domain;

import com.lanvinix.wallet.domain.BaseRequestBean;

/**
 * Creates a red packet: amount of symbol split into max_user packets, the memo (JSON of a RemarkInfo), and the
 * SMS code sent to mobile.
 */
public class RedEnvelopCreateRequestBean extends BaseRequestBean {
    private String username;
    private double amount;
    private String symbol;
    private int max_user;
    private String memo;
    private String mobile;
    private String smscode;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setMax_user(int max_user) {
        this.max_user = max_user;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }
}
