package com.lanvinix.wallet.gameshop.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanvinix.wallet.download.DownloadManager2;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * The game detail page's download button. When the page closes while its game downloads, it hands the download's
 * progress back to the row showing the game: it sets resumeState, and the row that hears DownStatus takes the
 * listener and sets it back to 0.
 */
public class DetailProgessLayoutView extends ProgessButtonView {
    /** 1 while a closed detail page's running download waits for another view of the game to take it. */
    public static int resumeState = 0;
    ImageView ivDownload;

    public DetailProgessLayoutView(Context context) {
        super(context);
    }

    public DetailProgessLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        TasksManagerModel task = DownloadManager2.getInstance().getTaskByGameId(getGameBean().getGameid());
        if (task != null) {
            int status = FileDownloader.getImpl().getStatus(task.getUrl(), task.getPath());
            if (status == 1 || status == 2 || status == 3 || status == 6) {
                resumeState = 1;
            }
        }
        super.onDetachedFromWindow();
    }
}
