package com.lanvinix.wallet.domain;

/**
 * The answer of a user-info change (no fields read).
 */
public class UpdateUserInfoResultBean {

}
