package com.lanvinix.wallet.domain;

/**
 * One of the user's comments: the id and title of the article (or circle post) it is on, its text and time.
 */
public class ArticeleAndCommentReponse {
    private int id;
    private String title;
    private String content;
    private String releaseTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getReleaseTime() {
        return releaseTime;
    }
}
