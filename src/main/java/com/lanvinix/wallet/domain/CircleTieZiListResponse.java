package com.lanvinix.wallet.domain;

import com.lanvinix.wallet.game.domain.IssueDetailResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * A circle post (帖子) as lists and the edit screen show it: template (CircleListAdapter.ITEM_TYPE_*), circle,
 * title, text, date, comment count, author, pictures, and whether the user may edit or delete it.
 */
public class CircleTieZiListResponse implements Serializable {
    private int post_id;
    private int group_id;
    private int template_id;
    private String title;
    private String content;
    private String date;
    private String comment;
    private int is_edit;
    private int is_delete;
    private IssueDetailResultBean.Kol kol;
    private List<Pic> pics;
    /** Set on a post the edit screen hands back, so that lists replace their copy. */
    private boolean edtextAndDel;

    /** A picture of a post: its attachment id and URL. */
    public static class Pic implements Serializable {
        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }

    public int getPost_id() {
        return post_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getComment() {
        return comment;
    }

    public int getIs_edit() {
        return is_edit;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public IssueDetailResultBean.Kol getKol() {
        return kol;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public void setEdtextAndDel(boolean edtextAndDel) {
        this.edtextAndDel = edtextAndDel;
    }
}
