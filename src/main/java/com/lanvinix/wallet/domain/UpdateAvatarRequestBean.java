package com.lanvinix.wallet.domain;

/**
 * Upload an avatar: the picture as Base64 PNG.
 */
public class UpdateAvatarRequestBean extends BaseRequestBean {
    private String img;

    public void setImg(String img) {
        this.img = img;
    }
}
