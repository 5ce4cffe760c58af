package com.lanvinix.wallet.game.model;

import com.lanvinix.wallet.gameshop.bean.GameBean;

/**
 * A game as an issue lists it: a GameBean with its own name and one-line publicity.
 */
public class IssueGame extends GameBean {
    private String name;
    private String publicity;

    public String getName() {
        return name;
    }

    public String getPublicity() {
        return publicity;
    }
}
