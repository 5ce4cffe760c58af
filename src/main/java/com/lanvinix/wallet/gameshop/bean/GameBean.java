/*
 * Holds one store game. Many fields have both a getter and a setter. adid and iosid are public
 * with setters only, and downlink has only a setter. is_mine, star_cnt, rank, distype, rebate,
 * discount, giftcnt and newscnt have getters only. The class is Serializable, so it and its
 * subclasses (IssueGame, GameDetailBean.Detail) can be passed in an Intent. CommentStar is
 * Serializable too, since Detail keeps a list of them.
 */
package com.lanvinix.wallet.gameshop.bean;

import java.io.Serializable;

/**
 * A game of the store: ids (gameid; adid / iosid on the trade side), name, icon, texts, download link and package,
 * counts, rank and stars, discount (distype 1) or rebate (distype 2), is_mine 2 = a mining game; itemPosition = its row.
 */
public class GameBean implements Serializable {
    private String gameid;
    public String adid;
    public String iosid;
    private String gamename;
    private String icon;
    private String oneword;
    private String desc;
    private String type;
    /**
     * size, downcnt, giftcnt and newscnt are strings, so any numeric use needs parsing; of the
     * counts, only star_cnt is an int.
     */
    private String size;
    private String downcnt;
    private String downlink;
    private String androidurl;
    private String url;
    private String packagename;
    private int is_mine;
    private int star_cnt;
    private String rank;
    /**
     * distype is a String, so the discount and rebate types 1 and 2 arrive as the texts "1" and
     * "2" and must be compared as text.
     */
    private String distype;
    private String rebate;
    private String discount;
    private String giftcnt;
    private String newscnt;
    /**
     * itemPosition describes the list, not the game: a list sets it with setItemPosition to
     * remember the row the game is shown in.
     */
    private int itemPosition;

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setIosid(String iosid) {
        this.iosid = iosid;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getOneword() {
        return oneword;
    }

    public void setOneword(String oneword) {
        this.oneword = oneword;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDowncnt() {
        return downcnt;
    }

    public void setDowncnt(String downcnt) {
        this.downcnt = downcnt;
    }

    public void setDownlink(String downlink) {
        this.downlink = downlink;
    }

    public String getAndroidurl() {
        return androidurl;
    }

    public void setAndroidurl(String androidurl) {
        this.androidurl = androidurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public int getIs_mine() {
        return is_mine;
    }

    public int getStar_cnt() {
        return star_cnt;
    }

    public String getRank() {
        return rank;
    }

    public String getDistype() {
        return distype;
    }

    public String getRebate() {
        return rebate;
    }

    public String getDiscount() {
        return discount;
    }

    public String getGiftcnt() {
        return giftcnt;
    }

    public String getNewscnt() {
        return newscnt;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    /** How many ratings gave one number of stars. */
    public static class CommentStar implements Serializable {
        /**
         * count is the number of ratings for one star level. The level itself is not stored, so it
         * must come from the item's place in its list.
         */
        private int count;

        public int getCount() {
            return count;
        }
    }
}
