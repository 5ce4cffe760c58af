package com.lanvinix.wallet.domain;

/**
 * A listing to publish (gameid, childMemId, roleid, product_name, price, desc, type 2 = game account), to edit
 * (id with the new values), or to act on by its id alone (buy, with the SMS code smscode; change price; off or on
 * the shelf; withdraw).
 */
public class TradePublishRequestBean extends BaseRequestBean {
    private String id;
    private String desc;
    private String gameid;
    private String product_name;
    private String childMemId;
    private String roleid;
    private String smscode;
    private float price;
    private int type;

    public void setId(String id) {
        this.id = id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setChildMemId(String childMemId) {
        this.childMemId = childMemId;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setType(int type) {
        this.type = type;
    }
}
