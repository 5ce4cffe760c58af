/*
 * Combines the FileDownloader library with a local TaskDatabase of task records. connectService
 * binds the download service, points the library's default save root at AppConfig.downloadDir, and
 * installs a global monitor. Stored records supply the id and path used to ask the library for
 * status, totals and progress. Ids and keys built from a URL depend on that default save root, so
 * connectService should run before them. The single instance comes lazily from the nested holder
 * class.
 */
package com.lanvinix.wallet.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.game.sdk.log.L;
import com.welvivex.utils.DensityUtils;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.FileDownloader;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.lanvinix.wallet.gameshop.listener.DownloadMonitor;

import java.io.File;
import java.util.List;

public class DownloadManager2 {
    private static final String TAG = "DownloadManager2";
    /**
     * Maps library status codes to display labels, filled once in the static block; several codes
     * share one label.
     */
    private static SparseArray<String> statusTexts = new SparseArray<>();
    private FileDownloadConnectListener connectionListener;
    private TaskDatabase taskDatabase = new TaskDatabase();

    public static DownloadManager2 getInstance() {
        return com.lanvinix.wallet.download.DownloadManager2.SingletonHolder.INSTANCE;
    }

    private DownloadManager2() {
    }

    public void connectService() {
        // The bind and listener swap happen only while disconnected; the old listener is removed
        // first so just one stays registered.
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
            if (this.connectionListener != null) {
                FileDownloader.getImpl().removeServiceConnectListener(this.connectionListener);
            }

            this.connectionListener = new FileDownloadConnectListener() {
                @Override
                public void connected() {
                    L.d(com.lanvinix.wallet.download.DownloadManager2.TAG, "下载服务已经连接成功！");
                }

                @Override
                public void disconnected() {
                    L.d(com.lanvinix.wallet.download.DownloadManager2.TAG, "下载服务解除连接！");
                }
            };
            FileDownloader.getImpl().addServiceConnectListener(this.connectionListener);
        }

        // Runs on every call, connected or not, so later default save paths land under the app's
        // download directory.
        FileDownloadUtils.setDefaultSaveRootPath(AppConfig.downloadDir);
        // Installs this app's monitor only if none is set, leaving an existing global monitor in
        // place.
        if (FileDownloadMonitor.getMonitor() == null) {
            FileDownloadMonitor.setGlobalMonitor(DownloadMonitor.getInstance());
        }

    }

    /**
     * The same URL yields the same id as long as the default save root is unchanged.
     */
    public int getTaskId(String url) {
        String path = FileDownloadUtils.getDefaultSaveFilePath(url);
        return FileDownloadUtils.generateId(url, path);
    }

    private void disconnectService() {
        FileDownloader.getImpl().removeServiceConnectListener(this.connectionListener);
        this.connectionListener = null;
    }

    public boolean isServiceConnected() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    public boolean isTaskInstalled(Context context, String gameId) {
        TasksManagerModel taskEntity = this.taskDatabase.findByGameId(gameId);
        int downloadId = taskEntity.getId();
        // -3 is the downloader's completed status
        int status = FileDownloader.getImpl().getStatus(downloadId, taskEntity.getPath());
        // True only when the download has completed and the record's package is installed on the
        // device.
        return status == -3 && DensityUtils.isAppInstalled(context, taskEntity.getPackageName());
    }

    public TasksManagerModel getTask(String key, String value) {
        return this.taskDatabase.findBy(key, value);
    }

    public TasksManagerModel getTaskById(int id) {
        // The numeric id is turned into a string to query the "id" column through the generic
        // lookup.
        return this.taskDatabase.findBy("id", id + "");
    }

    /**
     * Any exception from the database is printed and swallowed, so callers get null on failure and
     * must check for it.
     */
    public TasksManagerModel createTask(String url, String packageName, String downloadPath, String gameSize) {
        try {
            return this.taskDatabase.create(url, packageName, downloadPath, gameSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public TasksManagerModel getTaskByGameId(String gameId) {
        return this.taskDatabase.findByGameId(gameId);
    }


    public List<TasksManagerModel> getAllTasks() {
        return this.taskDatabase.findAll();
    }

    public boolean saveTask(TasksManagerModel taskModel) {
        try {
            return this.taskDatabase.save(taskModel);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean removeTask(TasksManagerModel taskModel) {
        // Clears the library's data for this id and path before the record is deleted, while its
        // id and path can still be read from the model.
        FileDownloader.getImpl().clear(taskModel.getId(), taskModel.getPath());
        return this.taskDatabase.deleteById(taskModel.getId());
    }

    public boolean removeTaskById(int id) {
        return this.taskDatabase.deleteById(id);
    }

    public boolean removeTaskByUrl(String url) {
        return this.taskDatabase.deleteByUrl(url);
    }

    public int getDownloadStatus(int id, String path) {
        return FileDownloader.getImpl().getStatus(id, path);
    }

    public long getTotalBytes(int id) {
        long total = FileDownloader.getImpl().getTotal(id);
        // A zero total falls back first to the record's stored game size, for example "1048576"
        // gives 1048576 bytes, and only without a stored size to the length of the file on disk; a
        // non-numeric size leaves 0.
        if (total == 0L) {
            TasksManagerModel taskEntity = getInstance().getTaskById(id);
            if (taskEntity != null && taskEntity.getGameSize() != null) {
                try {
                    total = Long.parseLong(taskEntity.getGameSize());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (taskEntity != null) {
                File file = new File(taskEntity.getPath());
                if (file.exists() && file.isFile()) {
                    total = file.length();
                }
            }
        }

        return total;
    }

    public int getProgress(int id) {
        long total = FileDownloader.getImpl().getTotal(id);
        long soFar = FileDownloader.getImpl().getSoFar(id);
        // Integer percentage, truncated: 512 of 2048 bytes gives 25; a zero or negative total
        // gives 0 instead of dividing.
        return total <= 0L ? 0 : (int) ((double) soFar * 100.0D / (double) total);
    }

    public long getDownloadedBytes(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    public String getTaskKey(String url) {
        // A null or empty URL gives null rather than a path.
        return TextUtils.isEmpty(url) ? null : FileDownloadUtils.getDefaultSaveFilePath(url);
    }

    public boolean isDownloadCompleted(int status) {
        return status == -3;
    }

    /** The label of a status (the download manager's rows show it). */
    public String getStatusText(int status) {
        // Codes missing from the table come back as an empty label.
        return statusTexts.get(status, "");
    }

    static {
        statusTexts.put(0, "失效");
        statusTexts.put(1, "等待");
        statusTexts.put(2, "下载中");
        statusTexts.put(3, "下载中");
        statusTexts.put(6, "下载中");
        statusTexts.put(4, "安装");
        statusTexts.put(5, "重试");
        statusTexts.put(-3, "安装");
        statusTexts.put(-2, "暂停");
        statusTexts.put(-1, "错误");
        statusTexts.put(-4, "警告");
        statusTexts.put(8, "启动");
    }

    /**
     * The JVM initializes this holder on the first getInstance call, which creates the instance
     * lazily and only once, even across threads.
     */
    private static final class SingletonHolder {
        private static final DownloadManager2 INSTANCE = new DownloadManager2();
    }

}
