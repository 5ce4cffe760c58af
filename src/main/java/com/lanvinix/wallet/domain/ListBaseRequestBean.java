package com.lanvinix.wallet.domain;

/**
 * A page of a list: page number and rows per page (offset).
 */
public class ListBaseRequestBean extends BaseRequestBean {
    public int page;
    public int offset;

    public void setPage(int page) {
        this.page = page;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
