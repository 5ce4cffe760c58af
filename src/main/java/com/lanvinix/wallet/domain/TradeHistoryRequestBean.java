package com.lanvinix.wallet.domain;

/**
 * A page of the seller's own listings in one status (0: all).
 */
public class TradeHistoryRequestBean extends BaseRequestBean {
    private int page;
    private int offset;
    private int status;

    public void setPage(int page) {
        this.page = page;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
