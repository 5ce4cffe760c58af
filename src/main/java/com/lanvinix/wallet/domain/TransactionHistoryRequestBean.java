package com.lanvinix.wallet.domain;

/**
 * A page (from 0) of limit records of the token symbol's history; ascending 0 = newest first.
 */
public class TransactionHistoryRequestBean extends BaseRequestBean {
    private int page;
    private int limit;
    private String symbol;
    private int ascending;

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setAscending(int ascending) {
        this.ascending = ascending;
    }
}
