package com.lanvinix.wallet.domain;

/**
 * The uploaded avatar's URL.
 */
public class UpdateAvatarResultBean {
    public String portrait;
}
