/*
 * Runs an Android service that hosts a floating mining window and shows it on start unless an
 * integrity check fails or auto-mining is set. On creation it registers itself as the callback of
 * the FloatServiceController singleton, so show and hide requests made elsewhere reach it, and it
 * registers a receiver for close-system-dialogs broadcasts. The first show fetches a mining tick
 * through MiningFloatViewManager and shows the window once the tick arrives. Later shows skip that
 * fetch. onDestroy clears the callback, destroys the window and unregisters the receiver.
 */
package com.lanvinix.wallet.mining.Float;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lanvinix.wallet.mining.MiningManager;
import com.lanvinix.wallet.mining.floatwindow.MiningFloatViewManager;
import com.lanvinix.wallet.receiver.HomeWatcherReceiver;
import com.lanvinix.wallet.check.IntegrityChecker;

public class FloatMonkService extends Service implements FloatCallback {

    private HomeWatcherReceiver receiver;
    /**
     * Set to true only inside the tick callback, so until the first tick returns, every showFloat
     * call starts another fetch.
     */
    boolean tickDone = false;
    boolean hidden = false;

    @Override
    public void onCreate() {
        super.onCreate();

        FloatServiceController.getInstance().setCallback(this);

        receiver = new HomeWatcherReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(receiver, filter);

        refreshFloat();
    }

    private void refreshFloat() {
        showFloat();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the callback makes controller show and hide calls after destruction return
        // without reaching this service.
        FloatServiceController.getInstance().setCallback(null);
        MiningFloatViewManager.getInstance(this).destroy();
        if (receiver != null) unregisterReceiver(receiver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStateChanged(int state) {


    }

    @Override
    public void hideFloat() {
        MiningFloatViewManager.getInstance(this).destroy();
    }

    @Override
    public boolean isFloatShowing() {
        return MiningFloatViewManager.getInstance(this) != null;
    }

    @Override
    public void showFloat() {
        IntegrityChecker integrityChecker = new IntegrityChecker();
        // A failed check returns before any view work, so the window is neither fetched nor shown.
        if (!integrityChecker.check(this)) {
            return;
        }

        // Auto-mining is read from preferences on each call, so a change there takes effect on the
        // next show.
        if (MiningManager.getInstance(this).isAutoMining()){
            return ;
        }

        if (!tickDone) {
            MiningFloatViewManager.getInstance(this).getMiningTick(new MiningFloatViewManager.TickCallback() {
                @Override
                public void onTick() {
                    tickDone = true;
                    MiningFloatViewManager.getInstance(FloatMonkService.this).show();
                }
            });
        } else {
            MiningFloatViewManager.getInstance(this).show();
        }
    }

    public void updateFloat() {
        MiningFloatViewManager.getInstance(this).showMiningPopup();
    }
}
