package com.lanvinix.wallet.domain;

/**
 * A game on a creator's page: id, name, icon, one-line publicity and its star count.
 */
public class KOLGameListResponse {
    private int game_id;
    private String game_name;
    private String game_icon;
    private String publicity;
    private int star_cnt;

    public int getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public String getPublicity() {
        return publicity;
    }

    public int getStar_cnt() {
        return star_cnt;
    }
}
