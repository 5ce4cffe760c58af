package com.lanvinix.wallet.domain;

/**
 * Requests of articles and their comments: type (1 a news or article, 2 a circle post; for lists 1 news of
 * category_id, 2 articles), the article, post or comment id, the page (from 1), and a comment's text and picture.
 */
public class ArticleRequestBean extends BaseRequestBean {
    private int type;
    private int id;
    private int category_id;
    private int page;
    private String content;
    private String pic;

    public void setType(int type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
