package com.lanvinix.wallet.mining;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.mining.floatwindow.MiningFloatViewManager;
import com.lanvinix.wallet.mining.floatwindow.MiningFloatWindow;
import com.lanvinix.wallet.mining.ui.FloatWebActivity;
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
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        for (Class<?> c : new Class<?>[]{MiningManager.class, MiningFloatWindow.class, MiningFloatViewManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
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
        final boolean[] ticked = {false};
        MiningFloatViewManager.getInstance(app).getMiningTick(() -> {
            ticked[0] = true;
            MiningFloatViewManager.getInstance(app).show();
        });
        TestServer.await(() -> ticked[0]);
    }

    private View icon() {
        return floatRoot().findViewById(R.id.mgc_sdk_iv_float);
    }

    private View floatRoot() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View v : wm.getViews()) {
            if (v.findViewById(R.id.mgc_sdk_iv_float) != null) {
                return v;
            }
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private void tap() {
        touch(icon(), MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon(), MotionEvent.ACTION_UP, 10, 10);
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String timeText() {
        return ((TextView) floatRoot().findViewById(R.id.mgc_sdk_tv_time)).getText().toString();
    }

    @Test
    public void countdownEndsInRedPacketAndTapMinesTimeTokens() throws Exception {
        startFloat();
        assertTrue(MiningFloatViewManager.getInstance(app).isShowing());
        assertEquals("60秒", timeText());
        idle(61);
        assertEquals(2, MiningManager.getInstance(app).getState());

        server.mining.rounds.get(user.id).since -= 60000;
        tap();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog award = ShadowDialog.getLatestDialog();
        assertEquals("1.0", ((TextView) award.findViewById(R.id.mgc_sdk_award_amount)).getText().toString());
        assertEquals(0, new BigDecimal(1).compareTo(server.balance(user, "TT")));
        assertEquals("2分", timeText());
        award.findViewById(R.id.mgc_sdk_confirm_tv).performClick();
        assertFalse(award.isShowing());
        assertEquals(1, MiningManager.getInstance(app).getState());
    }
}
