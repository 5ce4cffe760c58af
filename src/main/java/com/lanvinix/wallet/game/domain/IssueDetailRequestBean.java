/*
 * Request data with a numeric issue_id and classify preset to 3.
 */
package com.lanvinix.wallet.game.domain;

import com.lanvinix.wallet.domain.BaseRequestBean;

public class IssueDetailRequestBean extends BaseRequestBean {
    public int classify = 3;
    public long issue_id;

}
