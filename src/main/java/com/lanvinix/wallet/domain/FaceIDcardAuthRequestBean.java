package com.lanvinix.wallet.domain;

/**
 * The real-name check: name and ID card number, and the SHA-256 of the face picture that was compared.
 */
public class FaceIDcardAuthRequestBean extends BaseRequestBean {
    private String name;
    private String cardno;
    private String portrait;

    public void setName(String name) {
        this.name = name;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
