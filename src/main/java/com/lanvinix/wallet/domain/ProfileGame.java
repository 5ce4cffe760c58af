package com.lanvinix.wallet.domain;

import com.lanvinix.wallet.gameshop.bean.GameBean;

/**
 * A game of the profile's lists (played, favourites), under its own field names; the row copies them into the
 * GameBean fields the download button reads. Its stars are GameBean's star_cnt.
 */
public class ProfileGame extends GameBean {
    private int game_id;
    private String game_icon;
    private String game_name;
    private String publicity;

    public int getGame_id() {
        return game_id;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getPublicity() {
        return publicity;
    }
}
