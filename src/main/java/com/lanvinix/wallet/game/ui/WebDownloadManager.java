/*
 * Keeps one GameDownloadTask per game id and translates install and download state into int status
 * codes for a single outer DownloadListener. onBind creates and binds a task the first time a game
 * id is seen, passing this manager as the task's listener, so progress, completion and status
 * calls from tasks come back here and are forwarded unchanged. onDownloadStart and onDownloadPause
 * launch an installed game or otherwise toggle its download. getStatus combines install state, the
 * stored task model and the FileDownloader status into one code. releaseAll tears down every
 * task's EventBus registration and callback.
 */
package com.lanvinix.wallet.game.ui;

import android.content.Context;

import com.welvivex.application.BaseApplication;
import com.welvivex.utils.DensityUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.lanvinix.wallet.download.DownloadManager2;
import com.lanvinix.wallet.game.domain.DownloadListener;
import com.lanvinix.wallet.gameshop.bean.DownStatusChangeEvent;
import com.lanvinix.wallet.gameshop.bean.DownTaskDeleteEvent;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.lanvinix.wallet.mining.Float.FloatServiceController;
import com.lanvinix.wallet.receiver.AppInstallReceiver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WebDownloadManager implements  DownloadListener{
   private final String TAG = "WebDownLoadManager";

   /**
    * Keyed by game id; one entry per bound game, and entries are not removed here.
    */
   Map<String,GameDownloadTask > tasks = new HashMap<>();
    private Context context;
    /**
     * Outer receiver of all forwarded callbacks.
     */
    DownloadListener listener ;
    public WebDownloadManager(Context context  ,DownloadListener listener) {
        this.context = context;
        this.listener = listener;
    }


    @Override
    public void onBind(String gameId ,String url ,String packageName) {
        // 如果已经存在下载任务
        if(tasks.get(gameId) != null){
            // A game id seen before keeps its existing task; only its callback is re-attached, and
            // a new url or package name is ignored.
            tasks.get(gameId).resumeDownload();
            return;
        }

        GameDownloadTask task = new GameDownloadTask(context,this);
        // The bean holds only id, url and package name, which are what GameDownloadTask and the
        // install checks here read.
        GameBean gameBean = new GameBean();
        gameBean.setGameid(gameId);
        gameBean.setUrl(url);
        gameBean.setPackagename(packageName);
        task.bind(gameBean);
        tasks.put(gameId ,task);

    }

    /**
     * 开始下载
     * @param gameId
     */
    @Override
    public void onDownloadStart(String gameId) {
        GameDownloadTask task = tasks.get(gameId);
        if(task == null){
            return;
        }
        GameBean gameBean = task.getGameBean();
        //如果已经安装
        if (DensityUtils.isAppInstalled(BaseApplication.getInstance(), gameBean.getPackagename())) {
            // The floating window is hidden before launching when is_mine is 2.
            if (gameBean.getIs_mine() == 2) {
                FloatServiceController.getInstance().hideFloat();//释放手机浮窗
            }
            DensityUtils.launchApp(BaseApplication.getInstance(), gameBean.getPackagename());
            // 如果没有安装
        }else {
            // Starts or toggles the download through the task, which goes to
            // DownloadHelper.toggleDownload.
            task.startDownload();
        }
    }

    /**
     * 暂停 or 恢复
     * @param gameId
     */
    @Override
    public void onDownloadPause(String gameId) {
        // Uses the same branches as onDownloadStart, since a toggle both pauses and resumes.
        GameDownloadTask task = tasks.get(gameId);

        if(task == null){
            return;
        }
        GameBean gameBean = task.getGameBean();

        if (DensityUtils.isAppInstalled(BaseApplication.getInstance(), gameBean.getPackagename())) {
            if (gameBean.getIs_mine() == 2) {
                FloatServiceController.getInstance().hideFloat();//释放手机浮窗
            }
            DensityUtils.launchApp(BaseApplication.getInstance(), gameBean.getPackagename());
          // 如果没有安装
        }else {
            task.startDownload();
        }
        // Status -2, FileDownloader's paused value, is reported after either branch, including
        // when the app was launched.
        listener.onDownloadStatus(gameId ,-2);
    }

    @Override
    public void onDownloadprocess(String gameId ,int process ) {
        listener.onDownloadprocess(gameId ,process);
    }

    @Override
    public void onDownloadComplete(String gameId ) {
        listener.onDownloadComplete(gameId);
    }

    @Override
    public void onDownloadStatus(String gameId ,int status) {
        listener.onDownloadStatus(gameId ,status);
    }

    /**
     * 查询状态
     * @param gameId
     * @return
     */
    @Override
    public int getStatus(String gameId) {
        // Unknown game ids report 0.
        GameDownloadTask task = tasks.get(gameId);
        if(task == null){
            return 0;
        }
        GameBean gameBean = task.getGameBean();
        //如果已经安装
        if (DensityUtils.isAppInstalled(context, gameBean.getPackagename())) {
            return 8;
        }
        TasksManagerModel model = DownloadManager2.getInstance().getTaskByGameId(gameId);
        if (model == null) {
            return 0;
        }

        // 安装
        if (model.getStatus() == AppInstallReceiver.STATUS_INSTALLED) {
            if (new File(model.getPath()).exists()) {
                model.setStatus(0);
                DownloadManager2.getInstance().saveTask(model);
                return -3;
            } else {
                DownloadManager2.getInstance().removeTask(model);
                EventBus.getDefault().post(new DownStatusChangeEvent(Integer.valueOf(model.getId()), model.getGameId(), null));
                EventBus.getDefault().post(new DownTaskDeleteEvent(model));
            }
            return 0;
        } else {
            // Otherwise the library status is returned as is, except that error (-1) is turned
            // into 5, so for example a paused download returns -2.
            byte status = FileDownloader.getImpl().getStatus(model.getUrl(), model.getPath());
            if (status == -3 || status == 4) {
                // 已经安装
                if (DensityUtils.isAppInstalled(BaseApplication.getInstance(), model.getPackageName()) && model.getStatus() == AppInstallReceiver.STATUS_INSTALLED) {
                    return 8;
                }
            }
            else if(status == -1){
                return 5;
            }
            return status;
        }
    }

    public void releaseAll(){

        // Each task unregisters from EventBus and drops its callback.
        for (Map.Entry<String ,GameDownloadTask> entry : tasks.entrySet()){
            entry.getValue().release();
        }
    }


}
