/*
 * Holds one issue as read from a response. The outer class has no setters, and only
 * Kol.setIsfollow exists, so screens read values through getters. function_id, iscollect and
 * collect_count are public and can also be changed directly, as can Kol.id and Kol.isfollow. Kol
 * is Serializable so GameDetailActivity.start can pass it as an Intent extra; the outer bean does
 * not implement Serializable. toString prints only the id, the title, comment_num, collect_count
 * and iscollect.
 */
package com.lanvinix.wallet.game.domain;

import com.lanvinix.wallet.game.model.IssueGame;
import java.io.Serializable;
import java.util.List;

/**
 * A game issue (subject) in full, or one row of the collected issues: author, counts, the page url, share text and link, its games.
 */
public class IssueDetailResultBean {
    private String issue_id;
    public int function_id;
    private String title;
    private String content;
    private String pic;
    private String cover_pic;
    private String level_pic;
    private String create_time;
    /**
     * view_count is text while comment_num and collect_count are ints, so only the last two can be
     * counted up without parsing.
     */
    private String view_count;
    /**
     * iscollect has no getter: it is read and written as a public field, and toString includes it.
     */
    public int iscollect;
    public int collect_count;
    private int comment_num;
    private String url;
    private String share;
    private String share_url;
    /**
     * kol stays null when no author was filled in; GameDetailActivity hides its author row when
     * the Kol it receives is null.
     */
    private Kol kol;
    private List<IssueGame> game_list;

    public String getIssue_id() {
        return issue_id;
    }

    public int getFunction_id() {
        return function_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public String getLevel_pic() {
        return level_pic;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getView_count() {
        return view_count;
    }

    public int getCollect_count() {
        return collect_count;
    }

    public int getComment_num() {
        return comment_num;
    }

    public String getUrl() {
        return url;
    }

    public String getShare() {
        return share;
    }

    public String getShare_url() {
        return share_url;
    }

    public Kol getKol() {
        return kol;
    }

    public List<IssueGame> getGame_list() {
        return game_list;
    }

    @Override
    public String toString() {
        return "IssueDetailResultBean{issue_id=" + issue_id + ", title=" + title + ", comment_num=" + comment_num + ", collect_count=" + collect_count + ", iscollect=" + iscollect + "}";
    }

    /** The author (KOL) of an issue or article; isfollow 1 = the user follows them. */
    public static class Kol implements Serializable {
        /**
         * id and isfollow are public ints that default to 0 when not filled. Only isfollow also
         * has a setter, so a follow toggle can update this object in place.
         */
        public int id;
        public int isfollow;
        private String nickname;
        private String cover_pic;
        private String level_pic;

        public int getId() {
            return id;
        }

        public int getIsfollow() {
            return isfollow;
        }

        public void setIsfollow(int isfollow) {
            this.isfollow = isfollow;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCover_pic() {
            return cover_pic;
        }

        public String getLevel_pic() {
            return level_pic;
        }
    }
}
