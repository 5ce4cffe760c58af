package com.lanvinix.wallet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanvinix.wallet.download.DownloadManager2;
import com.lanvinix.wallet.gameshop.bean.DownStatusChangeEvent;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Apps installed or removed while the main screen is open (MainActivity registers it): the download task of a game
 * whose package was installed is marked installed (status 8), and the game's download buttons are told to show its
 * state again (启动 / 安装).
 */
public class AppInstallReceiver extends BroadcastReceiver {
    public static final int STATUS_INSTALLED = 8;

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        for (TasksManagerModel task : DownloadManager2.getInstance().getAllTasks()) {
            if (packageName.equals(task.getPackageName())) {
                if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                    task.setStatus(STATUS_INSTALLED);
                    DownloadManager2.getInstance().saveTask(task);
                }
                EventBus.getDefault().post(new DownStatusChangeEvent(task.getId(), task.getGameId(), null));
            }
        }
    }
}
