package com.lanvinix.wallet.domain;

/**
 * A page (from 1, 10 games) of the store's ranking: type (1 free), category id, publisher (cp_id), classify.
 */
public class GameNewListRequest extends BaseRequestBean {
    private int page;
    private int type;
    private int category;
    private int cp_id;
    private int classify;

    public void setPage(int page) {
        this.page = page;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCp_id(int cp_id) {
        this.cp_id = cp_id;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }
}
