/*
 * Listens for the system-dialog-close broadcast and, whenever it carries a reason extra, calls
 * release on the MiningFloatViewManager instance. Before that it logs whether the app is in the
 * foreground and the state of App's initialized flag, then logs a label for the reason.
 */
package com.lanvinix.wallet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvinix.wallet.App;
import com.lanvinix.wallet.log.Logger;
import com.lanvinix.wallet.util.AppInfoUtils;
import com.lanvinix.wallet.mining.floatwindow.MiningFloatViewManager;

public class HomeWatcherReceiver extends BroadcastReceiver {

    private static final String TAG = "HomeWatcherReceiver";
    private static final String REASON_EXTRA = "reason";
    private static final String HOMEKEY_REASON = "homekey";

    public boolean homePressed = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(TextUtils.equals(intent.getAction(),Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
            Logger.info(TAG,"receive action: ACTION_CLOSE_SYSTEM_DIALOGS");
            // Any exception from these checks or from the release is printed and swallowed, so the
            // receiver never rethrows.
            try {
                if(AppInfoUtils.isAppInForeground(context)){
                    Logger.info(TAG,"应用前台");
                }else {
                    Logger.info(TAG,"应用后台");
                }
                // When App's initialized flag is set the log reads OnStop, otherwise onResume;
                // only logging depends on this flag.
                if(App.getInstance().initialized)Logger.info(TAG,"activity=OnStop");
                else Logger.info(TAG,"activity=onResume");
                String reason = intent.getStringExtra(REASON_EXTRA);
                // A missing reason extra skips both the labels and the release.
                if(reason!=null){
                    if(reason.equals(HOMEKEY_REASON)){
                        Logger.info(TAG,"Home");
                    }else if(reason.equals("recentapps")) {
                        Logger.info(TAG,"Menu");
                    }else if(reason.equals("assist")) {
                        Logger.info(TAG,"long Home");
                    }
                    // Release runs for any non-null reason, including values other than the three
                    // labelled ones.
                    MiningFloatViewManager.getInstance(context).release();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
