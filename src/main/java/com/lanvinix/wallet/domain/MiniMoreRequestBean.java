package com.lanvinix.wallet.domain;

/**
 * One page of a mini-game category: type_id is the category's id, page counts from 0, offset is the page size.
 */
public class MiniMoreRequestBean extends BaseRequestBean {
    private int type_id;
    private int page;
    private int offset;

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
