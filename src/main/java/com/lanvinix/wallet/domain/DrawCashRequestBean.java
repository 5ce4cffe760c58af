package com.lanvinix.wallet.domain;

/**
 * A withdrawal: the amount (yuan) and where it goes (1 Alipay, 2 WeChat); or, binding Alipay, the account.
 */
public class DrawCashRequestBean extends BaseRequestBean {
    private int amount;
    private int type;
    private String account;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
