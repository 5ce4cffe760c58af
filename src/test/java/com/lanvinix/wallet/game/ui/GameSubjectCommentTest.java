package com.lanvinix.wallet.game.ui;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.game.model.GameSubject;
import com.lanvinix.wallet.server.HomeEndpoints;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.util.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import static com.lanvinix.wallet.user.ProfileScreens.laidOut;
import static com.lanvinix.wallet.user.ProfileScreens.row;
import static com.lanvinix.wallet.user.ProfileScreens.startedScreen;
import static com.lanvinix.wallet.user.ProfileScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A subject's comments, opened as the subject page's comment button opens them. */
@RunWith(RobolectricTestRunner.class)
public class GameSubjectCommentTest {
    private StandInServer server;
    private StandInServer.User user;
    private RecyclerView list;
    private List<HomeEndpoints.Comment> comments;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000091");
        server.home.kol();
        // The server's own list: comments posted during a test appear in it, and it starts with
        // two.
        comments = server.home.subjects.get(201L).comments;
        GameSubject subject = new GameSubject();
        subject.setIssue_id(201);
        subject.setTitle("本周热门游戏");
        // comments.size() is passed as the count, so the header starts at "(共2评论)".
        GameSubjectCommentActivity.start(RuntimeEnvironment.getApplication(), subject, comments.size(), server.url() + "page/issue_201");
        GameSubjectCommentActivity screen = Robolectric.buildActivity(GameSubjectCommentActivity.class,
                startedScreen(GameSubjectCommentActivity.class)).setup().get();
        list = (RecyclerView) screen.findViewById(R.id.recyclerView);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void like(View row) {
        // like is called twice in a row in one test; without this reset the second tap could be
        // dropped as too fast.
        ClickUtils.isFastClick(0, 0); // a tap elsewhere: this one counts
        row.findViewById(R.id.rl_like).performClick();
    }

    /** The title of the reward popup shown last, if it is one. */
    static String sweet() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog, or when the latest one has no reward title, so an
        // await keeps polling until the reward popup is on top.
        return d == null || d.findViewById(R.id.shared_sweet_title) == null ? null : text(d.getWindow().getDecorView(), R.id.shared_sweet_title);
    }

    /**
     * Opens the input dialog from the screen's comment button, types the text and submits it. The
     * dialog is returned so callers can check whether it stays open.
     */
    private static Dialog input(View screen, String text) {
        screen.findViewById(R.id.iv_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.shared_comment_content)).setText(text);
        input.findViewById(R.id.shared_comment_submit).performClick();
        return input;
    }

    /** Newest first; a like counts at once and on the server and pays its first reward; a second like takes it back. */
    @Test
    public void commentsListedAndLiked() throws Exception {
        // Row 0 is the header with the count. Row 1 is the newest comment, which is
        // comments.get(1) on the server.
        View first = row(list, 2, 1);
        assertEquals("(共2评论)", text(laidOut(list, 0), R.id.tv_comment_num));
        assertEquals("更多好游戏，敬请期待", text(first, R.id.tv_content));
        assertEquals("游戏小编", text(first, R.id.tv_name));
        HomeEndpoints.Comment comment = comments.get(1);

        like(first);
        // The count changes at once, before the server answers.
        assertEquals("1", text(first, R.id.tv_like));
        TestServer.await(() -> "点赞成功".equals(sweet()));
        assertTrue(comment.likes.contains(user.id));
        // The first like pays 1 TT. Unliking empties the server's likes but leaves the balance at
        // 1.
        assertEquals(new BigDecimal("1"), server.balance(user, "TT"));

        like(first);
        assertEquals("0", text(first, R.id.tv_like));
        TestServer.await(() -> comment.likes.isEmpty());
        assertEquals(new BigDecimal("1"), server.balance(user, "TT"));
    }

    /** A comment posted through the input panel: held by the server, on top of the reloaded list, counted, rewarded. */
    @Test
    public void commentPosted() throws Exception {
        // Waits for the first load before posting.
        row(list, 2, 1);
        Dialog input = input(list.getRootView(), "很好玩");
        // After the post the list reloads with three comments, with the new one at row 1 above the
        // older two; the server appends it at index 2.
        View mine = row(list, 3, 1);
        assertEquals("很好玩", text(mine, R.id.tv_content));
        assertEquals(user.nickname, text(mine, R.id.tv_name));
        assertEquals("很好玩", comments.get(2).content);
        TestServer.await(() -> "(共3评论)".equals(text(laidOut(list, 0), R.id.tv_comment_num)));
        TestServer.await(() -> "评论成功".equals(sweet()));
        // A successful post dismisses the input dialog.
        assertTrue(!input.isShowing());
        assertEquals(new BigDecimal("1"), server.balance(user, "TT"));
    }

    @Test
    public void emptyCommentRefused() throws Exception {
        row(list, 2, 1);
        // A single space counts as empty: a toast, the dialog stays open, and the server still
        // holds two comments.
        Dialog input = input(list.getRootView(), " ");
        TestServer.await(() -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(input.isShowing());
        assertEquals(2, comments.size());
    }
}
