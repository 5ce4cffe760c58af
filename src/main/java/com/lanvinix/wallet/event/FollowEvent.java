package com.lanvinix.wallet.event;

/**
 * Posted when the user follows (follow true) or unfollows the user uid, so that every screen
 * showing that user's follow button updates it.
 */
public class FollowEvent {

    private final int uid;
    private final boolean follow;

    public FollowEvent(int uid, boolean follow) {
        this.uid = uid;
        this.follow = follow;
    }

    public int getUid() {
        return uid;
    }

    public boolean isFollow() {
        return follow;
    }
}
