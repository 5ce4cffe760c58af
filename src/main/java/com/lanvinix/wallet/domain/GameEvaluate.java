package com.lanvinix.wallet.domain;

/**
 * One of the user's game reviews: the game (id, icon, name), the text, when it was written and its stars.
 */
public class GameEvaluate {
    private int id;
    private String icon;
    private String name;
    private String content;
    private String releaseTime;
    private int star_cnt;

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public int getStar_cnt() {
        return star_cnt;
    }
}
