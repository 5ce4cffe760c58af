/*
 * Covers the circle screens under Robolectric against a TestServer server with seeded find data:
 * the circle page, creating a circle, joining and posting, editing and deleting one's own post, a
 * creator's page, and a post's detail with its browse reward. setUp logs in, seeds, grants the
 * permissions that picture picking needs and keeps a bare FragmentActivity from which static start
 * methods launch screens. Most tests act on a view, wait with TestServer.await or awaitRows for
 * the server's answer to reach the UI, then assert both views and server records. The Screens
 * helpers from the find package open started activities, read rows and supply pictures to pick.
 */
package com.lanvinix.wallet.circle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.user.KOLActivitiy;
import com.lanvinix.wallet.find.Screens;
import com.lanvinix.wallet.find.ui.ArticlePublishActivity;
import com.lanvinix.wallet.server.CircleEndpoints;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.ui.browse.ProgressTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.lanvinix.wallet.find.Screens.awaitRows;
import static com.lanvinix.wallet.find.Screens.open;
import static com.lanvinix.wallet.find.Screens.picture;
import static com.lanvinix.wallet.find.Screens.row;
import static com.lanvinix.wallet.find.Screens.started;
import static com.lanvinix.wallet.find.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {
    /**
     * Started per test and stopped in tearDown; its circle, post and follow lists are read to
     * check what the screens sent.
     */
    private StandInServer server;
    private StandInServer.User user;
    /**
     * Launch point for static start methods and host of the circle page fragment.
     */
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000151");
        // The tests rely on the seeded order: two circles with 王者圈 first, four posts with the
        // newest at index 3, and creators in find.kols.
        server.find.seed();
        // Storage and camera permissions let the picture pickers and the post editor open without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        host = Robolectric.setupActivity(FragmentActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The first seeded circle; the tests open it, join it and post in it.
     */
    private CircleEndpoints.Circle king() {
        return server.circle.circles.get(0);
    }

    /**
     * Launches the circle's detail screen and waits until its list holds one row more than the
     * circle's post count.
     */
    private CircleDetailsActivity openCircle(int posts) throws Exception {
        CircleDetailsActivity.start(host, king().id);
        CircleDetailsActivity details = open(CircleDetailsActivity.class);
        awaitRows((RecyclerView) details.findViewById(R.id.recyclerView), posts + 1);
        return details;
    }

    /** The circle page: a batch of circles and the newest posts; a circle, "全部圈子" and a post open their screens. */
    @Test
    public void circlePageOpensCirclesAndPosts() throws Exception {
        CircleFragment page = (CircleFragment) CircleFragment.newInstance();
        // commitNow adds the page at once so its views can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        final GridLayout grid = (GridLayout) page.findViewById(R.id.gridLayoutBottom);
        RecyclerView posts = (RecyclerView) page.findViewById(R.id.recyclerView);
        // Four rows for the four seeded posts and two grid cells for the two seeded circles both
        // arrive from the server, so each is awaited.
        awaitRows(posts, 4);
        TestServer.await(() -> grid.getChildCount() == 2);
        assertEquals("王者圈", text(grid.getChildAt(0), R.id.tv_circle_name));
        // The post last in the server's list is row 0, so the page lists posts newest first.
        CircleEndpoints.Post newest = server.circle.posts.get(3);
        assertEquals(newest.title, text(row(posts, 0), R.id.tv_title));

        grid.getChildAt(0).performClick();
        // A circle cell passes its id to the started screen as group_id.
        assertEquals(king().id, started().getIntExtra("group_id", 0));
        page.findViewById(R.id.textView_down_circle).performClick();
        assertEquals(CircleListActivity.class.getName(), started().getComponent().getClassName());
        // Only the ll_weibo part of a row is clicked; it opens the post with its id as the id
        // extra.
        row(posts, 0).findViewById(R.id.ll_weibo).performClick();
        assertEquals(newest.id, started().getIntExtra("id", 0));
    }

    /** Creating a circle: a name is needed and must be new; the header picture goes up; the list then shows it. */
    @Test
    public void createCircle() throws Exception {
        // Built through a controller so the list can be paused and resumed later to load again.
        ActivityController<CircleListActivity> list = Robolectric.buildActivity(CircleListActivity.class).setup();
        RecyclerView rows = (RecyclerView) list.get().findViewById(R.id.recyclerView);
        awaitRows(rows, 2);
        list.get().findViewById(R.id.ceate_circle).performClick();
        CreateCircleActivity create = open(CreateCircleActivity.class);
        // Checked with no wait, so the empty-name refusal happens on the screen without the
        // server.
        create.textViewCreate.performClick();
        assertEquals("请输入圈子名称", ShadowToast.getTextOfLatestToast());
        // 王者圈 is a seeded name, so the server refuses it; that toast is awaited.
        create.editText_circle_name.setText("王者圈");
        create.editText_miaoshu.setText("原神玩家的家");
        create.textViewCreate.performClick();
        TestServer.await(() -> "圈子已存在".equals(ShadowToast.getTextOfLatestToast()));

        create.editText_circle_name.setText("原神圈");
        // header.png is made available to pick; tapping layout_left opens the picker and pick
        // returns one picture to the create screen.
        picture("header.png");
        create.layout_left.performClick();
        Screens.pick(create, 1);
        create.textViewCreate.performClick();
        // The new circle is third on the server, its header is under the server's upload/ path and
        // its creator is a member.
        TestServer.await(create::isFinishing);
        CircleEndpoints.Circle circle = server.circle.circles.get(2);
        assertEquals("原神圈", circle.name);
        assertTrue(circle.header.startsWith(server.url() + "upload/"));
        assertTrue(circle.members.contains(user.id));
        // Pausing and resuming the list makes it show three circles, the new one included.
        list.pause().resume();
        awaitRows(rows, 3);
    }

    /** A circle: its posts (a video among them), join it, and write a post with a picture (a short text refused). */
    @Test
    public void joinCircleAndWritePost() throws Exception {
        // The circle has three seeded posts, and row 0 is a video post: the play icon and the
        // title are both shown.
        CircleDetailsActivity details = openCircle(3);
        View video = row(details.recyclerView, 0);
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.tv_title).getVisibility());
        // Joining is confirmed twice: by the button text 已加入 and by the membership on the server.
        details.iv_circle_join.performClick();
        TestServer.await(() -> "已加入".equals(text(details.getWindow().getDecorView(), R.id.tv_circle_join)));
        assertTrue(king().members.contains(user.id));

        details.iv_comment.performClick();
        // The write screen is built from the intent iv_comment started for a result, so its result
        // can be handed back to details below.
        Intent request = shadowOf(details).getNextStartedActivityForResult().intent;
        CreateTieZiActivtiy write = Robolectric.buildActivity(CreateTieZiActivtiy.class, request).setup().get();
        write.et_title.setText("周末组队");
        write.et_content.setText("有人吗");
        // 有人吗 is under ten characters and is refused at once with a toast.
        write.tv_right.performClick();
        assertEquals("内容不少于10字", ShadowToast.getTextOfLatestToast());
        write.et_content.setText("周末一起开黑，有没有人来组队？");
        picture("post.png");
        write.iv_add.performClick();
        Screens.pick(write, 1);
        write.tv_right.performClick();
        TestServer.await(write::isFinishing);
        // Robolectric does not pass results between activities, so the write screen's result code
        // is handed to details by hand, with no data.
        shadowOf(details).receiveResult(request, shadowOf(write).getResultCode(), null);
        // Five rows: one more than after opening; the new post is fifth on the server, by this
        // user, with template 4, and is shown first.
        awaitRows(details.recyclerView, 5);
        CircleEndpoints.Post post = server.circle.posts.get(4);
        assertEquals(user, post.author);
        assertEquals(4, post.template);
        assertEquals("周末组队", text(row(details.recyclerView, 0), R.id.tv_title));
    }

    /**
     * Tapping a row's imageView_click opens its menu as a popup window, which is taken from the
     * application's shadow as the latest one.
     */
    private PopupWindow menuOf(View row) {
        row.findViewById(R.id.imageView_click).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The user's own post: edited from its menu (pictures picked twice), the list takes the edited post; then deleted. */
    @Test
    public void editAndDeleteOwnPost() throws Exception {
        // A post by this user in the first circle, added before opening so the circle shows four
        // posts with it in row 0; its content is at least ten characters.
        CircleEndpoints.Post own = new CircleEndpoints.Post((int) server.nextId(), king().id, user);
        own.title = "旧标题";
        own.content = "一段旧的帖子内容，够十个字";
        own.template = 1;
        server.circle.posts.add(own);
        CircleDetailsActivity details = openCircle(4);
        // The menu button is hidden on row 1, a post by someone else.
        assertEquals(View.GONE, row(details.recyclerView, 1).findViewById(R.id.imageView_click).getVisibility());

        // textView2 in the menu opens the edit screen; started() gives the intent it started.
        menuOf(row(details.recyclerView, 0)).getContentView().findViewById(R.id.textView2).performClick();
        ActivityController<CircleEditActivity> edit = Robolectric.buildActivity(CircleEditActivity.class, started()).setup();
        assertEquals("旧标题", ((EditText) edit.get().findViewById(R.id.et_title)).getText().toString());
        ((EditText) edit.get().findViewById(R.id.et_title)).setText("新标题");
        // Two pictures are made available, both picked, then row 1 of the picture list is tapped
        // and one more picked from there.
        picture("first.png");
        picture("second.png");
        edit.get().findViewById(R.id.iv_add).performClick();
        Screens.pick(edit.get(), 2);
        RecyclerView pictures = (RecyclerView) edit.get().findViewById(R.id.rv_image);
        row(pictures, 1).performClick();
        Screens.pick(edit.get(), 1);
        assertEquals(3, Screens.rows(pictures));
        // After saving, the server's post has the new title and two pictures.
        edit.get().findViewById(R.id.tv_right).performClick();
        TestServer.await(edit.get()::isFinishing);
        assertEquals("新标题", own.title);
        assertEquals(2, own.pics.size());
        // Once the edit screen is paused and stopped, row 0 of details must already show the new
        // title.
        edit.pause().stop();
        assertEquals("新标题", text(row(details.recyclerView, 0), R.id.tv_title));

        // textView3 in the menu deletes; the list drops back to four rows and the post is gone
        // from the server.
        menuOf(row(details.recyclerView, 0)).getContentView().findViewById(R.id.textView3).performClick();
        awaitRows(details.recyclerView, 4);
        assertFalse(server.circle.posts.contains(own));
    }

    /** A creator's page: their games, their (empty) videos; follow them (the fans count follows); own page: write. */
    @Test
    public void creatorPageAndFollow() throws Exception {
        StandInServer.User kol = server.find.kols.get(0);
        KOLActivitiy.start(host, (int) kol.id);
        // The page is found among started activities after KOLActivitiy.start was called on the
        // host.
        KOLActivitiy page = open(KOLActivitiy.class);
        final TextView name = (TextView) page.findViewById(R.id.textViewTitle);
        TestServer.await(() -> "游戏达人".equals(name.getText().toString()));
        ViewPager pager = (ViewPager) page.findViewById(R.id.viewPager);
        // Lays out the window so the pager's fragments have views that getItem(0).getView() can
        // return.
        Screens.layout(page.getWindow().getDecorView());
        RecyclerView games = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        awaitRows(games, 3);
        assertEquals("王者荣耀", text(row(games, 0), R.id.textView_game_name));

        // Following raises the shown fans count to 1 and adds the creator to the user's follows on
        // the server.
        page.findViewById(R.id.check_guanzhu).performClick();
        TestServer.await(() -> "1".equals(text(page.getWindow().getDecorView(), R.id.textViewFenSiNub)));
        assertTrue(server.find.followsOf(user).contains(kol.id));
        // The second tab's video list has no rows for this creator.
        page.findViewById(R.id.tab2).performClick();
        RecyclerView videos = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerView);
        assertEquals(0, Screens.rows(videos));

        // On the user's own page the follow button is hidden and the write button, once shown,
        // opens ArticlePublishActivity.
        KOLActivitiy.start(host, (int) user.id);
        final KOLActivitiy own = open(KOLActivitiy.class);
        TestServer.await(() -> own.findViewById(R.id.ceate_image_circle).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, own.findViewById(R.id.check_guanzhu).getVisibility());
        own.findViewById(R.id.ceate_image_circle).performClick();
        assertEquals(ArticlePublishActivity.class.getName(), started().getComponent().getClassName());
    }

    /** A post in full: join its circle from there, and reading to the end of the countdown earns the browse reward. */
    @Test
    public void postDetailJoinAndBrowseReward() throws Exception {
        // The shared ProgressTimer is stopped and set with updateTimes(400, 1) before the detail
        // opens, so that its countdown ends within the 200 ms of idling below.
        ProgressTimer.getInstance(host).stop();
        ProgressTimer.getInstance(host).updateTimes(400, 1);
        CircleEndpoints.Post post = server.circle.posts.get(0);
        ArticleDetailsActivity.start(host, post.id);
        ArticleDetailsActivity detail = open(ArticleDetailsActivity.class);
        // The title arrives with the server's answer, so it is awaited before joining.
        TestServer.await(() -> post.title.equals(detail.tv_title.getText().toString()));
        detail.iv_circle_join.performClick();
        TestServer.await(() -> "已加入".equals(text(detail.getWindow().getDecorView(), R.id.tv_circle_join)));
        assertTrue(king().members.contains(user.id));

        // Idling the main looper for 200 ms runs the countdown to its end; the reward lands as a
        // positive TT balance and the timer's progress is back at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestServer.await(() -> server.balance(user, "TT").signum() > 0);
        assertEquals(0, ProgressTimer.getInstance(host).getProgress());
    }
}
