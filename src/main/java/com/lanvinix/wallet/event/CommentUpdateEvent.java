package com.lanvinix.wallet.event;

/**
 * Posted when the comments of a subject changed; type 1 asks the comment list to load again from page 1.
 */
public class CommentUpdateEvent {
    private final int type;

    public CommentUpdateEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
