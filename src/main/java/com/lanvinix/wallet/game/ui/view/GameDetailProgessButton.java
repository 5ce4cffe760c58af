/*
 * Drives the download button on a game detail page: a progress bar with a text label reading
 * download, wait, a percentage, pause, retry, install or launch. setGameBean stores the game, and
 * updateButtonState picks the label and drawable from the installed state, the task saved in
 * DownloadManager2 and the FileDownloader status. While a download runs, downloadListener updates
 * both as bytes arrive. While attached to a window the view is registered with EventBus and reacts
 * to status-change, network and resume events for its own game. Clicks launch an installed game or
 * pass the stored task to DownloadHelper.
 */
package com.lanvinix.wallet.game.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvivex.application.BaseApplication;
import com.welvivex.log.Logger;
import com.welvivex.utils.DensityUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.download.DownloadManager2;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.gameshop.bean.DownStatus;
import com.lanvinix.wallet.gameshop.bean.DownStatusChangeEvent;
import com.lanvinix.wallet.gameshop.bean.DownTaskDeleteEvent;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.bean.NetConnectEvent;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.lanvinix.wallet.gameshop.download.DownloadHelper;
import com.lanvinix.wallet.gameshop.listener.GameBeanHolder;
import com.lanvinix.wallet.gameshop.ui.view.DetailProgessLayoutView;
import com.lanvinix.wallet.mining.Float.FloatServiceController;
import com.lanvinix.wallet.receiver.AppInstallReceiver;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//游戏详情页ProgressButton
public class GameDetailProgessButton extends FrameLayout implements GameBeanHolder {

    private static final String logTag = "GameDetailProgessButton";
    @BindView(R.id.pb_download) ProgressBar pbDownload;
    @BindView(R.id.tv_download_tip) TextView tvDownloadTip;
    /**
     * initView sets textColor to white and buttonBgRes to the blue download drawable; wherever
     * they are applied, a value of 0 falls back to those same defaults.
     */
    int textColor;
    int buttonBgRes;
    ButtonClickListener buttonClickListener;
    boolean enabled = true;
    private GameBean gameBean;
    /**
     * Task for the current game, fetched again from DownloadManager2 by updateButtonState,
     * onNetConnectEvent and progress; when updateButtonState returns early for an installed app,
     * it keeps the value last fetched.
     */
    private TasksManagerModel taskModel;
    private Context context;
    private TextView countView;

    public GameDetailProgessButton(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GameDetailProgessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GameDetailProgessButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.game_detail_layout_progress_button, this, true);
        ButterKnife.bind(this);
        buttonBgRes = R.drawable.game_detail_btn_download_blue;
        textColor = getResources().getColor(R.color.white);
    }

    /**
     * The flag is only stored here; the gray disabled look and the bar's enabled state are applied
     * on the next updateButtonState call.
     */
    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public void setText(String text) {
        tvDownloadTip.setText(text);
    }

    public String getText(){
        return tvDownloadTip.getText().toString();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        tvDownloadTip.setTextColor(textColor);
    }

    /**
     * Like setEnable, the background is only stored; it shows up on the next updateButtonState or
     * download completion.
     */
    public void setButtonBg(int buttonBgRes) {
        this.buttonBgRes = buttonBgRes;
    }

    public void bind(GameBean bean,TextView countView) {
        this.countView = countView;
        //下载次数文本
        String downcnt = bean.getDowncnt();
        String downloadCount = downcnt;
        // Counts of five or more digits are shown in units of ten thousand (万), truncated:
        // "123456" becomes 12万, while "9999" stays as it is. The text must parse as an int, or
        // parseInt throws NumberFormatException.
        if (downcnt.length() >= 5) {
            downloadCount = Integer.parseInt(downcnt) / 10000 + "万";
        }
        if (countView != null) {
            countView.setText(downloadCount + "次下载");
        }
        tvDownloadTip.setText("下载");
        pbDownload.setProgress(0);// 设置进度条的主要进度
        pbDownload.setMax(100);//设置 ProgressBar 的最大进度值
        // Order matters: setGameBean refreshes the state and, through updateButtonState, reloads
        // taskModel, which restoreDownload then reads to reattach the listener.
        setGameBean(bean);
        restoreDownload();
    }

    /**
     * Sets the bar to the stored progress and, only for the FileDownloader statuses listed in the
     * switch, points the existing download's callbacks at this view's listener; for other statuses
     * the listener is left as it is.
     */
    private void restoreDownload() {
        //恢复下载监听
        if (taskModel != null) {
            byte status = FileDownloader.getImpl().getStatus(taskModel.getUrl(), taskModel.getPath());
            Logger.debug(logTag, new Object[]{taskModel.getId() + " 恢复下载进度：  进度：" + DownloadManager2.getInstance().getTotalBytes(taskModel.getId()) + "--> " + DownloadManager2.getInstance().getDownloadedBytes(taskModel.getId())});
            pbDownload.setProgress(DownloadManager2.getInstance().getProgress(taskModel.getId()));

            switch (status) {
                case -4:
                case 1:
                case 2:
                case 3:
                case 6:
                    FileDownloader.getImpl().replaceListener(taskModel.getId(),downloadListener);
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onDownStatus(DownStatus status) {
        if (gameBean == null) {
            return;
        }

        // resumeState is a static flag shared with DetailProgessLayoutView; resetting it to 0 lets
        // only the first matching button that receives this event take over the download.
        if (gameBean.getGameid()!=null && gameBean.getGameid().equals(status.gameId) && DetailProgessLayoutView.resumeState == 1) {
            restoreDownload();
            DetailProgessLayoutView.resumeState = 0;
        }
    }

    //下载状态改变
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDwonFileStatusChange(DownStatusChangeEvent event) {
        if (gameBean == null) {
            return;
        }
        // Events for other games are ignored, so each button refreshes only for its own game.
        if (gameBean.getGameid()!=null && gameBean.getGameid().equals(event.gameId)) {
            updateButtonState(event);
        }
    }

    /**
     * Priority 1 makes EventBus deliver this event here before it reaches subscribers of lower
     * priority.
     */
    @Subscribe(priority = 1,threadMode = ThreadMode.MAIN)
    public void onNetConnectEvent(NetConnectEvent event) {
        if (gameBean == null) {
            return;
        }
        // The task is read again, so the decision uses the task saved now rather than the one this
        // view fetched last.
        taskModel = DownloadManager2.getInstance().getTaskByGameId(gameBean.getGameid());
        if (taskModel == null) {
            return;
        }
        byte game_status = FileDownloader.getImpl().getStatus(taskModel.getUrl(), taskModel.getPath());
        // With event type 1, a download in status -1 or -2 is restarted through DownloadHelper
        // with this view's listener; any other type pauses a download in status 2, 3 or 6. These
        // are the statuses that updateButtonState labels retry, pause and percentage.
        if (event.type==1){
            if ((game_status==-1 || game_status==-2)){
                Logger.e("start","恢复下载："+taskModel.getGameName());
                DownloadHelper.startDownload(this, downloadListener);
            }
        }else {
            if (game_status == 3 ||game_status == 6 || game_status == 2){
                Logger.e("start","暂停下载："+taskModel.getGameName());
                FileDownloader.getImpl().pause(taskModel.getId());
            }
        }
    }

    /**
     * First sets the look from enabled, textColor and buttonBgRes. Then the label is taken from
     * the first check below that applies, and percentage states also override the text color and
     * drawable.
     */
    private void updateButtonState(DownStatusChangeEvent event) {
        if (gameBean == null) {
            return;
        }
        if (enabled) {
            pbDownload.setEnabled(true);
            if (buttonBgRes != 0) {
                pbDownload.setProgressDrawable(getResources().getDrawable(buttonBgRes));
            } else {
                pbDownload.setProgressDrawable(getResources().getDrawable(R.drawable.game_detail_btn_download_blue));
            }
            if (textColor != 0) {
                tvDownloadTip.setTextColor(textColor);
            } else {
                tvDownloadTip.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            tvDownloadTip.setTextColor(getResources().getColor(R.color.text_lowgray));
            pbDownload.setEnabled(false);
            pbDownload.setProgressDrawable(getResources().getDrawable(R.drawable.game_detail_btn_download_gray));
        }
        // An installed package outranks any task state, so the label reads launch (启动) and
        // taskModel is not refreshed.
        if (DensityUtils.isAppInstalled(getContext(), gameBean.getPackagename())) {
            tvDownloadTip.setText("启动");
            return;
        }

        taskModel = DownloadManager2.getInstance().getTaskByGameId(gameBean.getGameid());
        if (taskModel == null) {
            tvDownloadTip.setText("下载");
            return;
        }

        // Reached only when the game's package is not installed: a task still marked
        // STATUS_INSTALLED whose file is on disk is saved back with status 0 and labelled install.
        if (taskModel.getStatus() == AppInstallReceiver.STATUS_INSTALLED) {
            File file = new File(taskModel.getPath());
            if (file.exists()) {
                taskModel.setStatus(0);
                DownloadManager2.getInstance().saveTask(taskModel);
                tvDownloadTip.setText("安装");
                return;
            } else {
                //下载文件不存在
                DownloadManager2.getInstance().removeTask(taskModel);
                // When the file is gone, the task is deleted and the label is not touched here;
                // the posted event carries this game's id, so a registered view comes back through
                // onDwonFileStatusChange, finds no task and shows download (下载).
                EventBus.getDefault().post(new DownStatusChangeEvent(taskModel.getId(), taskModel.getGameId(),null));
                EventBus.getDefault().post(new DownTaskDeleteEvent(taskModel));
                return;
            }
        }
        // Label by FileDownloader status: -4, 2, 3 and 6 show the stored percentage with white
        // text and the progress drawable, replacing the disabled look; -3 and 4 show launch or
        // install; -2 shows pause; -1 and 5 show retry; 0 and 1 show wait; any other status keeps
        // the label already set.
        switch (FileDownloader.getImpl().getStatus(taskModel.getUrl(), taskModel.getPath())) {
            case -4:
                tvDownloadTip.setText(DownloadManager2.getInstance().getProgress(taskModel.getId()) + "%");
                tvDownloadTip.setTextColor(getResources().getColor(R.color.white));
                pbDownload.setProgressDrawable(getResources().getDrawable(R.drawable.game_detail_btn_progressbar_style));
                break;
            case -3:
                // Launch is shown only when the task's package is installed and the task is marked
                // STATUS_INSTALLED; if either check fails the label reads install.
                if (DensityUtils.isAppInstalled(BaseApplication.getInstance(), taskModel.getPackageName()) && taskModel.getStatus() == AppInstallReceiver.STATUS_INSTALLED) {
                    tvDownloadTip.setText("启动");
                } else {
                    tvDownloadTip.setText("安装");
                }
                break;
            case -2:
                tvDownloadTip.setText("暂停");
                break;
            case -1:
                tvDownloadTip.setText("重试");
                break;
            case 0:
                tvDownloadTip.setText("等待");
                break;
            case 1:
                tvDownloadTip.setText("等待");
                break;
            case 2:
            case 3:
            case 6:
                tvDownloadTip.setText(DownloadManager2.getInstance().getProgress(taskModel.getId()) + "%");
                tvDownloadTip.setTextColor(getResources().getColor(R.color.white));
                pbDownload.setProgressDrawable(getResources().getDrawable(R.drawable.game_detail_btn_progressbar_style));
                break;
            case 4:
                if (DensityUtils.isAppInstalled(BaseApplication.getInstance(), taskModel.getPackageName()) && taskModel.getStatus() == AppInstallReceiver.STATUS_INSTALLED) {
                    tvDownloadTip.setText("启动");
                } else {
                    tvDownloadTip.setText("安装");
                }
                break;
            case 5:
                tvDownloadTip.setText("重试");
                break;
            default:
                break;
        }
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering before the refresh means events posted from now on reach this view, while
        // the refresh re-reads the current task and status.
        EventBus.getDefault().register(this);
        updateButtonState(null);
        Logger.debug(logTag, new Object[]{"EventBus register"});
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Logger.debug(logTag, new Object[]{"EventBus unregister"});
        }
        if (taskModel != null) {
            // Detaches this view's listener from the task, so download callbacks stop reaching a
            // view that is no longer in a window.
            FileDownloader.getImpl().replaceListener(taskModel.getId(),null);
            // This view is already unregistered, so the DownStatus posted here reaches other
            // buttons for the same game, where onDownStatus reattaches the download while
            // resumeState is 1.
            if (gameBean != null && DetailProgessLayoutView.resumeState == 1) {
                TasksManagerModel tmpModel = DownloadManager2.getInstance().getTaskByGameId(gameBean.getGameid());
                if (tmpModel != null) {
                    EventBus.getDefault().post(new DownStatus(tmpModel.getId(), tmpModel.getGameId()));
                }
            }
        }
    }

    @Override
    public void setGameBean(GameBean gameBean) {
        this.gameBean = gameBean;
        TasksManagerModel model = DownloadManager2.getInstance().getTaskByGameId(gameBean.getGameid());
        // A task in FileDownloader status 3 is started again through DownloadHelper so its
        // callbacks go to this view's listener, and the label refresh follows. gameBean must not
        // be null here.
        if (model != null && FileDownloader.getImpl().getStatus(model.getUrl(), model.getPath()) == 3) {
            DownloadHelper.startDownload(this, downloadListener);
        }
        updateButtonState(null);
    }

    @Override public GameBean getGameBean() {
        // Returns an empty GameBean instead of null, so callers get an object even before a game
        // is set.
        if (gameBean == null) {
            Logger.debug(logTag, new Object[]{"error gameBeam is null!"});
            return new GameBean();
        }
        return gameBean;
    }

    //游戏下载监听
    FileDownloadListener downloadListener = new FileDownloadSampleListener() {
        // The progress shown comes from DownloadManager2 for the stored task, not from the soFar
        // and total passed in. taskModel is fetched lazily if still null, and the bar is left
        // unchanged when no task exists.
        @Override protected void progress(BaseDownloadTask task, int soFar, int total) {
            if (pbDownload != null) {
                if (taskModel == null){
                    taskModel = DownloadManager2.getInstance().getTaskByGameId(gameBean.getGameid());
                }
                if (taskModel!=null){
                    pbDownload.setProgress(DownloadManager2.getInstance().getProgress(taskModel.getId()));
                    tvDownloadTip.setText(DownloadManager2.getInstance().getProgress(taskModel.getId()) + "%");
                    tvDownloadTip.setTextColor(getResources().getColor(R.color.white));
                    pbDownload.setProgressDrawable(getResources().getDrawable(R.drawable.game_detail_btn_progressbar_style));
                }
            }
            Logger.debug(logTag, new Object[]{"下载中：" + task.getUrl() + "  进度：" + task.getSmallFileSoFarBytes() + "--> " + task.getSmallFileTotalBytes()});
        }

        // On completion the label reads install, normal styling returns with the same 0 fallbacks
        // as updateButtonState, and the click listener, if one is set, receives this game's id.
        @Override protected void completed(BaseDownloadTask task) {
            if (task != null) {
                tvDownloadTip.setText("安装");
                if (buttonBgRes != 0) {
                    pbDownload.setProgressDrawable(getResources().getDrawable(buttonBgRes));
                } else {
                    pbDownload.setProgressDrawable(getResources().getDrawable(R.drawable.game_detail_btn_download_blue));
                }
                if (textColor != 0) {
                    tvDownloadTip.setTextColor(textColor);
                } else {
                    tvDownloadTip.setTextColor(getResources().getColor(R.color.white));
                }
                if (buttonClickListener!=null) {
                    buttonClickListener.onButtonClick(gameBean.getGameid());
                }
            }
        }
    };

    @OnClick(R.id.pb_download)
    public void onClick(View view) {
        if (view.getId() == R.id.pb_download) {
            if (this.gameBean == null) {
                return;
            }
            HashMap<String, String> trackData = new HashMap<>();
            trackData.put("game", gameBean.getGameid());
            if (DensityUtils.isAppInstalled(BaseApplication.getInstance(), gameBean.getPackagename())) {
                // When getIs_mine returns 2, the floating view from FloatServiceController is
                // hidden before the game is opened.
                if (gameBean.getIs_mine() == 2) {
                    FloatServiceController.getInstance().hideFloat();
                }
                DensityUtils.launchApp(BaseApplication.getInstance(), gameBean.getPackagename());
                trackData.put("type", "open");
            } else {
                trackData.put("type", "download");
                // taskModel is null here when no task has been saved yet; DownloadHelper receives
                // it together with this view as holder and the listener.
                DownloadHelper.handleDownloadClick(this.taskModel, this,downloadListener);
            }
            // Each handled click records one analytics event with the game id and whether it took
            // the open or the download path.
            MobclickAgent.onEvent(context, "mgc_wallet_game_store_download_click", trackData);
        }
    }

    public void setOnButtonClick(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }
}
