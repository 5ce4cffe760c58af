package com.lanvinix.wallet.domain;

/**
 * A page of a list by its number.
 */
public class PageSizeRequest extends BaseRequestBean {
    private int page;

    public void setPage(int page) {
        this.page = page;
    }
}
