package com.lanvinix.wallet.domain;

/**
 * A creator (kol_id) and, for lists, the page (from 1).
 */
public class KOLRequest extends BaseRequestBean {
    private int kol_id;
    private int page;

    public void setKol_id(int kol_id) {
        this.kol_id = kol_id;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
