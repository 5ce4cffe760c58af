package com.lanvinix.wallet.domain;

/**
 * A circle: id, name, description, header and background pictures, members, posts, and whether the user joined
 * it (is_join 1).
 */
public class CircleBean {
    private int id;
    private String name;
    private String description;
    private String header;
    private String background;
    private int member_count;
    private int post_count;
    private int is_join;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getHeader() {
        return header;
    }

    public String getBackground() {
        return background;
    }

    public int getMember_count() {
        return member_count;
    }

    public int getPost_count() {
        return post_count;
    }

    public int getIs_join() {
        return is_join;
    }
}
