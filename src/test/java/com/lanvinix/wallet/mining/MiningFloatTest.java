/*
 * Exercises the floating mining window and its manager through the stages of a mining round: the
 * first tick request to the server, the per-second countdown, the reward dialog a tap brings when
 * the countdown ends, dragging, the menu and exit, the day's last round, a failed tick, and
 * restoring a saved round. The window is found by scanning the views Robolectric's WindowManager
 * holds. Time is moved on with the main looper's clock rather than real waits; only server round
 * trips are awaited.
 */
package com.lanvinix.wallet.mining;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.check.IntegrityChecker;
import com.lanvinix.wallet.log.PreferenceHelper;
import com.lanvinix.wallet.mining.dialog.OpenFloatDialog;
import com.lanvinix.wallet.mining.floatwindow.MiningFloatViewManager;
import com.lanvinix.wallet.mining.floatwindow.MiningFloatWindow;
import com.lanvinix.wallet.mining.ui.FloatWebActivity;
import com.lanvinix.wallet.receiver.HomeWatcherReceiver;
import com.lanvinix.wallet.server.MiningEndpoints;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float window as the float service drives it: the first tick, the countdown, the reward, the menu. */
@RunWith(RobolectricTestRunner.class)
public class MiningFloatTest {
    private StandInServer server;
    private StandInServer.User user;
    private Application app;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000008");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** FloatMonkService.showFloat's first show: the tick, then the window. */
    private void startFloat() throws Exception {
        // A one-element array, because the lambda may only capture an effectively final local yet
        // has to report back that the tick answered.
        final boolean[] ticked = {false};
        MiningFloatViewManager.getInstance(app).getMiningTick(() -> {
            ticked[0] = true;
            // The window is shown only after the tick answers, so the countdown it shows reflects
            // that answer.
            MiningFloatViewManager.getInstance(app).show();
        });
        TestServer.await(() -> ticked[0]);
    }

    private View icon() {
        return floatRoot().findViewById(R.id.mgc_sdk_iv_float);
    }

    /** Drops the mining singletons an earlier test left. */
    static void resetSingletons() throws Exception {
        // Each of these classes keeps its singleton in a static field named instance; setting it
        // to null makes the next getInstance build a fresh one. Package-private and static so
        // FloatServiceTest can call it too.
        for (Class<?> c : new Class<?>[]{MiningManager.class, MiningFloatWindow.class, MiningFloatViewManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private View floatRoot() {
        return floatRoot(app);
    }

    /** The float window's view, as added to the WindowManager; null when none is. */
    static View floatRoot(Context app) {
        // Robolectric's shadow of the WindowManager keeps the views added to it, which is where
        // the float window lives rather than in any activity.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View v : wm.getViews()) {
            // The float view is recognised by containing the icon, so dialogs and other windows
            // are skipped.
            if (v.findViewById(R.id.mgc_sdk_iv_float) != null) {
                return v;
            }
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        // Obtained from the pool and recycled after dispatch, as MotionEvent requires; the down
        // time is left at 0.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private void tap() {
        touch(icon(), MotionEvent.ACTION_DOWN, 10, 10);
        // Down and up at the same point with no move between, so the touch counts as a tap, not a
        // drag.
        touch(icon(), MotionEvent.ACTION_UP, 10, 10);
    }

    private static void idle(long seconds) {
        // Advances the main looper's clock, running each delayed message due in that span, which
        // is what moves the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String timeText() {
        return ((TextView) floatRoot().findViewById(R.id.mgc_sdk_tv_time)).getText().toString();
    }

    @Test
    public void countdownEndsInRedPacketAndTapMinesTimeTokens() throws Exception {
        startFloat();
        assertTrue(MiningFloatViewManager.getInstance(app).isShowing());
        // The first round is 60 seconds long.
        assertEquals("60秒", timeText());
        idle(61);
        // After 61 seconds the countdown has run out and the state is 2.
        assertEquals(2, MiningManager.getInstance(app).getState());

        server.mining.rounds.get(user.id).since -= 60000; // the minute has passed on the server too
        tap();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog award = ShadowDialog.getLatestDialog();
        // The dialog shows the mined amount, 1.0, and the server's TT balance rose by the same.
        assertEquals("1.0", ((TextView) award.findViewById(R.id.mgc_sdk_award_amount)).getText().toString());
        // compareTo rather than equals, since BigDecimal equals also compares scale and 1 and 1.0
        // would differ.
        assertEquals(0, new BigDecimal(1).compareTo(server.balance(user, "TT")));
        // The countdown now shows the next round's time, in minutes.
        assertEquals("2分", timeText());
        award.findViewById(R.id.mgc_sdk_confirm_tv).performClick();
        assertFalse(award.isShowing());
        // Confirming closes the dialog and returns the state to 1, counting again.
        assertEquals(1, MiningManager.getInstance(app).getState());
    }

    /** Hidden and shown again within the second (the float service's hide, show), it still counts one a second. */
    @Test
    public void hiddenAndShownAgainCountsDownOneASecond() throws Exception {
        startFloat();
        // Destroy then show, as the service hides and shows the float; if the first show's timer
        // kept running beside a new one, the text after 2 seconds would be below 58.
        MiningFloatViewManager.getInstance(app).destroy();
        MiningFloatViewManager.getInstance(app).show();
        idle(2);
        assertEquals("58秒", timeText());
    }

    @Test
    public void dragSnapsToTheNearerEdgeAtTheSameHeight() throws Exception {
        startFloat();
        touch(icon(), MotionEvent.ACTION_DOWN, 10, 10);
        // The move goes 160 left and 50 down from the down point at (10, 10).
        touch(icon(), MotionEvent.ACTION_MOVE, -150, 60);
        touch(icon(), MotionEvent.ACTION_UP, -150, 60);
        // One second lets the snap to the edge finish before the layout params are read.
        idle(1);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatRoot().getLayoutParams();
        // x is 0 on the left edge because the drag ended left of where it started; y keeps the 50
        // the drag moved it.
        assertEquals(0, params.x);
        assertEquals(50, params.y);
        assertEquals(Gravity.LEFT | Gravity.CENTER, params.gravity);
    }

    /** The menu opens the user centre; back from it and after the Home key, exit (confirmed) stops mining. */
    @Test
    public void menuOpensUserCentrePageAndExitStopsMining() throws Exception {
        startFloat();
        tap();
        Dialog menu = ShadowDialog.getLatestDialog();
        // Tapped while counting, the icon opens the menu, which shows the countdown info.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_count_down_info).getVisibility());
        menu.findViewById(R.id.mgc_sdk_float_item_user_lay).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        // The started intent is used to build the web page so its loaded URL can be read from the
        // WebView's shadow.
        FloatWebActivity page = Robolectric.buildActivity(FloatWebActivity.class, web).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The user centre page is loaded from the server with a key query parameter; the URL
        // doubles as the failure message.
        assertTrue(url, url.startsWith(server.url() + "page/user_center?key="));

        // The home key closes the popups, so the menu must be opened again by a second tap before
        // exit can be reached.
        new HomeWatcherReceiver().onReceive(app, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        tap();
        ShadowDialog.getLatestDialog().findViewById(R.id.mgc_sdk_float_item_exit).performClick();
        // Exit asks for confirmation; only after confirming is the exit flag set and the window
        // removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.mgc_sdk_confirm_tv).performClick();
        assertTrue(UserPrefs.isMiningExit());
        assertNull(floatRoot());
    }

    @Test
    public void lastRoundOfTheDayPaysAndStopsMining() throws Exception {
        startFloat();
        MiningEndpoints.Round round = server.mining.rounds.get(user.id);
        // Set to the last index of MINUTES, this round is the day's final one.
        round.done = MiningEndpoints.MINUTES.length - 1;
        // Moving its start an hour back makes the server count the round as elapsed.
        round.since -= 3600000;
        idle(61);
        tap();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        // The final round pays 5.0 and leaves state 0 with empty time text, as no further round
        // follows.
        assertEquals("5.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mgc_sdk_award_amount)).getText().toString());
        assertEquals(0, new BigDecimal(5).compareTo(server.balance(user, "TT")));
        assertEquals(0, MiningManager.getInstance(app).getState());
        assertEquals("", timeText());
    }

    @Test
    public void failedTickRestartsTheCountdownFromTheLastAnswer() throws Exception {
        startFloat();
        idle(61);
        // With the server down, the tick the tap triggers fails.
        server.stop();
        tap();
        TestServer.await(() -> MiningManager.getInstance(app).getState() == 1);
        // State goes back to 1 and the countdown restarts at 60 seconds, the length the last
        // answer gave, with no award dialog.
        assertEquals("60秒", timeText());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void savedRoundIsRestoredOnTheSameDayOnly() {
        // the stamp is set on the clock that DateUtils.isToday reads here (Robolectric's)
        MiningManager.getInstance(app).saveState(1, 2, 100);
        PreferenceHelper.putLong("mining_last_time", ShadowSystem.currentTimeMillis()).apply();
        // A new MiningManager reads the saved round when built; stamped today, its countdown of
        // 100 comes back.
        assertEquals(100, new MiningManager(app).getCountdown());
        // Moving the stamp back 86400000 ms, one day, makes the saved round yesterday's.
        PreferenceHelper.putLong("mining_last_time", ShadowSystem.currentTimeMillis() - 86400000L).apply();
        MiningManager yesterday = new MiningManager(app);
        assertEquals(0, yesterday.getState());
        // A round from an earlier day is dropped: state 0 and a fresh 60-second countdown.
        assertEquals(60, yesterday.getCountdown());
    }

    @Test
    public void permissionPromptOpensTheOverlaySettings() throws Exception {
        // Asserted first, so the prompt is only tested in the state where it would be offered.
        assertFalse(new IntegrityChecker().check(app));
        // as MainActivity offers it when the check fails
        new OpenFloatDialog().show(app, true, null, new OpenFloatDialog.OpenFloatListener() {
            @Override
            public void onConfirm() {
                try {
                    // onConfirm cannot throw checked exceptions, so a failure in resolve is
                    // rethrown as an AssertionError to fail the test.
                    IntegrityChecker.resolve(app);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.mgc_sdk_confirm_tv).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The settings screen is opened for this app's own package.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
