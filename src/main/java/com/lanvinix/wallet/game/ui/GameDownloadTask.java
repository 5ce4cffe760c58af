/*
 * Binds one game to its download so its progress, completion and status reach a DownloadListener.
 * bind looks up the stored task model for the game and attaches downloadCallback to the running
 * FileDownloader task, and that callback feeds progress and completion back. While alive, the
 * object is registered on the default EventBus and reacts to status, status-change and network
 * events for its own game id only. DetailProgessLayoutView.resumeState is a shared flag: release
 * may hand re-attachment to other subscribers through a DownStatus event, and onDownStatus clears
 * the flag after one re-attach. release must be called to unregister from EventBus and drop the
 * callback.
 */
package com.lanvinix.wallet.game.ui;

import android.content.Context;

import com.welvivex.log.Logger;
import com.welvivex.utils.DensityUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lanvinix.wallet.download.DownloadManager2;
import com.lanvinix.wallet.game.domain.DownloadListener;
import com.lanvinix.wallet.gameshop.bean.DownStatus;
import com.lanvinix.wallet.gameshop.bean.DownStatusChangeEvent;
import com.lanvinix.wallet.gameshop.bean.DownTaskDeleteEvent;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.bean.NetConnectEvent;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.lanvinix.wallet.gameshop.download.DownloadHelper;
import com.lanvinix.wallet.gameshop.ui.view.DetailProgessLayoutView;
import com.lanvinix.wallet.receiver.AppInstallReceiver;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameDownloadTask {
    private static final String TAG = "DownloadTask";

    /**
     * Stored download record for gameBean. It is null until bind finds one, and several handlers
     * re-read it from DownloadManager2 before use.
     */
    private TasksManagerModel taskModel;
    private Context context;


    DownloadListener listener;
    /**
     * Game this task is bound to. Every event handler returns early while it is null, so nothing
     * happens before bind.
     */
    private GameBean gameBean;

    public GameDownloadTask(Context context, DownloadListener listener) {
        this.context = context;
        this.listener = listener;
        // Registering here means each instance stays subscribed until release is called.
        EventBus.getDefault().register(this);
    }

    /**
     * Teardown order matters: the EventBus unregister comes first, so the DownStatus posted below
     * reaches other subscribers but not this instance's own onDownStatus.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Logger.debug(TAG, new Object[]{"EventBus unregister"});
        }
        if (taskModel != null) {
            // Removes downloadCallback from the running download so a released task no longer gets
            // progress or completion calls.
            FileDownloader.getImpl().replaceListener(taskModel.getId(), (FileDownloadListener) null);
            if (gameBean != null) {
                // When resumeState is 1, a DownStatus for this game is posted so another live
                // subscriber bound to the same game can re-attach its callback in onDownStatus.
                if (DetailProgessLayoutView.resumeState == 1) {
                    TasksManagerModel task = DownloadManager2.getInstance().getTaskByGameId(gameBean.getGameid());
                    if (task != null) {
                        EventBus.getDefault().post(new DownStatus(Integer.valueOf(task.getId()), task.getGameId()));
                    }
                }
            }
        }
    }

    /**
     * Must be called before startDownload or resumeDownload have anything to act on, because it
     * sets gameBean and taskModel.
     */
    public void bind(GameBean gameBean) {
        this.gameBean = gameBean;
        taskModel = DownloadManager2.getInstance().getTaskByGameId(gameBean.getGameid());

        // FileDownloader status 3 is progress; a download already in progress is started again
        // through DownloadHelper with this instance's callback.
        if (taskModel != null && (FileDownloader.getImpl().getStatus(taskModel.getUrl(), taskModel.getPath()) == 3)) {
            DownloadHelper.startDownload(gameBean, downloadCallback);
        }
        // 恢复下载
        resumeDownload();
    }

    public GameBean getGameBean() {
        return gameBean;
    }


    /**
     * Goes through DownloadHelper.toggleDownload with the current model; taskModel may be null
     * here if bind found no stored task.
     */
    public void startDownload() {
        DownloadHelper.toggleDownload(context, taskModel, gameBean, downloadCallback);
    }

    public void resumeDownload() {
        if (taskModel == null) {
            return;
        } else {
            // Status is read from the library by url and path, not from the stored model's own
            // status field.
            byte status = FileDownloader.getImpl().getStatus(taskModel.getUrl(), taskModel.getPath());
            Logger.debug(TAG, new Object[]{taskModel.getId() + " 恢复下载进度：  进度：" + DownloadManager2.getInstance().getTotalBytes(taskModel.getId()) + "--> " + DownloadManager2.getInstance().getDownloadedBytes(taskModel.getId())});
            // 仅对这些状态的任务重新绑定回调
            switch (status) {
                // Re-attaches only for warn (-4), started (6), pending (1), connected (2) and
                // progress (3). Paused, error, completed or unknown tasks keep their current
                // listener.
                case -4:
                case 6:
                case 1:
                case 2:
                case 3:
                    FileDownloader.getImpl().replaceListener(taskModel.getId(), downloadCallback);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shared callback handed to FileDownloader by bind, startDownload, resumeDownload and
     * onNetConnectEvent. It reports to listener using gameBean's id.
     */
    FileDownloadListener downloadCallback = new FileDownloadSampleListener() {
        @Override
        protected void progress(BaseDownloadTask task,
                          int soFarBytes, int totalBytes) {
            // A download started before a model existed leaves taskModel null, so it is looked up
            // lazily on the first progress tick.
            if (taskModel == null) {
                taskModel = DownloadManager2.getInstance().getTaskByGameId(gameBean.getGameid());
            }
            if (taskModel != null) {
                // The percentage comes from DownloadManager2 by task id, not from the
                // soFarBytes/totalBytes arguments.
                listener.onDownloadprocess(gameBean.getGameid(), DownloadManager2.getInstance().getProgress(taskModel.getId()));
            }
            Logger.debug(TAG, new Object[]{"下载中：" + task.getUrl() + "  进度：" + task.getSmallFileSoFarBytes() + "--> " + task.getSmallFileSoFarBytes()});
        }

        @Override
        protected void completed(BaseDownloadTask task) {

            if (task != null) {
                // Completion is reported twice: once as an event and once as status -3, the
                // library's completed value.
                listener.onDownloadComplete(gameBean.getGameid());
                listener.onDownloadStatus(gameBean.getGameid(), -3);

                if (taskModel == null) {
                    taskModel = DownloadManager2.getInstance().getTaskByGameId(gameBean.getGameid());
                }
                // The completed status is also written into the stored model so later lookups see
                // -3 without asking the downloader.
                taskModel.setStatus(-3);
                DownloadManager2.getInstance().saveTask(taskModel);

            }
        }
    };

    //===========================event  start=============================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownStatus(DownStatus event) {
        // Events can arrive before bind, so an unbound task ignores them.
        if (gameBean == null) {
            return;
        }
        if (gameBean.getGameid() != null && gameBean.getGameid().equals(event.gameId)) {
            // Acts only while the shared flag is 1 and resets it to 0, so the re-attach runs at
            // most once per flag set.
            if (DetailProgessLayoutView.resumeState == 1) {
                resumeDownload();
                DetailProgessLayoutView.resumeState = 0;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDwonFileStatusChange(DownStatusChangeEvent event) {
        if (gameBean == null) {
            return;
        }

        // Each DownStatusChangeEvent reaches every registered task; only the one bound to the same
        // game id handles it.
        if (gameBean.getGameid() != null && gameBean.getGameid().equals(event.gameId)) {
            handleStatusChange(event);
        }
    }

    /**
     * 网络变化 暂停或开启
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onNetConnectEvent(NetConnectEvent event) {

        if (gameBean == null) {
            return;
        }
        // The model is read again here so a task created or removed since bind is picked up.
        taskModel = DownloadManager2.getInstance().getTaskByGameId(gameBean.getGameid());

        if (taskModel == null) {
            return;
        }
        // Status comes from the library by url and path; it decides below whether to restart or
        // pause.
        byte status = FileDownloader.getImpl().getStatus(taskModel.getUrl(), taskModel.getPath());

        // Type 1 restarts tasks whose status is -1 or -2. Any other type calls
        // FileDownloader.getImpl().pause on tasks whose status is 3, 6 or 2.
        if (event.type == 1) {
            if (status == -1 || status == -2) {
                Logger.error("start", "恢复下载：" + taskModel.getGameName());
                DownloadHelper.startDownload(gameBean, downloadCallback);
            }
        } else {
            if (status == 3 || status == 6 || status == 2) {
                Logger.error("start", "暂停下载：" + taskModel.getGameName());
                FileDownloader.getImpl().pause(taskModel.getId());
            }
        }
    }

    //===========================event  end=============================

    private void handleStatusChange(DownStatusChangeEvent event) {

        if (gameBean == null) {
            return;
        }
        // An installed package wins over any download state and is reported as status 8.
        if (DensityUtils.isAppInstalled(context, gameBean.getPackagename())) {
            listener.onDownloadStatus(gameBean.getGameid(), 8);
        } else {
            taskModel = DownloadManager2.getInstance().getTaskByGameId(gameBean.getGameid());
            if (taskModel == null) {

                // With no stored task and no installed app, status 0 is reported.
                listener.onDownloadStatus(gameBean.getGameid(), 0);
            } else {
                // A stored status of 8 with the file present resets the model to 0 and reports it
                // installable (-3). With the file gone, the task is removed and change and delete
                // events are sent.
                if (taskModel.getStatus() == AppInstallReceiver.STATUS_INSTALLED) {
                    if (new File(taskModel.getPath()).exists()) {
                        taskModel.setStatus(0);
                        DownloadManager2.getInstance().saveTask(taskModel);
                        listener.onDownloadStatus(gameBean.getGameid(), -3);
                    } else {
                        DownloadManager2.getInstance().removeTask(taskModel);
                        EventBus.getDefault().post(new DownStatusChangeEvent(Integer.valueOf(taskModel.getId()), taskModel.getGameId(), null));
                        EventBus.getDefault().post(new DownTaskDeleteEvent(taskModel));

                    }
                    return;
                }
                // In all other cases the raw FileDownloader status byte is passed on unchanged.
                byte status = FileDownloader.getImpl().getStatus(taskModel.getUrl(), taskModel.getPath());
                listener.onDownloadStatus(gameBean.getGameid(), status);
            }
        }
    }

}
