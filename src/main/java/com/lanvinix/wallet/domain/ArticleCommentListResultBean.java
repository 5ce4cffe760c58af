package com.lanvinix.wallet.domain;

import java.util.List;

/**
 * A comment on an article or a post: id, who wrote it and when, its likes (parse) and whether the user liked it
 * (is_support 1), and its content blocks.
 */
public class ArticleCommentListResultBean {
    private int id;
    private User user;
    private String create_time;
    private int parse;
    private int is_support;
    private List<CommentBean> content_new;

    public static class User {
        private int uid;
        private String nickname;
        private String avatar128;
        private String level_pic;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar128() {
            return avatar128;
        }

        public String getLevel_pic() {
            return level_pic;
        }
    }

    public int getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getParse() {
        return parse;
    }

    public int getIs_support() {
        return is_support;
    }

    public List<CommentBean> getContent_new() {
        return content_new;
    }
}
