package com.lanvinix.wallet.domain;

/**
 * Requests of circles: the circle (group_id), the page (from 1), join (type 1) or leave (type 2), a post to
 * delete (id), and a new circle's name, description and pictures' URLs.
 */
public class CircleRequestBean extends BaseRequestBean {
    private int group_id;
    private int page;
    private int type;
    private int id;
    private String name;
    private String description;
    private String header;
    private String background;

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
