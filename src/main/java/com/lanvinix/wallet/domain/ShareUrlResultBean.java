package com.lanvinix.wallet.domain;

/**
 * The link to share.
 */
public class ShareUrlResultBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
