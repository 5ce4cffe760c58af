/*
 * Calls three broadcast receivers directly: an opened push notification starts the main screen
 * while a merely received one does nothing, a package install matching a download task updates the
 * task and posts an event, and the close-system-dialogs broadcast with a reason releases the
 * mining award dialog. The test class itself subscribes to EventBus to collect download status
 * events.
 */
package com.lanvinix.wallet.receiver;

import android.content.Intent;
import android.net.Uri;

import com.lanvinix.wallet.MainActivity;
import com.lanvinix.wallet.download.DownloadManager2;
import com.lanvinix.wallet.gameshop.bean.DownStatusChangeEvent;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.lanvinix.wallet.mining.floatwindow.MiningFloatViewManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push notification opening the main screen, installed games, the home key closing the mining popups. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {
    /**
     * Filled by onStatus while this test is registered on the default EventBus.
     */
    private final List<DownStatusChangeEvent> events = new ArrayList<>();

    /**
     * EventBus finds this method by its annotation and event type, so it must stay public.
     */
    @Subscribe
    public void onStatus(DownStatusChangeEvent event) {
        events.add(event);
    }

    @Test
    public void openedNotificationStartsMainScreen() {
        MyReceiver receiver = new MyReceiver();
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 3));
        // A received notification starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"page\":\"wallet\"}"));
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The notification's extra is passed on unchanged to the main screen.
        assertEquals("{\"page\":\"wallet\"}", main.getStringExtra("cn.jpush.android.EXTRA"));
        // NEW_TASK is needed because the activity is started from a receiver's context, not an
        // activity.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** A downloaded game's package installed: its task is marked installed and its buttons are told. */
    @Test
    public void installedGameMarksItsTask() {
        // The task is keyed by its package name, com.game.seven, which only the second broadcast
        // matches.
        TasksManagerModel task = DownloadManager2.getInstance().createTask("http://127.0.0.1/files/g7.apk", "com.game.seven",
                RuntimeEnvironment.getApplication().getCacheDir() + "/g7.apk", "4096");
        AppInstallReceiver receiver = new AppInstallReceiver();
        // Registered at runtime so sendBroadcast below reaches it; it and the EventBus
        // subscription are removed at the end so later tests get no events.
        receiver.register(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.game.other")));
        // Broadcasts are delivered on the main looper, so it is idled before checking.
        ShadowLooper.idleMainLooper();
        // A package with no task produces no event.
        assertTrue(events.isEmpty());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.game.seven")));
        ShadowLooper.idleMainLooper();
        // The matched task's status becomes 8, and the first event names its game.
        assertEquals(8, DownloadManager2.getInstance().getTaskById(task.getId()).getStatus());
        assertEquals(task.getGameId(), events.get(0).gameId);
        EventBus.getDefault().unregister(this);
        receiver.unregister(RuntimeEnvironment.getApplication());
    }

    /** Home (any reason given) closes the mining popups; a close without a reason leaves them. */
    @Test
    public void homeKeyReleasesMiningPopups() throws Exception {
        java.lang.reflect.Field instance = MiningFloatViewManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the manager's singleton so the award dialog belongs to a fresh instance.
        instance.set(null, null);
        MiningFloatViewManager manager = MiningFloatViewManager.getInstance(RuntimeEnvironment.getApplication());
        // Shows an award of 5 TT, which sets awardDialog.
        manager.showAward(5, "TT");
        HomeWatcherReceiver receiver = new HomeWatcherReceiver();
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // Without a reason extra the dialog is kept.
        assertNotNull(manager.awardDialog);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // With reason homekey the dialog is released and the field cleared.
        assertNull(manager.awardDialog);
    }
}
