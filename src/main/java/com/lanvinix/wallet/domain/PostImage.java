package com.lanvinix.wallet.domain;

/**
 * The answer of a picture upload: code (200 = done) and the uploaded pictures (ids or URLs).
 */
public class PostImage {
    private String code;
    private String[] data;

    public String getCode() {
        return code;
    }

    public String[] getData() {
        return data;
    }
}
