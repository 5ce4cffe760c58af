/*
 * Keeps the stored download tasks in step with FileDownloader. A single shared monitor is called
 * when each download starts and when it is over. It looks up the task by its FileDownloader id,
 * stores the status the download has at that moment, and posts a DownStatusChangeEvent so the
 * manager's lists and rows can redraw.
 */
package com.lanvinix.wallet.gameshop.listener;

import com.lanvinix.wallet.download.DownloadManager2;
import com.lanvinix.wallet.gameshop.bean.DownStatusChangeEvent;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadMonitor;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches every download (FileDownloader's global monitor): when one starts or stops (finished, paused, failed) it
 * keeps the task's status and tells the views showing the game (DownStatusChangeEvent).
 */
public class DownloadMonitor implements FileDownloadMonitor.IMonitor {
    private static final DownloadMonitor INSTANCE = new DownloadMonitor();

    public static DownloadMonitor getInstance() {
        return INSTANCE;
    }

    @Override
    public void onRequestStart(int count, boolean serial, FileDownloadListener listener) {
    }

    @Override
    public void onRequestStart(BaseDownloadTask task) {
    }

    @Override
    public void onTaskBegin(BaseDownloadTask task) {
    }

    @Override
    public void onTaskStarted(BaseDownloadTask task) {
        // Start and end both go through report with the download's current status, so one path
        // handles storing and announcing.
        report(task.getId(), task.getStatus());
    }

    @Override
    public void onTaskOver(BaseDownloadTask task) {
        report(task.getId(), task.getStatus());
    }

    private void report(int taskId, int status) {
        TasksManagerModel task = DownloadManager2.getInstance().getTaskById(taskId);
        // Downloads that the task store holds no task for are ignored, so nothing is saved or
        // posted for them.
        if (task == null) {
            return;
        }
        task.setStatus(status);
        // The status is saved before the event is posted, so the store already holds it when
        // subscribers react.
        DownloadManager2.getInstance().saveTask(task);
        EventBus.getDefault().post(new DownStatusChangeEvent(taskId, task.getGameId(), status));
    }
}
