package com.lanvinix.wallet.domain;

/**
 * A news category (the start-up answer cached under "news_category"): id and title.
 */
public class NewsCategory {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
