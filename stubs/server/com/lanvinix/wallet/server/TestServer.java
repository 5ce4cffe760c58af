/*
 * Test helper for every area: the server stand-in on loopback, a logged-in user, and waiting for requests.
 *
 *     private StandInServer server;
 *     @Before public void setUp() throws Exception { server = TestServer.start(); }
 *     @After public void tearDown() { server.stop(); }
 *
 *     StandInServer.User user = TestServer.logIn(server, "13800000001");   // as the app's log-in leaves it
 *     ... start a screen or send a request ...
 *     TestServer.await(() -> callbackDone[0]);   // runs the main looper until true (or fails after 10 s)
 *     Intent next = TestServer.awaitStarted();   // ... until a screen starts another (delayed steps run too)
 *
 * start() points AppConfig.serverUrl (and GameApi's URLs) at the server, clears the session and empties the
 * process-wide event buses (as a new process would); the app's requests then reach the endpoints the area files register.
 */
package com.lanvinix.wallet.server;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.internal.DebouncingOnClickListener;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.http.RequestQueue;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.gameshop.api.GameApi;
import com.lanvinix.wallet.log.PreferenceHelper;
import com.lanvinix.wallet.util.AppSession;
import com.lanvinix.wallet.util.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class TestServer {

    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer().start();
        AppConfig.serverUrl = server.url();
        GameApi.init(RuntimeEnvironment.getApplication());
        PreferenceHelper.setPrefs(null); // this test's application's prefs, not an earlier test's
        PreferenceHelper.init(RuntimeEnvironment.getApplication());
        RxVolley.setRequestQueue(RequestQueue.newRequestQueue(null));
        AppSession.userToken = null;
        AppSession.agentGame = null;
        AppSession.timeOffset = 0;
        // ButterKnife ignores clicks until the last click's re-enabling has run on the main looper, which an earlier
        // test may have left before it ran
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        // the process-wide buses start empty, as in a new process: an earlier test's screens, never destroyed, stay
        // registered in them (a splash answers "session_expired" with a new session, a home tab reloads on a balance)
        for (Field bus : new Field[]{LocalBroadcastManager.class.getDeclaredField("mInstance"),
                EventBus.class.getDeclaredField("defaultInstance")}) {
            bus.setAccessible(true);
            bus.set(null, null);
        }
        return server;
    }

    /** A user with that mobile number, logged in on a new session, in the server and in the app's prefs. */
    public static StandInServer.User logIn(StandInServer server, String mobile) {
        StandInServer.User user = server.user(mobile);
        StandInServer.Session session = server.newSession();
        session.user = user;
        UserPrefs.setUserToken(session.token);
        UserPrefs.setUserId(String.valueOf(user.id));
        UserPrefs.setMobile(user.mobile);
        UserPrefs.setUsername(user.username);
        UserPrefs.setNickname(user.nickname);
        UserPrefs.setAvatar(user.avatar);
        UserPrefs.setSignature(user.signature);
        UserPrefs.setAddress(user.address);
        UserPrefs.setWalletName(user.walletName);
        UserPrefs.setGuide(true);
        AppSession.userToken = session.token;
        return user;
    }

    /** Runs the main looper (where answers are delivered) until done is true; fails after 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the request");
            }
            Thread.sleep(10);
        }
    }

    /**
     * Runs the main looper, its clock going on 100 ms a round (so that delayed steps run), until an activity has been
     * started; returns its intent. Fails after 10 s.
     */
    public static Intent awaitStarted() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for a screen to start");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
