package com.lanvinix.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvinix.wallet.circle.user.SignInActivity;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.RewardResultBean;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.util.AppSession;
import com.lanvinix.wallet.util.GsonUtils;
import com.kymjs.rxvolley.RxVolley;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screen: its tabs, the log-in reward and the share reward, leaving it, restarting, an expired session. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private StandInServer server;
    private StandInServer.User user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000404");
        // Overlay drawing is reported as permitted for each test.
        ShadowSettings.setCanDrawOverlays(true);
        // Reset before every test, because homeTabOffOpensDiscover switches it off.
        AppSession.homeTabEnabled = true;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static MainActivity main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static TextView text(Dialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    /** Home tab on: six tabs, home shown; the news categories are kept for the discover tab. */
    @Test
    public void showsHomeTabAndCachesNewsCategories() throws Exception {
        final MainActivity main = main(new Intent());
        // Runs the work posted during setup, so the tabs and the first fragment are in place.
        ShadowLooper.idleMainLooper();
        assertEquals(6, main.tabGroup.getChildCount());
        assertEquals(R.id.tab_btn1, main.tabGroup.getCheckedRadioButtonId());
        assertTrue(main.tabHomeFragment.isAdded());
        final File cache = new File(main.getCacheDir(), "news_category");
        // The categories are written to the cache file asynchronously, so the test waits for the
        // file.
        TestServer.await(cache::exists);
        assertTrue(new String(Files.readAllBytes(cache.toPath()), "UTF-8").contains("\"title\":\"推荐\""));

        // Selecting the sixth tab adds the mini-game fragment and hides home, rather than removing
        // it.
        main.tabGroup.check(R.id.tab_btn6);
        ShadowLooper.idleMainLooper();
        assertTrue(main.tabMiniGameFragment.isAdded());
        assertTrue(main.tabHomeFragment.isHidden());
    }

    /** Home tab off (home-show answer): home and game tabs go, and discover opens once the categories are in. */
    @Test
    public void homeTabOffOpensDiscover() throws Exception {
        AppSession.homeTabEnabled = false;
        final MainActivity main = main(new Intent());
        RadioGroup tabs = main.tabGroup;
        // With the home tab off, two of the six tabs are removed: home (btn1) and the game tab
        // (btn5).
        assertEquals(4, tabs.getChildCount());
        assertNull(tabs.findViewById(R.id.tab_btn1));
        assertNull(tabs.findViewById(R.id.tab_btn5));
        // Discover is added only after the categories arrive, so the test waits for it.
        TestServer.await(() -> main.tabFindFragment != null && main.tabFindFragment.isAdded());
        assertEquals(R.id.tab_btn2, tabs.getCheckedRadioButtonId());
    }

    /** The log-in reward opens in two steps; sharing the app then earns the share reward. */
    @Test
    public void loginRewardThenShareEarnsReward() throws Exception {
        // The log-in reward arrives in the intent; the server does not pay it in this test.
        RewardResultBean reward = GsonUtils.getGson().fromJson("{\"amount\":10,\"symbol\":\"TT\"}", RewardResultBean.class);
        main(new Intent().putExtra("login_reward", reward));
        Dialog open = StartExample.showing(R.id.shared_sweet_title);
        assertEquals("登录奖励", text(open, R.id.shared_sweet_title).getText().toString());
        // Confirming the first dialog opens the second one, which shows the amount.
        text(open, R.id.shared_sweet_confirm).performClick();
        Dialog got = StartExample.showing(R.id.shared_sweet_amount);
        assertEquals("+10 TT", text(got, R.id.shared_sweet_amount).getText().toString());
        text(got, R.id.shared_sweet_confirm).performClick();

        // The share dialog appears after the reward dialogs are closed.
        TestServer.await(() -> StartExample.showing(R.id.ll_link) != null);
        StartExample.showing(R.id.ll_link).findViewById(R.id.ll_link).performClick();
        // Link first, then the WeChat entry, completes a share.
        StartExample.showing(R.id.ll_wechat).findViewById(R.id.ll_wechat).performClick();
        TestServer.await(() -> StartExample.showing(R.id.shared_sweet_amount) != null
                && "分享成功".equals(text(StartExample.showing(R.id.shared_sweet_amount), R.id.shared_sweet_title).getText().toString()));
        assertEquals("+5 TT", text(StartExample.showing(R.id.shared_sweet_amount), R.id.shared_sweet_amount).getText().toString());
        // Only the share's 5 TT is in the server balance, since the 10 came from the intent alone.
        assertEquals(new BigDecimal("5"), server.balance(user, "TT"));
    }

    /** A task-centre task (3: the circles) sends the user back to the discover tab's circle page, once. */
    @Test
    public void signInTaskOpensDiscoverCircles() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Set before the pause/resume cycle, so onResume finds task 3 waiting.
        SignInActivity.resultTask = 3;
        controller.pause().resume();
        MainActivity main = controller.get();
        // Waiting for resultTask to return to 0 shows the task was handled once and cleared.
        TestServer.await(() -> main.tabFindFragment != null && main.tabFindFragment.homePager != null
                && SignInActivity.resultTask == 0);
        assertEquals(R.id.tab_btn2, main.tabGroup.getCheckedRadioButtonId());
        // Index 2 of the discover pager is the circle page.
        assertEquals(2, main.tabFindFragment.homePager.getCurrentItem());
    }

    /** Back once warns, back again within 2 s leaves. */
    @Test
    public void backTwiceLeaves() {
        MainActivity main = main(new Intent());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press comes straight after the first, well inside the 2 s window.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** A "force_kill" intent starts the app again from the splash. */
    @Test
    public void forceKillRestartsFromSplash() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Delivered as a new intent to the running screen, not at creation.
        controller.newIntent(new Intent().putExtra("action", "force_kill"));
        assertEquals(SplashActivity.class.getName(), TestServer.awaitStarted().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    /** A tab's request refused for an expired session closes the main screen and opens the log-in. */
    @Test
    public void expiredSessionGoesBackToLogin() throws Exception {
        MainActivity main = main(new Intent());
        // Marks the current session as expired, so the server refuses the next request made with
        // it.
        server.sessions.get(AppSession.userToken).expired = true;
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(new BaseRequestBean()));
        // The callback is bound to the main screen and the request's token, so it is the main
        // screen that reacts to the refusal.
        RxVolley.post(ApiUrls.getShareUrl(), request.getParams(), new ApiCallback<Object>(main, request.getToken()));
        Intent login = TestServer.awaitStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The log-in screen clears the task, so no earlier screen is left behind it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }
}
