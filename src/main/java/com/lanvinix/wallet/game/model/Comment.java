package com.lanvinix.wallet.game.model;

/**
 * A comment on a game subject: who wrote it, when, its text, its likes (parse, as text) and whether the user liked it
 * (is_support 1).
 */
public class Comment {
    private String id;
    private String nickname;
    private String avatar;
    private String level_pic;
    private String content;
    private String create_time;
    private String parse;
    private int is_support;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevel_pic() {
        return level_pic;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getParse() {
        return parse;
    }

    public void setParse(String parse) {
        this.parse = parse;
    }

    public int getIs_support() {
        return is_support;
    }

    public void setIs_support(int is_support) {
        this.is_support = is_support;
    }
}
