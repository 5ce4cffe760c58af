package com.lanvinix.wallet.domain;

/**
 * A game category of the ranking's 分类 page: id, name and picture.
 */
public class ClassIficationResponse {
    private int id;
    private String name;
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
