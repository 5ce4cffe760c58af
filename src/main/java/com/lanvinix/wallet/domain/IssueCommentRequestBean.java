package com.lanvinix.wallet.domain;

/**
 * A comment posted on an issue (game subject).
 */
public class IssueCommentRequestBean extends BaseRequestBean {
    private String issue_id;
    private String content;

    public void setIssue_id(String issue_id) {
        this.issue_id = issue_id;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
