package com.lanvinix.wallet.domain;

/**
 * One card of the welfare hub: its id picks the screen it opens (1 lucky draw, 2 cash withdrawal, 3 red packets,
 * 4 invitations, 5 time-token draw).
 */
public class WalfareBean {
    private int id;
    private String title;
    private String content;
    private String pic;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }
}
