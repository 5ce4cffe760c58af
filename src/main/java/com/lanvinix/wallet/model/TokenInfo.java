/*
 * Serializable holder of one token's symbol, icon and two balances.
 */
package com.lanvinix.wallet.model;

import java.io.Serializable;

public class TokenInfo implements Serializable {

    public String symbol;
    public String icon;
    public double balance;
    public double balance_rmb;
}
