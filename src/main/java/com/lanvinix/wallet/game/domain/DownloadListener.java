/*
 * Callbacks through which the JavaScript bridge reports binding, start and pause for a game and
 * queries its status by game id.
 */
package com.lanvinix.wallet.game.domain;

public interface DownloadListener {
    void onBind(String gameId, String gameName, String gameImg);

    void onDownloadPause(String gameId);

    void onDownloadComplete(String gameId);

    void onDownloadStart(String gameId);

    void onDownloadprocess(String gameId, int progress);

    void onDownloadStatus(String gameId, int status);

    int getStatus(String gameId);
}
