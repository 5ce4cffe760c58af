package com.lanvinix.wallet.gameshop.bean;

/**
 * EventBus: the download state of task id (game gameId) changed; status is the new one, or null to look it up.
 */
public class DownStatusChangeEvent {
    public int id;
    public String gameId;
    public Integer status;

    public DownStatusChangeEvent(int id, String gameId, Integer status) {
        this.id = id;
        this.gameId = gameId;
        this.status = status;
    }
}
