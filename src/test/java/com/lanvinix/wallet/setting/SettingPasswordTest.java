/*
 * Checks the password-change screen, which shows the logged-in number and does not let it be
 * edited. It validates the new password, its repeat and the code in that order, showing a toast
 * for the first problem found. Only a complete form with the SMS code the server sent stores the
 * password under the user's id and finishes the screen; a wrong code keeps it open.
 */
package com.lanvinix.wallet.setting;

import android.content.Intent;

import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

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
import static org.junit.Assert.assertTrue;

/** The new password, set with the SMS code sent to the user's number (opened by the settings' password row). */
@RunWith(RobolectricTestRunner.class)
public class SettingPasswordTest {
    private static final String MOBILE = "13800001401";
    private StandInServer server;
    private StandInServer.User user;
    private SettingPasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.logIn(server, MOBILE);
        // Built after logIn, so the screen reads the logged-in number on creation.
        screen = Robolectric.buildActivity(SettingPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingPasswordActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * All three fields are overwritten on each call, so earlier input never leaks into the next
     * check.
     */
    private void type(String password, String again, String code) {
        screen.et_password.setText(password);
        screen.et_password_again.setText(again);
        screen.et_code.setText(code);
    }

    private String askCode() throws Exception {
        screen.tv_send_code.performClick();
        // This screen's countdown starts at 60 seconds, unlike the 120 seconds of the red-packet
        // and phone screens; seeing it means the code has been stored on the server.
        TestServer.await(() -> "60秒".equals(screen.tv_send_code.getText().toString()));
        return server.core.smsCodes.get(MOBILE);
    }

    @Test
    public void codeSentToOwnNumberSetsTheNewPassword() throws Exception {
        assertEquals(MOBILE, screen.et_phone.getText().toString());
        assertFalse(screen.et_phone.isEnabled());
        type("secret1", "secret1", askCode());
        screen.tv_right.performClick();
        TestServer.await(() -> screen.isFinishing());
        // The server keeps the new password as typed, under the user's id.
        assertEquals("secret1", server.settings.passwords.get(user.id));
        assertEquals("修改完成", ShadowToast.getTextOfLatestToast());
    }

    /** Each field the screen checks, in order, then a wrong code the server refuses. */
    @Test
    public void refusesMissingOrWrongInput() throws Exception {
        // Each step fills one more field, so each toast proves the checks run in this order and
        // stop at the first failure.
        type("", "", "");
        screen.tv_right.performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type("secret1", "", "");
        screen.tv_right.performClick();
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
        type("secret1", "secret2", "");
        screen.tv_right.performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type("secret1", "secret1", "");
        screen.tv_right.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // None of the four refused submissions asked the server for a code.
        assertTrue(server.core.smsCodes.isEmpty());

        String code = askCode();
        // Picks a six-digit code that differs from the one sent, so the server's refusal is
        // certain.
        type("secret1", "secret1", code.equals("000000") ? "111111" : "000000");
        screen.tv_right.performClick();
        TestServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertFalse(server.settings.passwords.containsKey(user.id));
    }
}
