package com.lanvinix.wallet.domain;

/**
 * A role of a sub-account: its id and name.
 */
public class TradeGameRoleResultBean {
    public String role;
    public String id;
}
