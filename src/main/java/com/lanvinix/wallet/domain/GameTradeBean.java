package com.lanvinix.wallet.domain;

import java.io.Serializable;

/**
 * One account listing of the trading centre: the account (game, sub-account childMemId, role, server, platform
 * classify "3" = Android), what the seller wrote (name, price in MGCT, description), the seller's mobile and the
 * listing's status ("0".."6" as R.array.trade_status: 1 in review, 2 on sale, 3 off the shelf, 5 sold, 6 refused).
 * Passed between screens as an Intent extra.
 */
public class GameTradeBean implements Serializable {
    public String id;
    public String pic;
    public String product_name;
    public String server;
    public String push_time;
    public String end_time;
    public String game_name;
    public String classify;
    public String desc;
    public String status;
    public String mobile;
    public String gameid;
    public String childMemId;
    public String roleid;
    public String role;
    public String recharge_amount;
    public int cnt;
    public String time;
    public float price;
    public int type;
}
