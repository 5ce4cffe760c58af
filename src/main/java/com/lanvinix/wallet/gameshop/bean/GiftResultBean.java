package com.lanvinix.wallet.gameshop.bean;

/**
 * The gift code taken.
 */
public class GiftResultBean {
    private String giftcode;

    public String getGiftcode() {
        return giftcode;
    }
}
