package com.lanvinix.wallet.event;

/**
 * Posted when a comment (id) was liked (like 1) or the like taken back (0) elsewhere, so that lists showing it update.
 */
public class LikeEvent {
    private final int id;
    private final int like;

    public LikeEvent(int id, int like) {
        this.id = id;
        this.like = like;
    }

    public int getId() {
        return id;
    }

    public int isLike() {
        return like;
    }
}
