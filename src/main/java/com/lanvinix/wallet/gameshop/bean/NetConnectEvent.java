package com.lanvinix.wallet.gameshop.bean;

/**
 * EventBus: the network changed; type 1 = connected, else lost.
 */
public class NetConnectEvent {
    public int type;
}
