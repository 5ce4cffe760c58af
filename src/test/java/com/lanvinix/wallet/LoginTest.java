package com.lanvinix.wallet;

import android.content.Intent;

import com.lanvinix.wallet.domain.RewardResultBean;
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

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log-in with a mobile number and the SMS code the server sent to it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String MOBILE = "13800000402";
    private StandInServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The token is set before the activity is built, so its requests carry this session.
        AppSession.userToken = server.newSession().token;
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(String mobile, String code) {
        login.loginMobileField.setText(mobile);
        login.loginCodeField.setText(code);
    }

    /**
     * Waits for both the server's stored code and the "60秒" label, so the request has finished and
     * the countdown has started before the code is used.
     */
    private String askCode() throws Exception {
        login.getSmsButton.performClick();
        TestServer.await(() -> server.core.smsCodes.containsKey(MOBILE));
        TestServer.await(() -> "60秒".equals(login.getSmsButton.getText().toString()));
        return server.core.smsCodes.get(MOBILE);
    }

    /** Code, agreement, 登录: the user is kept, the tags screen follows with the day's reward, paid in TT. */
    @Test
    public void logInWithSmsCodeGoesToTagsWithReward() throws Exception {
        // The number must be in the field before askCode, since the send button reads it.
        type(MOBILE, "");
        String code = askCode();
        login.loginCodeField.setText(code);
        login.cb_agreement.setChecked(true);
        login.loginOk.performClick();

        Intent next = TestServer.awaitStarted();
        assertEquals(LabelActivity.class.getName(), next.getComponent().getClassName());
        RewardResultBean reward = (RewardResultBean) next.getSerializableExtra("login_reward");
        assertEquals(10f, reward.getAmount(), 0);
        assertEquals("TT", reward.getSymbol());
        assertTrue(login.isFinishing());
        StandInServer.User user = server.user(MOBILE);
        // After log-in, the stored user id, mobile number and token must all match the server's
        // record, and the token must be the one in the live session.
        assertEquals(String.valueOf(user.id), UserPrefs.getUserId());
        assertEquals(MOBILE, UserPrefs.getMobile());
        assertEquals(user, server.sessions.get(UserPrefs.getUserToken()).user);
        assertEquals(AppSession.userToken, UserPrefs.getUserToken());
        // The first log-in of the day pays 10 TT into the user's server balance.
        assertEquals(new BigDecimal("10"), server.balance(user, "TT"));

        // the same day again: no reward
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(MOBILE, "");
        login.loginCodeField.setText(askCode());
        login.cb_agreement.setChecked(true);
        login.loginOk.performClick();
        // No reward extra on the second log-in, and the balance stays at 10.
        assertNull(TestServer.awaitStarted().getSerializableExtra("login_reward"));
        assertEquals(new BigDecimal("10"), server.balance(user, "TT"));
    }

    /** A wrong or empty number, no code, no agreement, a wrong code: refused, nobody logged in. */
    @Test
    public void refusesIncompleteOrWrongInput() throws Exception {
        // An empty number is refused before any request, so the server holds no SMS code.
        type("", "");
        login.getSmsButton.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.core.smsCodes.isEmpty());

        // A number and the agreement, but no code.
        type(MOBILE, "");
        login.cb_agreement.setChecked(true);
        login.loginOk.performClick();
        assertEquals("请先输入验证码", ShadowToast.getTextOfLatestToast());

        // A valid code, but the agreement is unchecked.
        String code = askCode();
        type(MOBILE, code);
        login.cb_agreement.setChecked(false);
        login.loginOk.performClick();
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());

        // Picks a code that cannot match: if the real one is 000000, 111111 is used instead.
        type(MOBILE, code.equals("000000") ? "111111" : "000000");
        login.cb_agreement.setChecked(true);
        login.loginOk.performClick();
        // The wrong-code message comes back from the server, so the test waits for it.
        TestServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserPrefs.isLoggedIn());
        assertFalse(login.isFinishing());
        // No screen was started after any of these attempts.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
