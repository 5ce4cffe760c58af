package com.lanvinix.wallet.domain;

/**
 * The home tab's balances: TT held (ttProperty), TT earned today (ttPropertyDay) and the wallet's total value (property).
 */
public class HomeMgcPropertyResultBean {
    private String ttProperty;
    private String ttPropertyDay;
    private String property;

    public String getTtProperty() {
        return ttProperty;
    }

    public String getTtPropertyDay() {
        return ttPropertyDay;
    }

    public String getProperty() {
        return property;
    }
}
