/*
 * Draws and drives one row of the download manager. bindTask fixes the row's task; if that
 * download is running, it moves FileDownloader's listener onto this row so progress callbacks
 * redraw it. update recomputes the button text, progress bar, size and speed from the installed
 * check and FileDownloader's state. While attached, the row also redraws on status events for its
 * task. Its clicks launch the installed game, toggle the download, open the detail page, or delete
 * the task and announce the deletion.
 */
package com.lanvinix.wallet.gameshop.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.download.DownloadManager2;
import com.lanvinix.wallet.game.ui.GameDetailActivity;
import com.lanvinix.wallet.gameshop.adapter.DownLoadListAdapter;
import com.lanvinix.wallet.gameshop.bean.DownStatusChangeEvent;
import com.lanvinix.wallet.gameshop.bean.DownTaskDeleteEvent;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.lanvinix.wallet.gameshop.download.DownloadHelper;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.welvivex.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A row of the download manager: one task's game, progress, size and speed; its button pauses, resumes, installs
 * or launches, a tap opens the game and 删除 deletes the task with its file.
 */
public class DownManagerPbLayoutView extends FrameLayout {
    ImageView ivGameIcon;
    TextView tvGameName;
    TextView btnDownload;
    TextView tvGameSize;
    TextView tvNetSpeed;
    ProgressBar progressBar;
    RelativeLayout rlDownItem;
    LinearLayout llDelete;
    private TasksManagerModel task;
    private DownLoadListAdapter adapter;
    /** KB/s while the download runs. */
    private int speed;

    public DownManagerPbLayoutView(Context context) {
        this(context, null);
    }

    public DownManagerPbLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_down_manager_pb, this, true);
        ButterKnife.bind(this);
    }

    /** Shows the task; layoutType is the manager's page (0 running, 1 finished), which shows no speed. */
    public void bindTask(TasksManagerModel task, int layoutType) {
        this.task = task;
        // Speed is reset so a value from a previously bound task isn't shown before this task's
        // first progress callback.
        speed = 0;
        tvGameName.setText(task.getGameName());
        tvNetSpeed.setVisibility(layoutType == 0 ? View.VISIBLE : View.GONE);
        Glide.with(getContext()).load(task.getGameIcon()).into(ivGameIcon);
        int status = status();
        // Only a running download has a listener to replace; these are the statuses toggleDownload
        // pauses. The row's listener then receives its progress.
        if (status == 1 || status == 2 || status == 3 || status == 6) {
            FileDownloader.getImpl().replaceListener(task.getId(), listener);
        }
        update();
    }

    public void setAdapter(DownLoadListAdapter adapter) {
        this.adapter = adapter;
    }

    private int status() {
        // An installed package wins over any download state and maps to 8, the installed status
        // TasksManagerModel uses.
        if (DensityUtils.isAppInstalled(getContext(), task.getPackageName())) {
            return 8;
        }
        return FileDownloader.getImpl().getStatus(task.getUrl(), task.getPath());
    }

    private void update() {
        DownloadManager2 manager = DownloadManager2.getInstance();
        int status = status();
        btnDownload.setText(manager.getStatusText(status));
        long total = manager.getTotalBytes(task.getId());
        // A finished (-3) or installed task shows full progress; otherwise the bytes so far come
        // from the manager. For example, 31457280 of 62914560 bytes gives 50% and 30.00M/60.00M.
        long soFar = status == -3 || status == 8 ? total : manager.getDownloadedBytes(task.getId());
        // A total of zero or less shows 0% instead of dividing by zero. Multiplying by 100 before
        // dividing keeps whole percents in long arithmetic.
        progressBar.setProgress(total <= 0 ? 0 : (int) (soFar * 100 / total));
        tvGameSize.setText(megabytes(soFar) + "/" + megabytes(total));
        // Speed text appears only in status 3; any other status leaves it blank.
        tvNetSpeed.setText(status == 3 ? speed + "KB/s" : "");
    }

    private static String megabytes(long bytes) {
        return String.format("%.2fM", bytes / 1048576f);
    }

    private final FileDownloadListener listener = new FileDownloadSampleListener() {
        @Override
        protected void progress(BaseDownloadTask download, int soFarBytes, int totalBytes) {
            // Speed is recorded on every callback, but the id check keeps another download's
            // callbacks from redrawing this row.
            speed = download.getSpeed();
            if (task != null && task.getId() == download.getId()) {
                update();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusChange(DownStatusChangeEvent event) {
        // Events for other tasks are ignored. The delete event with a null status also redraws a
        // matching row.
        if (task != null && task.getId() == event.id) {
            update();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_download:
                // If the game is installed, the button launches it and leaves the download alone.
                if (DensityUtils.isAppInstalled(getContext(), task.getPackageName())) {
                    DensityUtils.launchApp(getContext(), task.getPackageName());
                    break;
                }
                // This GameBean is rebuilt from the task's fields because toggleDownload may pass
                // it on to startDownload, which looks the task up by this game id.
                GameBean game = new GameBean();
                game.setGameid(task.getGameId());
                game.setGamename(task.getGameName());
                game.setIcon(task.getGameIcon());
                game.setPackagename(task.getPackageName());
                game.setUrl(task.getUrl());
                DownloadHelper.toggleDownload(getContext(), task, game, listener);
                break;
            case R.id.rl_down_item:
                GameDetailActivity.start(getContext(), task.getGameId());
                break;
            case R.id.ll_delete:
                // The download is paused before its task is removed. The row then leaves the
                // adapter's list directly, and two events follow: a null-status change so other
                // views of the game redraw, and a DownTaskDeleteEvent carrying the removed task.
                FileDownloader.getImpl().pause(task.getId());
                DownloadManager2.getInstance().removeTask(task);
                adapter.getList().remove(task);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new DownStatusChangeEvent(task.getId(), task.getGameId(), null));
                EventBus.getDefault().post(new DownTaskDeleteEvent(task));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so only rows on screen hear status events;
        // onDetachedFromWindow unregisters them again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
