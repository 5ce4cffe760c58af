/*
 * Data holder for one section of the game shop home page: a title, a total count, a game list and
 * two gift lists. Setters store references as given and getters return them unchanged, so a list
 * stays null until it is set.
 */
package com.lanvinix.wallet.gameshop.model;

import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.bean.GiftCodeBean;

import java.util.List;

/**
 * 游戏商店的主页数据
 */
public class GameShopData {

    private String title;
    /**
     * Set independently of games, so it can differ from the size of that list.
     */
    private int total;//	数量
    private List<GameBean> games;
    private List<GiftCodeBean.Gift> gifts;
    /**
     * Kept apart from gifts even though both lists hold the same element type.
     */
    private List<GiftCodeBean.Gift> exclusiveGifts;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<GameBean> getGames() {
        return games;
    }

    public void setGames(List<GameBean> games) {
        this.games = games;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<GiftCodeBean.Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftCodeBean.Gift> gifts) {
        this.gifts = gifts;
    }

    public List<GiftCodeBean.Gift> getExclusiveGifts() {
        return exclusiveGifts;
    }

    public void setExclusiveGifts(List<GiftCodeBean.Gift> exclusiveGifts) {
        this.exclusiveGifts = exclusiveGifts;
    }
}
