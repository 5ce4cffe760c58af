/*
 * Holds one article row of a list answer. Every field has a getter, but only news_id and date also
 * have setters, so everything else stays as it was parsed.
 */
package com.lanvinix.wallet.domain;

import com.lanvinix.wallet.game.domain.IssueDetailResultBean;
import java.util.List;

/**
 * An article of a list: view type (ArticleListAdapter.TYPE_*), title, description, date, comment count, author and pictures.
 */
public class ArticleResultBean {
    private int news_id;
    private int itemType;
    private String title;
    private String description;
    private String date;
    /**
     * releaseTime is kept apart from date, and neither one is derived from the other here.
     */
    private String releaseTime;
    private int comment;
    /**
     * The author uses the same Kol type as ArticleDetailResultBean and CircleTieZiListResponse.
     */
    private IssueDetailResultBean.Kol kol;
    private List<String> pics;

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public int getComment() {
        return comment;
    }

    public IssueDetailResultBean.Kol getKol() {
        return kol;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits made through it change this
     * bean.
     */
    public List<String> getPics() {
        return pics;
    }
}
