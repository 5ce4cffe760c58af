package com.lanvinix.wallet.gameshop.bean;

/**
 * A download task record: FileDownloader id, url and file path, the game (id, name, package, size in bytes as text) and
 * its status (FileDownloader status, or 8 = installed).
 */
public class TasksManagerModel {
    private int id;
    private String url;
    private String path;
    private String gameId;
    private String gameName;
    private String packageName;
    private String gameSize;
    private int status;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getGameSize() {
        return gameSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
