package com.lanvinix.wallet.domain;

/**
 * An article to publish: title, text, and its uploaded pictures' URLs joined by commas.
 */
public class ArticlePublishRequestBean extends BaseRequestBean {
    private String title;
    private String content;
    private String cover;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
