package com.lanvinix.wallet.gameshop.bean;

import java.util.List;

/**
 * A page of games from GameApi: code (404 = none) and the page with the total count.
 */
public class GameListBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<GameBean> game_list;
        private int count;

        public List<GameBean> getGame_list() {
            return game_list;
        }

        public int getCount() {
            return count;
        }
    }
}
