package com.lanvinix.wallet.domain;

import com.lanvinix.wallet.game.domain.IssueDetailResultBean;

import java.util.List;

/**
 * An article or a circle post in full: title, text, date, comment count, author and pictures; for a post also
 * its circle and whether the user joined it (is_join 1).
 */
public class ArticleDetailResultBean {
    private int id;
    private String title;
    private String content;
    private String date;
    private int comment;
    private IssueDetailResultBean.Kol kol;
    private List<String> pics;
    private int group_id;
    private String group_name;
    private int is_join;

    public int getId() {
        return id;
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

    public int getComment() {
        return comment;
    }

    public IssueDetailResultBean.Kol getKol() {
        return kol;
    }

    public List<String> getPics() {
        return pics;
    }

    public int getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public int getIs_join() {
        return is_join;
    }

    public void setIs_join(int is_join) {
        this.is_join = is_join;
    }
}
