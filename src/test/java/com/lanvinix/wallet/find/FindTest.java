package com.lanvinix.wallet.find;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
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
import com.lanvinix.wallet.find.ui.ArticlePublishActivity;
import com.lanvinix.wallet.find.ui.SelectImageActivity;
import com.lanvinix.wallet.find.ui.fragment.ArticleListFragment;
import com.lanvinix.wallet.find.ui.fragment.TopNewsFragment;
import com.lanvinix.wallet.model.Image;
import com.lanvinix.wallet.server.FindEndpoints;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.util.CacheUtil;
import com.welvivex.application.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import static com.lanvinix.wallet.find.Screens.awaitRows;
import static com.lanvinix.wallet.find.Screens.open;
import static com.lanvinix.wallet.find.Screens.picture;
import static com.lanvinix.wallet.find.Screens.row;
import static com.lanvinix.wallet.find.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FindTest {
    private StandInServer server;
    private StandInServer.User user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000161");
        server.find.seed();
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
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        TopNewsFragment news = TopNewsFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        ViewPager pager = (ViewPager) news.findViewById(R.id.home_pager);
        Screens.layout(pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("攻略", pager.getAdapter().getPageTitle(1));

        ArticleListFragment first = (ArticleListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = (RecyclerView) first.findViewById(R.id.recyclerView);
        awaitRows(list, 2);
        FindEndpoints.Article newest = server.find.articlesOf(1).get(1);
        assertEquals(newest.title, text(row(list, 0), R.id.tv_title));
        row(list, 0).findViewById(R.id.ll_weibo).performClick();
        assertEquals(newest.id, open(ArticleDetailActivity.class).getIntent().getIntExtra("id", 0));

        pager.setCurrentItem(1);
        Screens.layout(pager);
        ArticleListFragment second = (ArticleListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView guides = (RecyclerView) second.findViewById(R.id.recyclerView);
        awaitRows(guides, 1);
        assertEquals("新手入门攻略", text(row(guides, 0), R.id.tv_title));
    }

    /** The articles page: a row's avatar opens the author's page, its box follows the author (a refusal unticks it). */
    @Test
    public void articlesFollowAuthor() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ArticleListFragment articles = (ArticleListFragment) ArticleListFragment.newInstance(2);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, articles).commitNow();
        RecyclerView list = (RecyclerView) articles.findViewById(R.id.recyclerView);
        awaitRows(list, 1);
        StandInServer.User author = server.find.kols.get(0);
        assertEquals("我的游戏心得", text(row(list, 0), R.id.tv_title));

        row(list, 0).findViewById(R.id.iv_avatar).performClick();
        assertEquals(author.id, open(KOLActivitiy.class).getIntent().getIntExtra("kol_id", 0));

        CheckBox follow = (CheckBox) row(list, 0).findViewById(R.id.cb_follow);
        follow.performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(server.find.followsOf(user).contains(author.id));
        assertEquals(0, FindEndpoints.FOLLOW_REWARD.compareTo(server.balance(user, "TT")));

        server.stop();
        follow.performClick();
        TestServer.await(() -> follow.isChecked());
    }

    /** An article in full: a comment is posted and listed, liked and unliked; the author followed. */
    @Test
    public void articleCommentsAndLikes() throws Exception {
        FindEndpoints.Article article = server.find.articlesOf(2).get(0);
        ArticleResultBean bean = new ArticleResultBean();
        bean.setNews_id(article.id);
        ArticleDetailActivity.start(Robolectric.setupActivity(FragmentActivity.class), bean);
        ArticleDetailActivity detail = open(ArticleDetailActivity.class);
        TestServer.await(() -> article.title.equals(detail.tv_title.getText().toString()));
        RecyclerView list = detail.recyclerView;
        assertEquals(article.content, text(row(list, 0), R.id.tv_content));

        detail.iv_comment.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.shared_comment_submit).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.shared_comment_content)).setText("写得真好");
        input.findViewById(R.id.shared_comment_submit).performClick();
        awaitRows(list, 2);
        FindEndpoints.Comment comment = server.find.commentsOf(1, article.id).get(0);
        assertEquals("写得真好", comment.text);
        assertEquals("评论(1)", text(row(list, 0), R.id.tv_comment_num));

        row(list, 1).findViewById(R.id.rl_like).performClick();
        TestServer.await(() -> "1".equals(text(row(list, 1), R.id.tv_like)));
        row(list, 1).findViewById(R.id.rl_like).performClick();
        TestServer.await(() -> "0".equals(text(row(list, 1), R.id.tv_like)));
        assertTrue(comment.likes.isEmpty());

        row(list, 0).findViewById(R.id.cb_follow).performClick();
        TestServer.await(() -> server.find.followsOf(user).contains(article.author.id));
    }

    /** Publishing: a text under 20 characters is refused; two pictures go up and the article lists with them. */
    @Test
    public void publishArticleWithPictures() throws Exception {
        byte[] first = Files.readAllBytes(picture("one.png").toPath());
        picture("two.png");
        ArticlePublishActivity.start(RuntimeEnvironment.getApplication(), 0);
        ArticlePublishActivity publish = open(ArticlePublishActivity.class);
        ((EditText) publish.findViewById(R.id.et_title)).setText("我的攻略");
        ((EditText) publish.findViewById(R.id.et_content)).setText("太短了");
        publish.findViewById(R.id.tv_right).performClick();
        assertEquals("内容不少于20字", ShadowToast.getTextOfLatestToast());

        ((EditText) publish.findViewById(R.id.et_content)).setText("这是一篇很长的攻略，写满了二十个字以上的内容。");
        publish.findViewById(R.id.iv_add).performClick();
        Screens.pick(publish, 2, 1);
        assertEquals(3, Screens.rows((RecyclerView) publish.findViewById(R.id.rv_image)));
        publish.findViewById(R.id.tv_right).performClick();
        TestServer.await(publish::isFinishing);
        assertEquals("发布成功，请等待审核！", ShadowToast.getTextOfLatestToast());

        FindEndpoints.Article article = server.find.articlesOf(0).get(1);
        assertEquals("我的攻略", article.title);
        assertEquals(user, article.author);
        assertEquals(2, article.pics.size());
        try (InputStream in = new URL(article.pics.get(0)).openStream()) {
            assertArrayEquals(first, readAll(in));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        return out.toByteArray();
    }

    /** The picker keeps to its limit, and the camera's picture is saved and chosen. */
    @Test
    public void pickerLimitAndCamera() throws Exception {
        picture("a.png");
        picture("b.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectImageActivity.class).putExtra("extra_image_number", 2);
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recyclerView);
        assertEquals(3, Screens.rows(grid));
        row(grid, 1).performClick();
        row(grid, 0).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Intent photo = new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        shadowOf(picker).receiveResult(camera, android.app.Activity.RESULT_OK, photo);
        assertEquals(4, Screens.rows(grid));
        row(grid, 3).performClick();
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());

        picker.findViewById(R.id.tv_right).performClick();
        assertEquals(14, shadowOf(picker).getResultCode());
        List<Image> chosen = (List<Image>) shadowOf(picker).getResultIntent().getSerializableExtra("select_photo_list");
        assertEquals(2, chosen.size());
        assertTrue(chosen.get(1).getPath().contains("IMG_"));
    }
}
