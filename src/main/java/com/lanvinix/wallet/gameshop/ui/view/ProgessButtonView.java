/*
 * Drives a download button for one game: a ProgressBar acting as the button, with a text label on
 * top. updateStatus picks the label by checking, in order, whether the app is installed, then
 * DownloadManager2's task for the game id, then FileDownloader's status for that task's url and
 * path. While attached, the view listens on EventBus for status-change, network and hand-off
 * events. downloadListener gets live progress once resumeDownload or DownloadHelper attaches it to
 * the running task. A click either launches the installed app or passes the task to
 * DownloadHelper.
 */
package com.lanvinix.wallet.gameshop.ui.view;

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
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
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
import com.lanvinix.wallet.mining.Float.FloatServiceController;
import com.lanvinix.wallet.receiver.AppInstallReceiver;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 进度条下载按钮
 */

public class ProgessButtonView extends FrameLayout implements GameBeanHolder {
    private static final String TAG = "ProgessButtonView";
    @BindView(R.id.pb_download)
    ProgressBar pbDownload;
    @BindView(R.id.tv_download_tip)
    TextView tvDownloadTip;
    private Context context;
    private TextView tipView;
    private GameBean gameBean;
    /**
     * Download task for the game, looked up from DownloadManager2 by game id. It is assigned in
     * updateStatus, onNetConnectEvent and the progress callback, and stays null until one of them
     * finds a task.
     */
    private TasksManagerModel task;
    ButtonClickListener buttonClickListener;
    boolean enabled = true;//按钮是否可点击
    int buttonBg;//按钮背景
    int textColor;//按钮文字颜色




    public ProgessButtonView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ProgessButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ProgessButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Every constructor runs this, which inflates the layout into the view and binds pbDownload
     * and tvDownloadTip before any setter can touch them. Because these defaults are non-zero, the
     * zero fallbacks elsewhere apply only after a setter passes zero.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_progress_button_layout, this, true);
        ButterKnife.bind(this);
        buttonBg = R.drawable.gs_btn_download_blue;
        textColor = getResources().getColor(R.color.white);
    }


    /**
     * Only stores the flag. The greyed look and the disabled bar appear at the next updateStatus
     * call.
     */
    public void setEnable(boolean canClick) {
        this.enabled = canClick;
    }

    public void setText(String text){
        tvDownloadTip.setText(text);
    }

    /**
     * Also stored, so later status refreshes and the completed callback reapply it; a stored zero
     * there means white.
     */
    public void setTextColor(int color){
        this.textColor = color;
        tvDownloadTip.setTextColor(color);
    }

    /**
     * Stored only, and applied the next time updateStatus or the completed callback sets the bar's
     * drawable. Zero makes both fall back to the blue download drawable.
     */
    public void setButtonBg(int bgRes){
        this.buttonBg = bgRes;
    }


    /**
     * Resets the bar to 0 of 100 with the download label, then sets the bean, whose refresh
     * replaces that label. resumeDownload must come after setGameBean because it relies on the
     * task that setGameBean's updateStatus looks up.
     */
    public void bindGame(GameBean gameBean, TextView tipView) {
        this.tipView = tipView;
        String download = gameBean.getDowncnt();
        if (download.length() >= 5) {
            int wan = Integer.parseInt(download) / 10000;
            String numStr = wan + "万";
        }
        tvDownloadTip.setText("下载");
        pbDownload.setProgress(0);
        pbDownload.setMax(100);


        setGameBean(gameBean);
        resumeDownload();
    }


    /**
     * Restores the bar from DownloadManager2's stored percentage. For statuses -4, 1, 2, 3 and 6
     * it makes this view's listener the task's listener, so a download already running keeps
     * updating this button. Without a task it does nothing.
     */
    private void resumeDownload() {

        if (task == null) {
            return;
        }
        int status = FileDownloader.getImpl().getStatus(task.getUrl(), task.getPath());
        Logger.debug(TAG, new Object[]{task.getId() + " 恢复下载进度：  进度：" + DownloadManager2.getInstance().getTotalBytes(task.getId()) + "--> " + DownloadManager2.getInstance().getDownloadedBytes(task.getId())});
        pbDownload.setProgress(DownloadManager2.getInstance().getProgress(task.getId()));
        switch (status) {
            case -4:
            case 1:
            case 2:
            case 3:
            case 6:
                // 后台下载
                FileDownloader.getImpl().replaceListener(task.getId(), downloadListener);
                break;
            default:
                break;
        }

    }

    /**
     * Callbacks from FileDownloader for the bound task. Inside them the parameter named task
     * shadows the field, which is why the field is reached as ProgessButtonView.this.task.
     */
    FileDownloadListener downloadListener = new FileDownloadSampleListener() {


        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // The shown percentage comes from DownloadManager2 by task id, not from soFarBytes and
            // totalBytes.
            if (pbDownload != null) {
                if (ProgessButtonView.this.task == null) {
                    // Finds the task lazily when progress arrives before the field has been set.
                    ProgessButtonView.this.task = DownloadManager2.getInstance().getTaskByGameId(gameBean.getGameid());
                }

                if (ProgessButtonView.this.task != null) {
                    pbDownload.setProgress(DownloadManager2.getInstance().getProgress(ProgessButtonView.this.task.getId()));
                    tvDownloadTip.setText(DownloadManager2.getInstance().getProgress(ProgessButtonView.this.task.getId()) + "%");
                    tvDownloadTip.setTextColor(getResources().getColor(R.color.white));
                    pbDownload.setProgressDrawable(getResources().getDrawable(R.drawable.process_button_progressbar_style));
                }
            }
            Logger.debug(TAG, new Object[]{"下载中：" + task.getUrl() + "  进度：" + task.getSmallFileSoFarBytes() + "--> " + task.getSmallFileSoFarBytes()});

        }

        @Override
        protected void completed(BaseDownloadTask task) {
            if (task != null) {
                tvDownloadTip.setText("安装");

                if(buttonBg != 0){
                    pbDownload.setProgressDrawable(getResources().getDrawable(buttonBg));
                }else{
                    pbDownload.setProgressDrawable(getResources().getDrawable(R.drawable.gs_btn_download_blue));
                }

                if (textColor != 0){
                    tvDownloadTip.setTextColor(textColor);
                }else{
                    tvDownloadTip.setTextColor(getResources().getColor(R.color.white));
                }

                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClick(gameBean.getGameid());
                }

            }
        }
    };


    /**
     * Other half of the hand-off in onDetachedFromWindow, keyed on the shared
     * DetailProgessLayoutView.resumeState flag. When the flag is 1 and the event is for this game,
     * this view takes over the download's listener. It then resets the flag to 0, so later views
     * that get the same event do not also resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownStatus(DownStatus status) {
        if (gameBean == null) {
            return;
        }
        if (gameBean.getGameid() != null && gameBean.getGameid().equals(status.gameId) && DetailProgessLayoutView.resumeState == 1) {
            resumeDownload();

            DetailProgessLayoutView.resumeState = 0;
        }
    }


    /**
     * Refreshes only for events about this view's game id; a view with no bean ignores them all.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDwonFileStatusChange(DownStatusChangeEvent statusChangeEvent) {
        if (gameBean == null) {
            return;
        }
        if (gameBean.getGameid() != null && gameBean.getGameid().equals(statusChangeEvent.gameId)) {
            updateStatus(statusChangeEvent);
        }
    }


    /**
     * Priority 1 makes EventBus deliver this before default-priority subscribers on the same
     * thread mode. Type 1 restarts a task in status -1 or -2 through DownloadHelper, and any other
     * type pauses a task in status 2, 3 or 6. All other statuses are left alone.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onNetConnectEvent(NetConnectEvent netCon) {
        if (gameBean == null) {
            return;
        }
        task = DownloadManager2.getInstance().getTaskByGameId(gameBean.getGameid());
        if (task == null) {
            return;
        }
        int status = FileDownloader.getImpl().getStatus(task.getUrl(), task.getPath());

        if (netCon.type == 1) {
            if (status == -1 ||status == -2  ) {
                Logger.error("start", "恢复下载：" + task.getGameName());
                DownloadHelper.startDownload(this, downloadListener);
            }
        } else {
            if (status == 3 || status == 6 || status == 2 ) {
                Logger.error("start", "暂停下载：" + task.getGameName());
                FileDownloader.getImpl().pause(task.getId());
            }

        }
    }


    /**
     * The colours and drawable are set first, then the label is chosen. An installed app shows the
     * launch label before any task is looked up, and a missing task shows the download label.
     */
    private void updateStatus(DownStatusChangeEvent statusChangeEvent) {
        if (gameBean == null) {
            return;
        }

        // When enabled, the configured background and text colour are used, with zero falling back
        // to the defaults. When disabled, the text and bar are greyed and the bar is disabled, so
        // it no longer delivers clicks.
        if (enabled) {
            pbDownload.setEnabled(true);
            if (buttonBg != 0){
                pbDownload.setProgressDrawable(getResources().getDrawable(buttonBg));
            }else{
                pbDownload.setProgressDrawable(getResources().getDrawable(R.drawable.gs_btn_download_blue));
            }

            if (textColor != 0){
                tvDownloadTip.setTextColor(textColor);
            }else{
                tvDownloadTip.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            tvDownloadTip.setTextColor(getResources().getColor(R.color.text_lowgray));
            pbDownload.setEnabled(false);
            pbDownload.setProgressDrawable(getResources().getDrawable(R.drawable.gt_shape_trade_purchase_btn_gray));
        }

        if (DensityUtils.isAppInstalled(getContext(), gameBean.getPackagename())) {
            tvDownloadTip.setText("启动");
            return;
        }

        task = DownloadManager2.getInstance().getTaskByGameId(gameBean.getGameid());
        if (task == null) {
            tvDownloadTip.setText("下载");
            return;
        }
        // Handles a task marked installed although the app is not installed. If the APK file still
        // exists, the task is reset to status 0 and saved so the button offers install. Otherwise
        // the task is removed, and DownStatusChangeEvent and DownTaskDeleteEvent tell subscribers
        // it is gone.
        if (task.getStatus() == AppInstallReceiver.STATUS_INSTALLED) {
            if (new File(task.getPath()).exists()) {
                task.setStatus(0);
                DownloadManager2.getInstance().saveTask(task);
                tvDownloadTip.setText("安装");
            } else {
                DownloadManager2.getInstance().removeTask(task);
                EventBus.getDefault().post(new DownStatusChangeEvent(task.getId(), task.getGameId(), null));
                EventBus.getDefault().post(new DownTaskDeleteEvent(task));
            }
            return;
        }
        // -4, 2, 3 and 6 show the stored percentage with the progress style. -3 and 4 show launch
        // only when the app is installed and the task is marked installed, else install. -2 shows
        // pause, -1 and 5 show retry, and 0 and 1 show wait. Any other status keeps whatever label
        // was there.
        int status = FileDownloader.getImpl().getStatus(task.getUrl(), task.getPath());

        switch (status) {
            case -4:
                tvDownloadTip.setText(DownloadManager2.getInstance().getProgress(task.getId()) + "%");
                tvDownloadTip.setTextColor(getResources().getColor(R.color.white));
                pbDownload.setProgressDrawable(getResources().getDrawable(R.drawable.process_button_progressbar_style));
                break;
            case -3:
                if (DensityUtils.isAppInstalled(BaseApplication.getInstance(), task.getPackageName()) && task.getStatus() == AppInstallReceiver.STATUS_INSTALLED) {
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
                tvDownloadTip.setText(DownloadManager2.getInstance().getProgress(task.getId()) + "%");
                tvDownloadTip.setTextColor(getResources().getColor(R.color.white));
                pbDownload.setProgressDrawable(getResources().getDrawable(R.drawable.process_button_progressbar_style));
                break;

            case 4:
                if (DensityUtils.isAppInstalled(BaseApplication.getInstance(), task.getPackageName()) && task.getStatus() == AppInstallReceiver.STATUS_INSTALLED) {
                    tvDownloadTip.setText("启动");
                } else {
                    tvDownloadTip.setText("安装");
                }

                break;
            case 5:
                tvDownloadTip.setText("重试");
                break;
        }
    }


    /**
     * Registers before refreshing, so the view hears status events from the moment it is shown;
     * updateStatus returns at once if no bean is set yet.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();


        EventBus.getDefault().register(this);

        updateStatus(null);
        Logger.debug(TAG, new Object[]{"EventBus register"});
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering stops the bus from calling this view. Clearing the task's listener stops
        // progress from reaching a detached view, and the download is not paused here.
        super.onDetachedFromWindow();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Logger.debug(TAG, new Object[]{"EventBus unregister"});
        }
        if (task != null) {
            FileDownloader.getImpl().replaceListener(task.getId(), (FileDownloadListener) null);
            // Hand-off: with resumeState at 1, posts DownStatus for the game's task so another
            // attached view for the same game can reattach the listener in onDownStatus. This view
            // has already unregistered, so it does not receive the event itself.
            if (gameBean != null && DetailProgessLayoutView.resumeState == 1) {
                TasksManagerModel mode = DownloadManager2.getInstance().getTaskByGameId(gameBean.getGameid());
                if (mode != null) {
                    EventBus.getDefault().post(new DownStatus(mode.getId(), mode.getGameId()));
                }
            }
        }
    }

    @Override
    public void setGameBean(GameBean gameBean) {
        this.gameBean = gameBean;
        TasksManagerModel model = DownloadManager2.getInstance().getTaskByGameId(gameBean.getGameid());
        if (model != null) {
            int status = FileDownloader.getImpl().getStatus(model.getUrl(), model.getPath());

            if (status == 3) {
                DownloadHelper.startDownload(this, downloadListener);
            }
        }
        updateStatus(null);
    }

    @Override
    public GameBean getGameBean() {
        // Returns a new empty GameBean rather than null; it is not stored, so changes made to it
        // are lost.
        if (gameBean == null) {
            Logger.debug(TAG, new Object[]{"error gameBeam is null!"});
            return new GameBean();
        }
        return gameBean;
    }

    @OnClick(R.id.pb_download)
    public void onClick(View view) {

        // If the app is installed, launches it and records the type open. Otherwise records
        // download and lets DownloadHelper act on the current task, which may still be null. Both
        // paths log the same analytics event with the game id.
        if (view.getId() == R.id.pb_download) {

            Map<String , String> eventMap = new HashMap<String, String>();
            eventMap.put("game",gameBean.getGameid());
            if (DensityUtils.isAppInstalled(BaseApplication.getInstance(), gameBean.getPackagename())) {
                // Hides the mining float window before launching when is_mine is 2.
                if (gameBean.getIs_mine() == 2) {
                    FloatServiceController.getInstance().hideFloat();
                }

                DensityUtils.launchApp(BaseApplication.getInstance(), gameBean.getPackagename());


                eventMap.put("type","open");

            } else {
                eventMap.put("type","download");
                DownloadHelper.handleDownloadClick(this.task, this, downloadListener);
            }

            MobclickAgent.onEvent(context,"mgc_wallet_game_store_download_click",eventMap);
        }
    }

    /**
     * This listener receives the game id when a download completes. GameListAdapter sets it when
     * the row's context implements ButtonClickListener.
     */
    public void setOnButtonClick(ButtonClickListener buttonClick) {
        this.buttonClickListener = buttonClick;
    }
}
