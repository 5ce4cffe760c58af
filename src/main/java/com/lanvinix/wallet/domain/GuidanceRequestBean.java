package com.lanvinix.wallet.domain;

/**
 * The chosen tag ids and followed creator ids, each joined with ",".
 */
public class GuidanceRequestBean extends BaseRequestBean {
    private String tags;
    private String kols;

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setKols(String kols) {
        this.kols = kols;
    }
}
