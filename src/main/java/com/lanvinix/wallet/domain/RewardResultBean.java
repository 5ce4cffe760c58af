package com.lanvinix.wallet.domain;

import java.io.Serializable;

/**
 * The reward an action earned: amount of the token symbol (also handed on as the login reward extra).
 */
public class RewardResultBean implements Serializable {
    private float amount;
    private String symbol;

    public float getAmount() {
        return amount;
    }

    public String getSymbol() {
        return symbol;
    }
}
