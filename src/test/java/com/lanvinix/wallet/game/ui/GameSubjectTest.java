/*
 * Drives the game subject screens under Robolectric against a server started before each test and
 * stopped after it, with one user logged in. Each test opens a subject through open, which starts
 * the native or web screen from a blank activity and then builds the screen of the requested class
 * from the intent that launch produced. Loading, rewards and server records arrive asynchronously.
 * So the tests click through the page and then wait with TestServer.await on the server's records,
 * the user's TT balance, the value sweet() returns or the page's text before asserting.
 */
package com.lanvinix.wallet.game.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.user.KOLActivitiy;
import com.lanvinix.wallet.game.domain.DownloadJS;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.game.model.GameSubject;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.timetoken.TimeTokenActivity;
import com.lanvinix.wallet.ui.browse.ProgressTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;

import static com.lanvinix.wallet.game.ui.GameSubjectCommentTest.sweet;
import static com.lanvinix.wallet.user.ProfileScreens.barButton;
import static com.lanvinix.wallet.user.ProfileScreens.laidOut;
import static com.lanvinix.wallet.user.ProfileScreens.startedScreen;
import static com.lanvinix.wallet.user.ProfileScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A game subject, opened as a home tile opens it. */
@RunWith(RobolectricTestRunner.class)
public class GameSubjectTest {
    /**
     * Started anew before each test; its home data supply the subject titles and the author's id
     * that the assertions compare with.
     */
    private StandInServer server;
    /**
     * The logged-in user whose follows, albums and TT balance are read back from the server after
     * the clicks.
     */
    private StandInServer.User user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Logged in before any screen opens, so the follows, collections and rewards below are
        // recorded against this user.
        user = TestServer.logIn(server, "13800000093");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a GameSubject from the issue id, the title the server's home subjects hold for that
     * id, and the function id. It then starts that subject from a blank activity.
     * startedScreen(screen) supplies the intent recorded for the requested class, and that screen
     * is built and set up from it, so the extras put in by start reach the screen under test.
     */
    private <T extends Activity> T open(Class<T> screen, long id, int function) {
        GameSubject subject = new GameSubject();
        subject.setIssue_id(id);
        subject.setTitle(server.home.subjects.get(id).title);
        subject.setFunction_id(function);
        Activity home = Robolectric.setupActivity(Activity.class);
        // Function 4 picks the web screen and any other value the native one; e.g. the web test
        // passes 203 and 4, while the native tests pass 204 with 3 and 201 or 2 with 1.
        if (function == 4) {
            GameSubjectWebActivity.start(home, subject);
        } else {
            GameSubjectActivity.start(home, subject);
        }
        return Robolectric.buildActivity(screen, startedScreen(screen)).setup().get();
    }

    /** The subject, its author and games; follow and collect are held by the server and rewarded, share earns action 6. */
    @Test
    public void subjectFollowCollectShare() throws Exception {
        // Subject 204 with function 3 goes to the native screen.
        GameSubjectActivity page = open(GameSubjectActivity.class, 204, 3);
        View root = page.getWindow().getDecorView();
        // The author's name appearing is taken as the sign that the subject has loaded, so the
        // counts are only checked after it.
        TestServer.await(() -> "游戏小编".equals(text(root, R.id.tv_name)));
        assertEquals("收藏(0)", text(root, R.id.tv_favorite));
        assertEquals("评论(2)", text(root, R.id.tv_comment_num));
        assertEquals("1阅读", text(root, R.id.tv_follow_num));
        RecyclerView games = (RecyclerView) page.findViewById(R.id.recycler_view);
        assertEquals("星际策略", text(laidOut(games, 0), R.id.tv_game_name));
        // The second game row's click is expected to open the detail page with that game's id as a
        // string extra.
        laidOut(games, 1).performClick();
        assertEquals("10004", startedScreen(GameDetailActivity.class).getStringExtra("gameId"));
        page.findViewById(R.id.iv_avatar).performClick();
        // The avatar opens the author's KOL page with the author id from the server's home data,
        // read with a default of 0.
        assertEquals(server.home.kol.id, startedScreen(KOLActivitiy.class).getIntExtra("kol_id", 0));

        page.findViewById(R.id.cb_follow).performClick();
        TestServer.await(() -> "关注成功".equals(sweet()));
        // The follow is checked on the server's side, not only on the checkbox.
        assertTrue(server.find.followsOf(user).contains(server.home.kol.id));
        page.findViewById(R.id.ll_favorite).performClick();
        TestServer.await(() -> "收藏成功".equals(sweet()));
        // Collecting moves the label from 收藏(0) to 已收藏(1), and the subject is expected at index 1
        // of the user's albums.
        assertEquals("已收藏(1)", text(root, R.id.tv_favorite));
        assertEquals(204, server.profile.of(user).albums.get(1).id);
        page.findViewById(R.id.ll_share).performClick();
        // Share opens a dialog, and the test completes the share through its WeChat entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat).performClick();
        TestServer.await(() -> "分享成功".equals(sweet()));
        ((ButtonClickListener) page).onButtonClick("10004"); // a game's download finished (its button's hook)
        TestServer.await(() -> "下载成功".equals(sweet()));
        // The balance is read only after the last toast-like message, so every reward paid during
        // this test is included in the 17 compared here.
        assertEquals(new BigDecimal("17"), server.balance(user, "TT"));

        page.findViewById(R.id.ll_comment).performClick();
        // The comment count shown on the page (2) is passed on to the comment screen as an int
        // extra.
        assertEquals(2, startedScreen(GameSubjectCommentActivity.class).getIntExtra("extra_subject_comment_num", 0));
    }

    /**
     * The browse countdown runs while the subject is read: once the last part is used up the browse reward (action 1)
     * is paid; a tap on the floating sweet opens the time-token page.
     */
    @Test
    public void browsingEarnsTheBrowseReward() throws Exception {
        // getInstance returns the timer the page also uses, so the values set here reach the
        // page's countdown.
        ProgressTimer timer = ProgressTimer.getInstance(RuntimeEnvironment.getApplication());
        timer.stop(); // one timer for the process: an earlier screen's run ends here
        // These values are set before the page opens, so its countdown starts with them.
        timer.updateTimes(400, 100);
        GameSubjectActivity page = open(GameSubjectActivity.class, 2, 1);
        // Advances the main looper's clock by six seconds, which runs the countdown's posted steps
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The browse reward is paid through the server, so the balance is polled until it equals
        // 1; compareTo ignores scale, so 1 and 1.00 both match.
        TestServer.await(() -> BigDecimal.ONE.compareTo(server.balance(user, "TT")) == 0);
        // Progress back at 0 shows that the timer's run has ended.
        assertEquals(0, ProgressTimer.getInstance(page).getProgress());

        View sweet = page.findViewById(R.id.iv_sweet);
        // The tap lands five pixels inside the sweet's top-left corner, in window coordinates.
        int[] at = new int[2];
        sweet.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at the same point make a tap, dispatched through the
        // activity so that its own touch handling sees it.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        // The time-token page is asked to open tab 2.
        assertEquals(2, startedScreen(TimeTokenActivity.class).getIntExtra("extra_timetoken_tab", 0));
    }

    /**
     * With no network the page shows its retry view, and taps on the bar's share icon, follow, collect, comment or the
     * author do nothing yet; retrying once connected loads the subject.
     */
    @Test
    public void noNetworkOffersRetry() throws Exception {
        // The current network info is kept so that it can be put back before the retry.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Setting the active network to null makes the app see no connection while the page opens.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GameSubjectActivity page = open(GameSubjectActivity.class, 201, 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.in_no_network).getVisibility());
        barButton(page.getWindow().getDecorView(), 1).performClick();
        // While offline, each of these taps is expected to start nothing.
        for (int id : new int[]{R.id.cb_follow, R.id.ll_favorite, R.id.ll_comment, R.id.iv_avatar}) {
            page.findViewById(id).performClick();
        }
        // A null next-started activity shows that no tap above, including the bar icon's, launched
        // a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        page.findViewById(R.id.btn_retry).performClick();
        // The retry view turning GONE is the sign that the subject loaded once the network was
        // back.
        TestServer.await(() -> page.findViewById(R.id.in_no_network).getVisibility() == View.GONE);
        assertEquals("游戏小编", text(page.getWindow().getDecorView(), R.id.tv_name));
    }

    /** The web subject loads its page with the download bridge, and collects like the native one. */
    @Test
    public void webSubjectLoadsPageAndCollects() throws Exception {
        // Function 4 routes open to the web subject screen.
        GameSubjectWebActivity page = open(GameSubjectWebActivity.class, 203, 4);
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The URL is loaded only after the subject arrives, so the test waits for any URL before
        // comparing it.
        TestServer.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The page's URL is the server's base URL followed by page/issue_ and the subject id.
        assertEquals(server.url() + "page/issue_203", shadowOf(web).getLastLoadedUrl());
        // The page's JavaScript reaches the download bridge under the name mgcDownload.
        assertTrue(shadowOf(web).getJavascriptInterface("mgcDownload") instanceof DownloadJS);
        page.findViewById(R.id.ll_favorite).performClick();
        TestServer.await(() -> "已收藏(1)".equals(text(page.getWindow().getDecorView(), R.id.tv_favorite)));
        // Collecting from the web screen records the subject in the same albums slot as the native
        // test does.
        assertEquals(203, server.profile.of(user).albums.get(1).id);
    }
}
