package com.lanvinix.wallet.domain;

/**
 * Writes a post (id 0) or edits post id: title, text, circle and the attachment ids of its pictures ("7,9,").
 */
public class CircleCreateTieZiRequest extends BaseRequestBean {
    private int id;
    private String title;
    private String content;
    private int group_id;
    private String attach_id;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setAttach_id(String attach_id) {
        this.attach_id = attach_id;
    }
}
