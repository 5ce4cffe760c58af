package com.lanvinix.wallet.gameshop.bean;

/**
 * EventBus: the download of task id (game gameId) is handed to the next view bound to that game.
 */
public class DownStatus {
    public int id;
    public String gameId;

    public DownStatus(int id, String gameId) {
        this.id = id;
        this.gameId = gameId;
    }
}
