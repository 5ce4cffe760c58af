package com.lanvinix.wallet.gameshop.bean;

/**
 * A download task record: FileDownloader id, url and file path, the game (id, name, package, size in bytes as text) and
 * its status (FileDownloader status, or 8 = installed). The task store (download.TaskDatabase) makes them.
 */
public class TasksManagerModel {
    private int id;
    private String url;
    private String path;
    private String gameId;
    private String gameName;
    private String packageName;
    private String gameSize;
    private String gameIcon;
    private int status;

    public TasksManagerModel(int id, String url, String path, String packageName, String gameSize) {
        this.id = id;
        this.url = url;
        this.path = path;
        this.packageName = packageName;
        this.gameSize = gameSize;
    }

    /** The game the task downloads: its id (the key views look tasks up by), name and icon. */
    public void setGame(String gameId, String gameName, String gameIcon) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameIcon = gameIcon;
    }

    public String getGameIcon() {
        return gameIcon;
    }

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
