/*
 * Carries the two values of a follow or unfollow request; both are only written, through the
 * setters, and read by whatever serializes the bean.
 */
package com.lanvinix.wallet.game.domain;

import com.lanvinix.wallet.domain.BaseRequestBean;

/**
 * Follow (type 1) or unfollow (type 2) a user.
 */
public class FollowRequestBean extends BaseRequestBean {
    private int follow_who;
    private int type;

    public void setFollow_who(int follow_who) {
        this.follow_who = follow_who;
    }

    public void setType(int type) {
        this.type = type;
    }
}
