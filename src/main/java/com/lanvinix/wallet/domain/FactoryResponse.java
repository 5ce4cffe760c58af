package com.lanvinix.wallet.domain;

/**
 * A game publisher of the ranking's 厂商 page: id, name and banner picture.
 */
public class FactoryResponse {
    private int id;
    private String name;
    private String background;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBackground() {
        return background;
    }
}
