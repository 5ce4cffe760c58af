package com.lanvinix.wallet.domain;

/**
 * A game of the trading centre: its Android (adid) and iOS (iosid) ids, name, pictures (icon, tran_pic for the
 * trading centre's cells) and the store's details.
 */
public class TradeGameResultBean {
    public String gameid;
    public String name;
    public String desc;
    public String icon;
    public String gametype;
    public String type;
    public String size;
    public String androidurl;
    public String downcnt;
    public String packagename;
    public String adid;
    public String iosid;
    public String tran_pic;
}
