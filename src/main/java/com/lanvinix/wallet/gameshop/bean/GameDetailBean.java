package com.lanvinix.wallet.gameshop.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's detail page from GameApi (code 404 = no such game): the game with its version, language, score (out of 5),
 * how many ratings gave 1..5 stars, how many users collected it and its screenshots.
 */
public class GameDetailBean {
    private int code;
    private Detail data;

    public int getCode() {
        return code;
    }

    public Detail getData() {
        return data;
    }

    public static class Detail extends GameBean {
        private String version;
        private String language;
        private float score;
        private List<CommentStar> comment_star;
        private int collect_count;
        private ArrayList<String> images;

        public String getVersion() {
            return version;
        }

        public String getLanguage() {
            return language;
        }

        public float getScore() {
            return score;
        }

        public List<CommentStar> getComment_star() {
            return comment_star;
        }

        public int getCollect_count() {
            return collect_count;
        }

        public ArrayList<String> getImages() {
            return images;
        }
    }
}
