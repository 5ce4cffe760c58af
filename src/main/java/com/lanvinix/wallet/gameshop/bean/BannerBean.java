package com.lanvinix.wallet.gameshop.bean;

/**
 * A banner of the trade centre: picture and title, and the game (android adid or iOS iosid, name) it opens.
 */
public class BannerBean {
    private String pic;
    private String title;
    private String name;
    private String adid;
    private String iosid;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getAdid() {
        return adid;
    }

    public String getIosid() {
        return iosid;
    }
}
