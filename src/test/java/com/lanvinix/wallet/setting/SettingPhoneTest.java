/*
 * Checks the phone-change screen, which holds two fragments: one checks the old number with its
 * SMS code, and one binds a new number with that number's code. A successful bind changes the
 * user's number on the server, expires the session whose token was saved in setUp, sends the
 * "session_expired" local broadcast, clears the token and logs the user out. A wrong code, a
 * number already held by another user, or a reply without status 2 each leave the number, the
 * session and the screen as they were.
 */
package com.lanvinix.wallet.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.util.AppSession;
import com.lanvinix.wallet.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The new number: the old one checked with an SMS code, then the new one bound with its code, ending the session. */
@RunWith(RobolectricTestRunner.class)
public class SettingPhoneTest {
    private static final String OLD = "13800001402";
    private static final String NEW = "13900001402";
    private StandInServer server;
    private StandInServer.User user;
    private String token;
    private SettingPhoneActivity screen;
    private SettingPhoneOldFragment old;
    private SettingPhoneBindFragment bind;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.logIn(server, OLD);
        // Saved before the change, because a successful bind clears AppSession.userToken, and the
        // server's session is looked up by this token afterwards.
        token = AppSession.userToken;
        screen = Robolectric.buildActivity(SettingPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingPhoneActivity.class)).setup().get();
        // Both fragments are created with the screen; only which one is visible changes.
        old = screen.oldFragment;
        bind = screen.bindFragment;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends the code for the number the step shows and returns the one the server sent. */
    private String askCode(final android.widget.TextView send, String mobile) throws Exception {
        send.performClick();
        // The 120-second countdown shows the server has stored the code for this number.
        TestServer.await(() -> "120秒".equals(send.getText().toString()));
        return server.core.smsCodes.get(mobile);
    }

    private String wrong(String code) {
        // Always differs from the code given, so the server's refusal is certain.
        return code.equals("000000") ? "111111" : "000000";
    }

    @Test
    public void oldNumberCheckedThenNewOneBoundAndSessionEnds() throws Exception {
        final boolean[] expired = {false};
        // Registered on the local broadcast manager, so it catches the screen's "session_expired"
        // signal when the session ends.
        LocalBroadcastManager.getInstance(screen).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                expired[0] = true;
            }
        }, new IntentFilter("session_expired"));
        assertTrue(old.isVisible());
        assertFalse(bind.isVisible());
        assertEquals(OLD, old.et_phone.getText().toString());

        old.et_code.setText(askCode(old.tv_send_code, OLD));
        old.tv_right.performClick();
        // Only a correct code for the old number moves the screen to the bind step.
        TestServer.await(() -> bind.isVisible());
        assertFalse(old.isVisible());
        // The bind step still shows the old number, beside the field for the new one.
        assertEquals(OLD, bind.tv_phone.getText().toString());

        bind.et_phone.setText(NEW);
        bind.et_code.setText(askCode(bind.tv_send_code, NEW));
        bind.tv_right.performClick();
        TestServer.await(() -> screen.isFinishing());
        assertEquals(NEW, user.mobile);
        // Ending the session takes all of these: the server marks the old token expired, the
        // broadcast is received, the token is cleared and UserPrefs reports logged out.
        assertTrue(server.sessions.get(token).expired);
        assertTrue(expired[0]);
        assertNull(AppSession.userToken);
        assertFalse(UserPrefs.isLoggedIn());
    }

    /** A wrong code keeps the first step; a number another user holds is refused; the number stays. */
    @Test
    public void wrongCodeOrTakenNumberIsRefused() throws Exception {
        String code = askCode(old.tv_send_code, OLD);
        old.et_code.setText(wrong(code));
        old.tv_right.performClick();
        TestServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isVisible());

        // Creates another user holding the new number before the bind, so the server refuses it.
        server.user(NEW);
        // Goes straight to the bind step, because the first step was refused on purpose.
        screen.showBindFragment();
        bind.et_phone.setText(NEW);
        bind.et_code.setText(askCode(bind.tv_send_code, NEW));
        bind.tv_right.performClick();
        TestServer.await(() -> "该手机号已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(OLD, user.mobile);
        assertFalse(screen.isFinishing());
        assertFalse(server.sessions.get(token).expired);
    }

    /** A change the server answers without status 2 (verified) is refused: the user stays logged in, on the screen. */
    @Test
    public void changeNotVerifiedKeepsTheSession() throws Exception {
        // Replaces the server's answer to modify_mobile with status 1; anything other than status
        // 2 is treated as not verified.
        server.api("modify_mobile", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 1);
            return answer;
        });
        screen.showBindFragment();
        bind.et_phone.setText(NEW);
        bind.et_code.setText(askCode(bind.tv_send_code, NEW));
        bind.tv_right.performClick();
        TestServer.await(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserPrefs.isLoggedIn());
        assertFalse(screen.isFinishing());
    }
}
