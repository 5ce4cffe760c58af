/*
 * Exercises the profile area's screens under Robolectric against a server from TestServer.start:
 * personal centre, my articles, favourites, fans and follows, games played, reviews, comments and
 * the card screen. setUp logs in one user, and the profile, find and circle parts of the server
 * serve that user's data. Each test seeds or changes server state, opens a screen, waits through
 * ProfileScreens.row until its list holds the expected rows and then taps a row.
 * ProfileScreens.startedScreen then checks which screen the app started. startedScreen reads and
 * consumes starts recorded on the application's shadow, so each check must follow the tap that
 * started the screen it expects.
 */
package com.lanvinix.wallet.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.TabProfileFragment;
import com.lanvinix.wallet.circle.ArticleDetailsActivity;
import com.lanvinix.wallet.circle.user.KOLActivitiy;
import com.lanvinix.wallet.circle.user.SignInActivity;
import com.lanvinix.wallet.domain.ArticleResultBean;
import com.lanvinix.wallet.event.LogoutEvent;
import com.lanvinix.wallet.find.Screens;
import com.lanvinix.wallet.find.ui.ArticleDetailActivity;
import com.lanvinix.wallet.find.ui.ArticlePublishActivity;
import com.lanvinix.wallet.game.model.GameSubject;
import com.lanvinix.wallet.game.ui.GameDetailActivity;
import com.lanvinix.wallet.game.ui.GameSubjectActivity;
import com.lanvinix.wallet.game.ui.GameSubjectWebActivity;
import com.lanvinix.wallet.gameshop.ui.fragment.GiftListFragment;
import com.lanvinix.wallet.redpacket.RedpacketSendActivity;
import com.lanvinix.wallet.server.CircleEndpoints;
import com.lanvinix.wallet.server.FindEndpoints;
import com.lanvinix.wallet.server.ProfileEndpoints;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.setting.SettingsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import static com.lanvinix.wallet.user.ProfileScreens.barButton;
import static com.lanvinix.wallet.user.ProfileScreens.laidOut;
import static com.lanvinix.wallet.user.ProfileScreens.page;
import static com.lanvinix.wallet.user.ProfileScreens.row;
import static com.lanvinix.wallet.user.ProfileScreens.started;
import static com.lanvinix.wallet.user.ProfileScreens.startedScreen;
import static com.lanvinix.wallet.user.ProfileScreens.tap;
import static com.lanvinix.wallet.user.ProfileScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private StandInServer server;
    private StandInServer.User user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000035");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * An activity finds the list directly; the fragment overload below needs the page's view, so
     * the page must already be created.
     */
    private static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.recyclerView);
    }

    private static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.recyclerView);
    }

    /** The personal centre, opened as the home tab opens it, shows the counters and opens the settings; a log-out closes it. */
    @Test
    public void personalCentre() throws Exception {
        // The balance is set before the screen opens, so the first load shows "3".
        server.setBalance(user, "TT", new BigDecimal("3"));
        SignInActivity.needRefresh = false;
        // The profile screen is started from the application, as the home tab does; startedScreen
        // checks the target and hands the intent to buildActivity.
        ProfileActivity.start(RuntimeEnvironment.getApplication());
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, startedScreen(ProfileActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        // The article counter is used as the sign that the profile answer has arrived before the
        // name and other counters are read.
        TestServer.await(() -> text(root, R.id.tv_acticle).length() > 0);
        assertEquals(user.nickname, text(root, R.id.tv_name));
        assertEquals("3", text(root, R.id.tv_balance));
        assertEquals("0", text(root, R.id.tv_fans));
        // Side 1 is the bar's right-hand button, which opens the settings.
        barButton(root, 1).performClick();
        startedScreen(SettingsActivity.class);
        // isFinishing is checked right after post with no wait, so the screen's handler runs
        // during post itself.
        EventBus.getDefault().post(new LogoutEvent());
        assertTrue(screen.isFinishing());
    }

    /** The detail screen the app started last, once it shows its article or post. */
    private static ArticleDetailActivity detail(Class<? extends ArticleDetailActivity> type, String title) throws Exception {
        // Screens.open builds the detail screen from the last recorded start; the wait then covers
        // the detail's own load.
        ArticleDetailActivity detail = Screens.open(type);
        TestServer.await(() -> title.equals(detail.tv_title.getText().toString()));
        return detail;
    }

    /** An article published on the discover tab is listed in my articles and counted as a post; its row opens it. */
    @Test
    public void myArticles() throws Exception {
        // Fills the discover area's server data before the article is published through its
        // screen.
        server.find.seed();
        ArticlePublishActivity.start(RuntimeEnvironment.getApplication(), 0);
        ArticlePublishActivity publish = Robolectric.buildActivity(ArticlePublishActivity.class, started()).setup().get();
        ((EditText) publish.findViewById(R.id.et_title)).setText("攻略：三天通关");
        ((EditText) publish.findViewById(R.id.et_content)).setText("从零开始的通关路线，三天就能打通全部关卡。");
        // tv_right submits the article; the screen finishing is the sign that the server accepted
        // it.
        publish.findViewById(R.id.tv_right).performClick();
        TestServer.await(publish::isFinishing);

        ProfileArticleActivity screen = Robolectric.setupActivity(ProfileArticleActivity.class);
        // Exactly one row: the article just published.
        View first = row(list(screen), 1, 0);
        assertEquals("我的投稿", text(screen.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("攻略：三天通关", text(first, R.id.tv_article_title));
        assertEquals("从零开始的通关路线，三天就能打通全部关卡。", text(first, R.id.tv_article_desc));
        first.findViewById(R.id.rl_root).performClick();
        detail(ArticleDetailActivity.class, "攻略：三天通关");

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow adds the fragment synchronously, so its views exist for the lookup below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, TabProfileFragment.newInstance()).commitNow();
        View tab = host.findViewById(android.R.id.content);
        // The tab's post counter reads "1" for the single published article.
        TestServer.await(() -> "1".equals(text(tab, R.id.tv_acticle)));
    }

    /** Favourites: the albums page opens an album's subject, the games page a game's page. */
    @Test
    public void favourites() throws Exception {
        ProfileCollectActivity screen = Robolectric.setupActivity(ProfileCollectActivity.class);
        Fragment albums = page(screen, ProfileCollectIssueFragment.class);
        // The albums page holds one album from the server's data, whose subject has issue id 201.
        View album = row(list(albums), 1, 0);
        assertEquals("本周热门游戏", text(album, R.id.tv_name));
        album.findViewById(R.id.btn_view).performClick();
        // btn_view passes the album's subject as the Serializable extra "extra_subject".
        GameSubject subject = (GameSubject) startedScreen(GameSubjectActivity.class).getSerializableExtra("extra_subject");
        assertEquals(201, subject.getIssue_id());

        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The games page holds one favourite game, whose row opens GameDetailActivity with "10001"
        // as a String extra.
        Fragment games = page(screen, ProfileCollectGameFragment.class);
        View game = row(list(games), 1, 0);
        assertEquals("星际策略", text(game, R.id.tv_game_name));
        assertEquals("4", text(game, R.id.tv_game_score));
        game.performClick();
        assertEquals("10001", startedScreen(GameDetailActivity.class).getStringExtra("gameId"));
    }

    /** Each favourites page's own start opens the favourites screen that holds it. */
    @Test
    public void favouritesPagesStartTheirScreen() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Each page's start opens the holding activity, not the page alone, so both checks expect
        // ProfileCollectActivity.
        ProfileCollectIssueFragment.start(host);
        startedScreen(ProfileCollectActivity.class);
        ProfileCollectGameFragment.start(host);
        startedScreen(ProfileCollectActivity.class);
    }

    /** An album opens by its function: 2 the red-packet page, 4 the web subject. */
    @Test
    public void albumOpensByFunction() throws Exception {
        // Replaces the user's albums with entries 1 and 2 of the server's list; row 0 opens the
        // web subject and row 1 the red-packet page, so their functions are 4 and 2.
        ProfileEndpoints.Profile mine = server.profile.of(user);
        mine.albums.clear();
        mine.albums.add(server.profile.albums.get(1));
        mine.albums.add(server.profile.albums.get(2));
        ProfileCollectActivity screen = Robolectric.setupActivity(ProfileCollectActivity.class);
        RecyclerView albums = list(page(screen, ProfileCollectIssueFragment.class));
        row(albums, 2, 0).findViewById(R.id.btn_view).performClick();
        startedScreen(GameSubjectWebActivity.class);
        row(albums, 2, 1).findViewById(R.id.btn_view).performClick();
        startedScreen(RedpacketSendActivity.class);
    }

    /** A fan is followed back from the fans list (with the first-follow reward), then unfollowed from the follows list. */
    @Test
    public void followBackAndUnfollow() throws Exception {
        StandInServer.User fan = server.user("13900000036");
        // Making fan follow the user is what places fan in the fans list.
        server.find.followsOf(fan).add(user.id);
        // extra_follow_type 1 opens the fans list (我的粉丝); 2 opens the follows list further down.
        ProfileFollowActivity fans = Robolectric.buildActivity(ProfileFollowActivity.class,
                new Intent().putExtra("extra_follow_type", 1)).setup().get();
        View row = row(list(fans), 1, 0);
        assertEquals("我的粉丝", text(fans.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(fan.nickname, text(row, R.id.tv_name));
        assertEquals("这家伙很懒～", text(row, R.id.tv_sign));
        CheckBox follow = (CheckBox) row.findViewById(R.id.cb_follow);
        assertFalse(follow.isChecked());
        // The first follow also pays 1 TT, so a balance that starts at 0 becomes 1 and a reward
        // dialog shows.
        follow.performClick();
        TestServer.await(() -> server.find.followsOf(user).contains(fan.id) && ShadowDialog.getLatestDialog() != null);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("关注成功", text(reward.getWindow().getDecorView(), R.id.shared_sweet_title));
        assertEquals("+1 TT", text(reward.getWindow().getDecorView(), R.id.shared_sweet_amount));
        assertEquals(new BigDecimal("1"), server.balance(user, "TT"));
        row.findViewById(R.id.iv_avatar).performClick();
        assertEquals((int) fan.id, startedScreen(KOLActivitiy.class).getIntExtra("kol_id", 0));

        // A new follows screen loads from the server, where fan is now followed, so its box starts
        // checked.
        ProfileFollowActivity follows = Robolectric.buildActivity(ProfileFollowActivity.class,
                new Intent().putExtra("extra_follow_type", 2)).setup().get();
        CheckBox followed = (CheckBox) row(list(follows), 1, 0).findViewById(R.id.cb_follow);
        assertTrue(followed.isChecked());
        followed.performClick();
        TestServer.await(() -> !server.find.followsOf(user).contains(fan.id));
    }

    /** A follow the server refuses (the session ended) turns the button back. */
    @Test
    public void refusedFollowTurnsButtonBack() throws Exception {
        StandInServer.User fan = server.user("13900000037");
        server.find.followsOf(fan).add(user.id);
        ProfileFollowActivity fans = Robolectric.buildActivity(ProfileFollowActivity.class,
                new Intent().putExtra("extra_follow_type", 1)).setup().get();
        RecyclerView list = list(fans);
        CheckBox follow = (CheckBox) row(list, 1, 0).findViewById(R.id.cb_follow);
        // Clearing the sessions ends the log-in on the server, so the follow request is refused.
        server.sessions.clear();
        follow.performClick();
        // The box flips as soon as it is tapped, before the server answers.
        assertTrue(follow.isChecked());
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // The row is looked up again on every poll because the adapter rebinds it once the refusal
        // arrives, and the old view may no longer be the bound row.
        TestServer.await(() -> !((CheckBox) laidOut(list, 0).findViewById(R.id.cb_follow)).isChecked());
        assertFalse(server.find.followsOf(user).contains(fan.id));
        // The refusal turns the box back but keeps the fan's row in the list.
        assertEquals(1, adapter.getData().size());
    }

    /** A fan who stops following is gone from the fans list at the next pull, which leaves it empty. */
    @Test
    public void fanWhoLeftIsGoneAfterRefresh() throws Exception {
        StandInServer.User fan = server.user("13900000038");
        server.find.followsOf(fan).add(user.id);
        ProfileFollowActivity fans = Robolectric.buildActivity(ProfileFollowActivity.class,
                new Intent().putExtra("extra_follow_type", 1)).setup().get();
        RecyclerView list = list(fans);
        row(list, 1, 0);
        // The unfollow happens only on the server, so the list still shows the fan until the next
        // pull.
        server.find.followsOf(fan).remove(user.id);
        ((SmartRefreshLayout) fans.findViewById(R.id.refreshLayout)).autoRefresh();
        TestServer.await(() -> ((BaseQuickAdapter) list.getAdapter()).getData().isEmpty());
    }

    /** Games played, newest first, each opening its page; with none, the screen says so. */
    @Test
    public void gamesPlayed() throws Exception {
        ProfileGameActivity screen = Robolectric.setupActivity(ProfileGameActivity.class);
        // Two played games, with 开心消除 ("10002") first.
        View first = row(list(screen), 2, 0);
        assertEquals("开心消除", text(first, R.id.tv_game_name));
        assertEquals("轻松消除，快乐每一天", text(first, R.id.tv_game_desc));
        first.performClick();
        assertEquals("10002", startedScreen(GameDetailActivity.class).getStringExtra("gameId"));

        // Clearing played on the server and opening a new screen makes the empty view show.
        server.profile.of(user).played.clear();
        ProfileGameActivity empty = Robolectric.setupActivity(ProfileGameActivity.class);
        View emptyView = empty.findViewById(R.id.emptyView);
        TestServer.await(() -> emptyView.getVisibility() == View.VISIBLE);
        assertEquals("暂无游戏", text(emptyView, R.id.tv_no_comment));
    }

    /** My reviews show the game, text and stars; a review opens its game. */
    @Test
    public void myReviews() throws Exception {
        ProfileGameEvaluateActivity screen = Robolectric.setupActivity(ProfileGameEvaluateActivity.class);
        View review = row(list(screen), 1, 0);
        assertEquals("开心消除", text(review, R.id.tv_game_name));
        assertEquals("画面清新，关卡有趣。", text(review, R.id.tv_game_desc));
        assertEquals("4", text(review, R.id.tv_game_score));
        review.findViewById(R.id.root_iew).performClick();
        assertEquals("10002", startedScreen(GameDetailActivity.class).getStringExtra("gameId"));
    }

    /** Writes a comment in the detail screen's comment panel. */
    private void comment(ArticleDetailActivity detail, String text) throws Exception {
        // iv_comment opens the comment dialog, and submit closes it once the comment is sent, so
        // the wait ends when the dialog is gone.
        detail.iv_comment.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.shared_comment_content)).setText(text);
        input.findViewById(R.id.shared_comment_submit).performClick();
        TestServer.await(() -> !input.isShowing());
    }

    /**
     * My comments, as written on an article and on a circle post: the article's (opening the article) and, on the
     * second page, the post's (opening the post).
     */
    @Test
    public void myComments() throws Exception {
        server.find.seed();
        // Uses the first article of category 2 and the first circle post as the items to comment
        // on.
        FindEndpoints.Article article = server.find.articlesOf(2).get(0);
        CircleEndpoints.Post post = server.circle.posts.get(0);
        ArticleResultBean bean = new ArticleResultBean();
        // Only the id is set on the bean; the detail screen loads the title and body from the
        // server.
        bean.setNews_id(article.id);
        Activity host = Robolectric.setupActivity(Activity.class);
        ArticleDetailActivity.start(host, bean);
        comment(detail(ArticleDetailActivity.class, article.title), "期待新地图！");
        // A circle post opens in ArticleDetailsActivity; detail() still works because that type is
        // an ArticleDetailActivity.
        ArticleDetailsActivity.start(host, post.id);
        comment(detail(ArticleDetailsActivity.class, post.title), "算我一个");

        ArticleAndCommentActivity screen = Robolectric.setupActivity(ArticleAndCommentActivity.class);
        // Pages are found by the tag FragmentPagerAdapter gives them, "android:switcher:" plus the
        // pager id and the position.
        Fragment articles = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        View comment = row(list(articles), 1, 0);
        assertEquals(article.title, text(comment, R.id.textView_title));
        assertEquals("期待新地图！", text(comment, R.id.textView_comment));
        comment.performClick();
        detail(ArticleDetailActivity.class, article.title);

        // tap also drains the looper, because ButterKnife's click handling ignores a tap until the
        // one before it has been let go.
        tap(screen.getWindow().getDecorView(), R.id.tab2);
        Fragment posts = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        View onPost = row(list(posts), 1, 0);
        assertEquals(post.title, text(onPost, R.id.textView_title));
        assertEquals("算我一个", text(onPost, R.id.textView_comment));
        onPost.performClick();
        detail(ArticleDetailsActivity.class, post.title);
    }

    /** My card screen holds the game store's list of the user's claimed gift packs. */
    @Test
    public void cardShowsMyGifts() throws Exception {
        FragmentActivity screen = Robolectric.setupActivity(CardActivity.class);
        assertEquals("我的卡券", text(screen.getWindow().getDecorView(), R.id.tv_title));
        // The card screen puts one GiftListFragment in fl_content, and its arguments select the
        // mode that lists the user's own gift packs.
        Fragment gifts = screen.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertEquals(GiftListFragment.MODE_MY_GIFTS, gifts.getArguments().getInt(GiftListFragment.TYPE_KEY));
    }
}
