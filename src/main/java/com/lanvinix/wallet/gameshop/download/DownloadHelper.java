package com.lanvinix.wallet.gameshop.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.download.DownloadManager2;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.lanvinix.wallet.gameshop.listener.GameBeanHolder;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.welvivex.application.BaseApplication;

import java.io.File;

/**
 * Starts, pauses and resumes a game's download (one task a game, kept by DownloadManager2) and installs the finished
 * APK through the system's installer.
 */
public class DownloadHelper {
    public static void startDownload(GameBeanHolder holder, FileDownloadListener listener) {
        startDownload(holder.getGameBean(), listener);
    }

    /** Starts (or resumes) the game's download, making its task first; the listener hears its progress. */
    public static void startDownload(GameBean game, FileDownloadListener listener) {
        DownloadManager2 manager = DownloadManager2.getInstance();
        TasksManagerModel task = manager.getTaskByGameId(game.getGameid());
        if (task == null) {
            String url = TextUtils.isEmpty(game.getAndroidurl()) ? game.getUrl() : game.getAndroidurl();
            String path = AppConfig.downloadDir + File.separator + game.getGameid() + ".apk";
            task = manager.createTask(url, game.getPackagename(), path, game.getSize());
            if (task == null) {
                return;
            }
            task.setGame(game.getGameid(), game.getGamename(), game.getIcon());
            manager.saveTask(task);
        }
        FileDownloader.getImpl().create(task.getUrl()).setPath(task.getPath()).setListener(listener)
                .setCallbackProgressTimes(100).setMinIntervalUpdateSpeed(400).start();
    }

    /** A click on a game's download button that isn't installed: pause a running download, install a finished one, else start. */
    public static void handleDownloadClick(TasksManagerModel task, GameBeanHolder holder, FileDownloadListener listener) {
        toggleDownload(BaseApplication.getInstance(), task, holder.getGameBean(), listener);
    }

    public static void toggleDownload(Context context, TasksManagerModel task, GameBean game, FileDownloadListener listener) {
        if (task == null) {
            task = DownloadManager2.getInstance().getTaskByGameId(game.getGameid());
        }
        if (task == null) {
            startDownload(game, listener);
            return;
        }
        switch (FileDownloader.getImpl().getStatus(task.getUrl(), task.getPath())) {
            case 1:
            case 2:
            case 3:
            case 6:
                FileDownloader.getImpl().pause(task.getId());
                break;
            case -3:
            case 4:
                if (new File(task.getPath()).exists()) {
                    installApk(context, task);
                    break;
                }
                FileDownloader.getImpl().clear(task.getId(), task.getPath());
                startDownload(game, listener);
                break;
            default:
                startDownload(game, listener);
                break;
        }
    }

    /** Hands the APK to the system's installer (once installed, the main screen's AppInstallReceiver marks the task). */
    public static void installApk(Context context, TasksManagerModel task) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(task.getPath())), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }
}
