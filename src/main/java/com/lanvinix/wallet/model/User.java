package com.lanvinix.wallet.model;

import java.io.Serializable;

/**
 * One user who claimed a share of a red packet: name, portrait, the amount, its value in RMB, and when (ms).
 */
public class User implements Serializable {
    public String username;
    public String portrait;
    public double amount;
    public double balance_rmb;
    public long timestamp;

    public String getPortrait() {
        return portrait;
    }
}
