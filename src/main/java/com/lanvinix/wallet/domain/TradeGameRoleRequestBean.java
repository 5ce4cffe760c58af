package com.lanvinix.wallet.domain;

/**
 * The roles of one of the user's sub-accounts (child_id).
 */
public class TradeGameRoleRequestBean extends BaseRequestBean {
    public String child_id;
}
