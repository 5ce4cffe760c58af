package com.lanvinix.wallet.game.domain;

import com.lanvinix.wallet.domain.ListBaseRequestBean;

/**
 * A page of a follow list: type 1 the user's fans, 2 the users they follow.
 */
public class FollowListRequestBean extends ListBaseRequestBean {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
