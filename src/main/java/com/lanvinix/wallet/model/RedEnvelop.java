package com.lanvinix.wallet.model;

import java.io.Serializable;
import java.util.List;

/**
 * A red packet as the server lists it: who set it (username), the total amount of symbol split into max_user
 * packets, the memo (JSON of a RemarkInfo), when it was made (ms), and the users who claimed a share.
 */
public class RedEnvelop implements Serializable {
    public String red_envelop_id;
    public String username;
    public double amount;
    /** The amount as text, as the list row shows it beside the symbol. */
    public String number;
    public String symbol;
    public String icon;
    public int max_user;
    public String memo;
    public long create_time;
    public List<User> users;

    public String getRed_envelop_id() {
        return red_envelop_id;
    }

    public String getUsername() {
        return username;
    }

    public double getAmount() {
        return amount;
    }

    public String getNumber() {
        return number;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getMax_user() {
        return max_user;
    }

    public String getMemo() {
        return memo;
    }

    public long getCreate_time() {
        return create_time;
    }
}
