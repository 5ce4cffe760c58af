/*
 * Exercises the profile tab fragment under Robolectric against a server started by TestServer,
 * with one logged-in user whose balance, follows, fans and post are seeded in setUp. setUp hosts
 * the fragment in a bare FragmentActivity and keeps its root view in tab, which every test reads
 * and taps through the static ProfileScreens helpers. Counters and edits come back from server
 * calls, so tests wait with TestServer.await before asserting. Edits are then checked in three
 * places: the view, the server's user record and UserPrefs. tearDown stops the server after each
 * test.
 */
package com.lanvinix.wallet;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lanvinix.wallet.circle.user.SignInActivity;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.server.CircleEndpoints;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.setting.SettingHeadActivity;
import com.lanvinix.wallet.setting.SettingsActivity;
import com.lanvinix.wallet.user.ArticleAndCommentActivity;
import com.lanvinix.wallet.user.CardActivity;
import com.lanvinix.wallet.user.ProfileArticleActivity;
import com.lanvinix.wallet.user.ProfileCollectActivity;
import com.lanvinix.wallet.user.ProfileFollowActivity;
import com.lanvinix.wallet.user.ProfileGameActivity;
import com.lanvinix.wallet.user.ProfileGameEvaluateActivity;
import com.lanvinix.wallet.user.ProfileLevelActivity;
import com.lanvinix.wallet.util.UserPrefs;
import com.lanvinix.wallet.wallet.WalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static com.lanvinix.wallet.user.ProfileScreens.barButton;
import static com.lanvinix.wallet.user.ProfileScreens.edit;
import static com.lanvinix.wallet.user.ProfileScreens.started;
import static com.lanvinix.wallet.user.ProfileScreens.startedScreen;
import static com.lanvinix.wallet.user.ProfileScreens.tap;
import static com.lanvinix.wallet.user.ProfileScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabProfileTest {
    /**
     * Started in setUp and stopped in tearDown; tests read and change its records directly.
     */
    private StandInServer server;
    /**
     * The logged-in user the tab shows; its nickname and signature fields are read after edits.
     */
    private StandInServer.User user;
    /**
     * Root view of the hosted fragment; every lookup and tap in the tests goes through it.
     */
    private View tab;

    @Before
    public void setUp() throws Exception {
        // Logging in comes before the fragment is created, so the tab is built with this user
        // signed in; 12.5 in the TT symbol is what tv_balance must show.
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000032");
        server.setBalance(user, "TT", new BigDecimal("12.5"));
        // Two more users make the follow graph: user follows kol, while kol and fan both follow
        // user, which gives 1 following and 2 fans.
        StandInServer.User kol = server.user("13900000033");
        StandInServer.User fan = server.user("13900000034");
        server.find.followsOf(user).add(kol.id);
        server.find.followsOf(kol).add(user.id);
        server.find.followsOf(fan).add(user.id);
        server.circle.posts.add(new CircleEndpoints.Post((int) server.nextId(), 1, user)); // a post, as 帖子 counts
        // held as the main screen holds its tabs
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow adds the fragment at once, so getView() below is already set; a plain commit
        // would leave the transaction pending.
        TabProfileFragment fragment = TabProfileFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        tab = fragment.getView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The tab shows the user and the server's counters, and each tile opens its screen. */
    @Test
    public void showsCountersAndTilesOpenScreens() throws Exception {
        assertEquals(user.nickname, text(tab, R.id.tv_name));
        // Counters are filled in once the server answers, so the wait on tv_fans gates the counter
        // checks below.
        TestServer.await(() -> text(tab, R.id.tv_fans).length() > 0);
        assertEquals("12.5", text(tab, R.id.tv_balance));
        // 1 following (kol), 2 fans (kol and fan) and 1 article (the post added in setUp).
        assertEquals("1", text(tab, R.id.tv_follow));
        assertEquals("2", text(tab, R.id.tv_fans));
        assertEquals("1", text(tab, R.id.tv_acticle));

        // Pairs of view id and the screen a tap on it must open; both follow rows map to
        // ProfileFollowActivity, so they are told apart after the loop.
        Object[][] tiles = {{R.id.rl_user_avatar, SettingHeadActivity.class}, {R.id.fl_wallet, WalletActivity.class},
                {R.id.ll_wallet, WalletActivity.class}, {R.id.fl_collect, ProfileCollectActivity.class},
                {R.id.fl_level, ProfileLevelActivity.class}, {R.id.fl_article, ProfileArticleActivity.class},
                {R.id.fl_games, ProfileGameActivity.class}, {R.id.fl_comment, ArticleAndCommentActivity.class},
                {R.id.fl_game_comment, ProfileGameEvaluateActivity.class}, {R.id.ll_card, CardActivity.class},
                {R.id.ll_following, ProfileFollowActivity.class}, {R.id.ll_follow, ProfileFollowActivity.class}};
        for (Object[] tile : tiles) {
            tap(tab, (Integer) tile[0]);
            startedScreen((Class<?>) tile[1]);
        }
        // The loop only compares classes, so ll_following is tapped again: its intent must carry
        // extra_follow_type 1, with 0 read if the extra is absent.
        tap(tab, R.id.ll_following);
        assertEquals(1, started().getIntExtra("extra_follow_type", 0));
        // Besides opening sign-in, the reward tile must set the static SignInActivity.needRefresh
        // flag.
        tap(tab, R.id.fl_reward);
        startedScreen(SignInActivity.class);
        assertTrue(SignInActivity.needRefresh);
        // The game box tile starts an intent by URI rather than by class: AppConfig.serverUrl
        // followed by gamebox.
        tap(tab, R.id.fl_gamebox);
        assertEquals(Uri.parse(AppConfig.serverUrl + "gamebox"), started().getData());
        // barButton picks a button of the tab's title bar by index; index 1 must open settings.
        barButton(tab, 1).performClick();
        startedScreen(SettingsActivity.class);
    }

    /** The tab's own start opens the main screen that holds it. */
    @Test
    public void startOpensTheMainScreen() {
        // The fragment's static start, given only a context, must open MainActivity, the screen
        // that holds the tab.
        TabProfileFragment.start(tab.getContext());
        startedScreen(MainActivity.class);
    }

    /** A new nickname and signature are saved by the server, then shown and kept. */
    @Test
    public void editsNicknameAndSignature() throws Exception {
        // Tapping the name opens an editor that edit fills in and confirms; the view only changes
        // after the server answers, hence the wait.
        tap(tab, R.id.tv_name);
        edit("小明");
        TestServer.await(() -> text(tab, R.id.tv_name).equals("小明"));
        // Once the view shows the new name, the server's user record and UserPrefs must already
        // hold it too.
        assertEquals("小明", user.nickname);
        assertEquals("小明", UserPrefs.getNickname());

        // The signature goes through the same editor and the same three checks as the nickname.
        tap(tab, R.id.tv_signature);
        edit("今天也要加油");
        TestServer.await(() -> text(tab, R.id.tv_signature).equals("今天也要加油"));
        assertEquals("今天也要加油", user.signature);
        assertEquals("今天也要加油", UserPrefs.getSignature());
    }

    /** An empty nickname is refused: the refusal is told and the old name stays everywhere. */
    @Test
    public void emptyNicknameRefused() throws Exception {
        // Kept before editing so the view, the server and UserPrefs can each be compared with it
        // afterwards.
        String old = user.nickname;
        tap(tab, R.id.tv_name);
        edit("");
        // Here the view never changes, so the wait is on a toast appearing rather than on the
        // name.
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // The old name must remain in the view, on the server and in UserPrefs, so an empty value
        // is neither shown nor stored.
        assertEquals(old, text(tab, R.id.tv_name));
        assertEquals(old, user.nickname);
        assertEquals(old, UserPrefs.getNickname());
    }
}
