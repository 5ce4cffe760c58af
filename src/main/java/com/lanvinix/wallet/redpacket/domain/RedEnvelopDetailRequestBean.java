package com.lanvinix.wallet.redpacket.domain;

import com.lanvinix.wallet.domain.BaseRequestBean;

/**
 * Asks for red packets: one by red_envelop_id (detail), or a page of those a user set (list); expired ones and
 * used-up ones only when asked.
 */
public class RedEnvelopDetailRequestBean extends BaseRequestBean {
    private String red_envelop_id;
    private String username;
    private boolean include_expired;
    private boolean include_over;
    private int page;
    private int limit;

    public void setRed_envelop_id(String red_envelop_id) {
        this.red_envelop_id = red_envelop_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setInclude_expired(boolean include_expired) {
        this.include_expired = include_expired;
    }

    public void setInclude_over(boolean include_over) {
        this.include_over = include_over;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
