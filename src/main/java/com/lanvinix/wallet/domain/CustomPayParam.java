package com.lanvinix.wallet.domain;

/**
 * The order of a token purchase: its price and the product's name.
 */
public class CustomPayParam {
    private float product_price;
    private String product_name;

    public float getProduct_price() {
        return product_price;
    }

    public void setProduct_price(float product_price) {
        this.product_price = product_price;
    }

    public String getProduct_name() {
        return product_name;
    }
}
