/*
 * Request data carrying an issue id and an integer type on top of the fields inherited from
 * BaseRequestBean, read and written through plain accessors.
 */
package com.lanvinix.wallet.game.domain;

import com.lanvinix.wallet.domain.BaseRequestBean;

public class FavoriteRequestBean extends BaseRequestBean {
    private String issue_id;
    private int type;

    public String getIssue_id() {
        return issue_id;
    }

    public void setIssue_id(String issue_id) {
        this.issue_id = issue_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
