package com.lanvinix.wallet.model;

import java.io.Serializable;

/**
 * A picture or video picked for a post or an article (passed between screens as the
 * "select_photo_list" extra). attach_id is the server's id once uploaded, empty before.
 */
public class Image implements Serializable {

    private String path;
    private String attach_id;
    private int type;
    private boolean select;
    /** Length of a video, in ms. */
    private int duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAttach_id() {
        return attach_id;
    }

    public void setAttach_id(String attach_id) {
        this.attach_id = attach_id;
    }

    /** 0 a picture, 1 a video. */
    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getDuration() {
        return duration;
    }
}
