package com.lanvinix.wallet.event;

/**
 * Posted after a listing changed (bought, published, edited, repriced, off or on the shelf), so that every trade
 * list on screen loads again.
 */
public class TradeUpdateEvent {

    private final int type;

    public TradeUpdateEvent(int type) {
        this.type = type;
    }
}
