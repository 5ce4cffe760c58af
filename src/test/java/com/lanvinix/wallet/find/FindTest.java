package com.lanvinix.wallet.find;

import android.Manifest;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.user.KOLActivitiy;
import com.lanvinix.wallet.domain.ArticleResultBean;
import com.lanvinix.wallet.find.ui.ArticleDetailActivity;
import com.lanvinix.wallet.find.ui.fragment.ArticleListFragment;
import com.lanvinix.wallet.find.ui.fragment.TopNewsFragment;
import com.lanvinix.wallet.server.FindEndpoints;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.util.CacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static com.lanvinix.wallet.find.Screens.awaitRows;
import static com.lanvinix.wallet.find.Screens.open;
import static com.lanvinix.wallet.find.Screens.row;
import static com.lanvinix.wallet.find.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindTest {
    private StandInServer server;
    private StandInServer.User user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The returned user is the one whose follows and balance the tests read back; seed fills
        // the articles, authors and comments the assertions index into.
        user = TestServer.logIn(server, "13800000161");
        server.find.seed();
        // Only articleCommentsAndLikes runs the picker, which needs storage access, but every test
        // gets these grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The news page: a tab per cached category, each listing its news; a row opens the article. */
    @Test
    public void newsPagedByCachedCategories() throws Exception {
        // as the main screen caches the start-up answer
        CacheUtil.save(RuntimeEnvironment.getApplication(), "[{\"id\":\"1\",\"title\":\"推荐\"},{\"id\":\"2\",\"title\":\"攻略\"}]", "news_category");
        // commitNow attaches the fragment at once, so its views can be looked up on the next line
        // without running the looper.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        TopNewsFragment news = TopNewsFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        ViewPager pager = (ViewPager) news.findViewById(R.id.home_pager);
        // Nothing attaches the pager to a window, so it is measured and laid out by hand at 480 x
        // 800 before its pages are read.
        Screens.layout(pager);
        // Two pages, one for each of the two categories cached above; page 1's title is the second
        // cached entry.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("攻略", pager.getAdapter().getPageTitle(1));

        ArticleListFragment first = (ArticleListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = (RecyclerView) first.findViewById(R.id.recyclerView);
        // The first category lists two articles. Row 0 shows articlesOf(1).get(1), the second one
        // the server holds, so the list puts that one first.
        awaitRows(list, 2);
        FindEndpoints.Article newest = server.find.articlesOf(1).get(1);
        assertEquals(newest.title, text(row(list, 0), R.id.tv_title));
        // A click on the row's ll_weibo area starts ArticleDetailActivity; open asserts the class,
        // and the "id" extra must carry the article's id.
        row(list, 0).findViewById(R.id.ll_weibo).performClick();
        assertEquals(newest.id, open(ArticleDetailActivity.class).getIntent().getIntExtra("id", 0));

        // Turning to page 1 and laying out again brings the second category's list into use.
        pager.setCurrentItem(1);
        Screens.layout(pager);
        ArticleListFragment second = (ArticleListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView guides = (RecyclerView) second.findViewById(R.id.recyclerView);
        // The second category holds a single seeded guide.
        awaitRows(guides, 1);
        assertEquals("新手入门攻略", text(row(guides, 0), R.id.tv_title));
    }

    /** The articles page: a row's avatar opens the author's page, its box follows the author (a refusal unticks it). */
    @Test
    public void articlesFollowAuthor() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // Hosted on its own, without the news page, this list with argument 2 shows one article by
        // the first seeded author.
        ArticleListFragment articles = (ArticleListFragment) ArticleListFragment.newInstance(2);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, articles).commitNow();
        RecyclerView list = (RecyclerView) articles.findViewById(R.id.recyclerView);
        awaitRows(list, 1);
        StandInServer.User author = server.find.kols.get(0);
        assertEquals("我的游戏心得", text(row(list, 0), R.id.tv_title));

        // The avatar opens the author's page, passing the author's id as "kol_id".
        row(list, 0).findViewById(R.id.iv_avatar).performClick();
        assertEquals(author.id, open(KOLActivitiy.class).getIntent().getIntExtra("kol_id", 0));

        CheckBox follow = (CheckBox) row(list, 0).findViewById(R.id.cb_follow);
        follow.performClick();
        // A dialog appearing marks the point at which the follow reply has been handled.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(server.find.followsOf(user).contains(author.id));
        // compareTo is used instead of equals so that a balance of equal value but different scale
        // still passes.
        assertEquals(0, FindEndpoints.FOLLOW_REWARD.compareTo(server.balance(user, "TT")));

        // With the server stopped, the second click, which unticks the box and asks to unfollow,
        // fails; the test then waits for the box to be ticked again.
        server.stop();
        follow.performClick();
        TestServer.await(() -> follow.isChecked());
    }

    /**
     * An article in full: a comment with a picture is posted and listed, liked and unliked; the author followed. Under
     * the native graphics the app's start runs in (the panel decodes the picture).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void articleCommentsAndLikes() throws Exception {
        // Read before picking, so the bytes the server stored can be compared with the file on the
        // device.
        byte[] picture = Files.readAllBytes(Screens.picture("comment.png").toPath());
        FindEndpoints.Article article = server.find.articlesOf(2).get(0);
        ArticleResultBean bean = new ArticleResultBean();
        bean.setNews_id(article.id);
        // start only launches the intent from a bare host; open then checks it and brings the page
        // up.
        ArticleDetailActivity.start(Robolectric.setupActivity(FragmentActivity.class), bean);
        ArticleDetailActivity detail = open(ArticleDetailActivity.class);
        // The title is filled only once the detail answer arrives; row 0 of the list then holds
        // the article body.
        TestServer.await(() -> article.title.equals(detail.tv_title.getText().toString()));
        RecyclerView list = detail.recyclerView;
        assertEquals(article.content, text(row(list, 0), R.id.tv_content));

        // The comment button opens the input dialog. Submitting it empty gives the toast, and the
        // dialog stays open for the retry.
        detail.iv_comment.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.shared_comment_submit).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.shared_comment_content)).setText("写得真好");
        input.findViewById(R.id.shared_comment_pick).performClick();
        // Grid position 1 is the newest picture, here comment.png written at the top of this test;
        // position 0 is the camera.
        Screens.pick(detail, 1);
        input.findViewById(R.id.shared_comment_submit).performClick();
        // After the post the list holds two rows, the article at 0 and the new comment at 1.
        awaitRows(list, 2);
        FindEndpoints.Comment comment = server.find.commentsOf(1, article.id).get(0);
        assertEquals("写得真好", comment.text);
        // The picture URL the server stored must serve the same bytes as the file picked.
        try (InputStream in = new URL(comment.pic).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
        // The comment counter sits on the article row.
        assertEquals("评论(1)", text(row(list, 0), R.id.tv_comment_num));

        // The like button toggles: the first click shows 1 and the second 0, after which the
        // server must hold no likes on the comment.
        row(list, 1).findViewById(R.id.rl_like).performClick();
        TestServer.await(() -> "1".equals(text(row(list, 1), R.id.tv_like)));
        row(list, 1).findViewById(R.id.rl_like).performClick();
        TestServer.await(() -> "0".equals(text(row(list, 1), R.id.tv_like)));
        assertTrue(comment.likes.isEmpty());

        // The follow box on the article row follows the article's author.
        row(list, 0).findViewById(R.id.cb_follow).performClick();
        TestServer.await(() -> server.find.followsOf(user).contains(article.author.id));
    }
}
