package com.lanvinix.wallet.domain;

/**
 * One page (from 1) of the comments on an issue (game subject).
 */
public class IssueCommentListRequestBean extends BaseRequestBean {
    private int issue_id;
    private int page;

    public void setIssue_id(int issue_id) {
        this.issue_id = issue_id;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
