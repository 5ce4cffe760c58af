package com.lanvinix.wallet.domain;

/**
 * Take a preset avatar (its picture URL) as the user's avatar.
 */
public class HeadSetRequestBean extends BaseRequestBean {
    private String pic;

    public void setPic(String pic) {
        this.pic = pic;
    }
}
