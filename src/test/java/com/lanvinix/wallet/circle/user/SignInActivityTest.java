/*
 * Tests the daily sign-in screen and its task list under Robolectric against a TestServer server:
 * the seven-day header with today's reward, task buttons that finish the screen with a chosen tab
 * or open other screens, a QQ-group task rewarded once, and the banner. open() launches the screen
 * through its static start and waits until the list holds the header plus every server task, so
 * each test starts from a loaded list. Tasks report the chosen tab through the static
 * SignInActivity.resultTask, which setUp clears to 0 before each test. task() finds a task row by
 * id, scrolling it into view first since RecyclerView only binds rows on screen.
 */
package com.lanvinix.wallet.circle.user;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.TaskListReponse;
import com.lanvinix.wallet.game.model.GameSubject;
import com.lanvinix.wallet.game.ui.GameSubjectActivity;
import com.lanvinix.wallet.server.CoreEndpoints;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.walfare.WalfareActivity;
import com.lanvinix.wallet.walfare.invite.InviteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Daily sign-in and the task centre, opened as the home and profile tabs open it. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    private StandInServer server;
    private StandInServer.User user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000017");
        // A static field keeps its value between tests, so it is reset here for the resultTask
        // assertions.
        SignInActivity.resultTask = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * start is given the application, so the started intent is read from the application's shadow
     * and the screen is built from it.
     */
    private ActivityController<SignInActivity> open() throws Exception {
        SignInActivity.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<SignInActivity> screen = Robolectric.buildActivity(SignInActivity.class, intent).setup();
        RecyclerView list = screen.get().mList;
        // The item count is one header plus one row per server task.
        TestServer.await(() -> list.getAdapter().getItemCount() == 1 + server.signin.tasks.size());
        return screen;
    }

    /**
     * Joins the text of a cell's direct TextView children, each followed by a space; a cell with
     * 今天 and +10 gives 今天 +10 with a trailing space, as the assertions expect.
     */
    private static String text(View cell) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) cell).getChildCount(); i++) {
            View child = ((ViewGroup) cell).getChildAt(i);
            text.append(child instanceof TextView ? ((TextView) child).getText() + " " : "");
        }
        return text.toString();
    }

    /** The task's row as the list shows it (the header is row 0). */
    private static View task(SignInActivity screen, int id) {
        // Adapter data excludes the header, so data index i is list position i + 1; scrolling and
        // idling the looper lay the row out so its view holder exists.
        RecyclerView list = screen.mList;
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (((TaskListReponse) adapter.getData().get(i)).getId() == id) {
                list.scrollToPosition(i + 1);
                shadowOf(Looper.getMainLooper()).idle();
                return list.findViewHolderForAdapterPosition(i + 1).itemView;
            }
        }
        // Fails the test when the server sent no task with this id.
        throw new AssertionError("no task " + id);
    }

    @Test
    public void todaysCellSignsInOnceAndPaysTheDaysReward() throws Exception {
        // Signed in on the two days before today, so today is day 3: day_3 reads 今天 and day_1
        // already shows 已签到.
        server.signin.days(user).add(LocalDate.now().minusDays(1));
        server.signin.days(user).add(LocalDate.now().minusDays(2));
        SignInActivity screen = open().get();
        View today = screen.headerView.findViewById(R.id.day_3);
        // The header fills in after the server answers; today's reward is 10, day 7's is 20 and
        // the balance starts at 0.
        TestServer.await(() -> text(today).equals("今天 +10 "));
        assertEquals("第1天 已签到 ", text(screen.headerView.findViewById(R.id.day_1)));
        assertEquals("第7天 +20 ", text(screen.headerView.findViewById(R.id.day_7)));
        assertEquals("0", screen.tvBalance.getText().toString());

        // A tap pays 10, shown as the balance and as a toast, marks today's cell signed in and
        // records today on the server.
        today.performClick();
        TestServer.await(() -> "10".equals(screen.tvBalance.getText().toString()));
        assertEquals("10", ShadowToast.getTextOfLatestToast());
        assertEquals("今天 已签到 ", text(today));
        assertTrue(server.signin.days(user).contains(LocalDate.now()));

        // A second tap must change nothing: after a pause and a looper idle to let any answer
        // land, the balance is still 10 and the history holds one entry.
        today.performClick();
        Thread.sleep(200);
        shadowOf(screen.getMainLooper()).idle();
        assertEquals(new BigDecimal("10"), server.balance(user, CoreEndpoints.REWARD_SYMBOL));
        assertEquals(1, server.historyOf(user, null).size());
    }

    /** A sign-in state answered without data leaves the screen as it was. */
    @Test
    public void stateWithoutDataKeepsTheScreen() throws Exception {
        // asked is a one-element array so the lambda can set it; sign_info is answered with null,
        // that is without data.
        boolean[] asked = new boolean[1];
        server.api("sign_info", call -> {
            asked[0] = true;
            return null;
        });
        SignInActivity screen = open().get();
        // After the call is seen, the pause and idle let the empty answer be handled; the screen
        // must still be open.
        TestServer.await(() -> asked[0]);
        Thread.sleep(200);
        shadowOf(screen.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void taskButtonsGoToTabsGameSubjectAndInvitations() throws Exception {
        SignInActivity screen = open().get();
        // Task 1's title starts with 浏览首页 and its button reads 去浏览; tapping it sets resultTask to
        // 1 and finishes the screen.
        View browse = task(screen, 1);
        assertEquals("浏览首页", ((TextView) browse.findViewById(R.id.textView_title)).getText().toString().substring(0, 4));
        assertEquals("去浏览", ((TextView) browse.findViewById(R.id.textView_button)).getText().toString());
        browse.findViewById(R.id.textView_button).performClick();
        assertEquals(1, SignInActivity.resultTask);
        assertTrue(screen.isFinishing());

        // The screen has finished, so each further task is tried on a newly opened one.
        screen = open().get();
        task(screen, 3).findViewById(R.id.textView_button).performClick();
        assertEquals(3, SignInActivity.resultTask);
        assertTrue(screen.isFinishing());

        screen = open().get();
        // Task 11 opens InviteActivity and leaves the screen open, so task 6 can still be tapped
        // on the same screen.
        task(screen, 11).findViewById(R.id.textView_button).performClick();
        Intent invite = shadowOf(screen).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        assertFalse(screen.isFinishing());

        // Task 6 opens GameSubjectActivity with a GameSubject extra whose issue id is 2, and
        // finishes the screen.
        task(screen, 6).findViewById(R.id.textView_button).performClick();
        Intent subject = shadowOf(screen).getNextStartedActivity();
        assertEquals(GameSubjectActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals(2L, ((GameSubject) subject.getSerializableExtra("extra_subject")).getIssue_id());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void qqGroupTaskOpensTheGroupAndIsRewardedOnce() throws Exception {
        ActivityController<SignInActivity> controller = open();
        SignInActivity screen = controller.get();
        // Task 8's button starts enabled; tapping it starts an intent on the server's
        // page/qq_group URL, credits 5 of the reward symbol and disables the button.
        View join = task(screen, 8).findViewById(R.id.textView_button);
        assertTrue(join.isEnabled());
        join.performClick();
        Intent group = TestServer.awaitStarted();
        assertEquals(server.url() + "page/qq_group", group.getDataString());
        TestServer.await(() -> server.balance(user, CoreEndpoints.REWARD_SYMBOL).intValue() == 5);
        TestServer.await(() -> !task(screen, 8).findViewById(R.id.textView_button).isEnabled());

        // After pause and resume the list shows task 8 still disabled, so its done state holds
        // across a reload, while task 11's button stays enabled.
        controller.pause().resume();
        TestServer.await(() -> !task(controller.get(), 8).findViewById(R.id.textView_button).isEnabled());
        assertTrue(task(screen, 11).findViewById(R.id.textView_button).isEnabled());
    }

    @Test
    public void bannerOpensTheWelfareHub() throws Exception {
        SignInActivity screen = open().get();
        // The banner image in the header opens WalfareActivity.
        screen.headerView.findViewById(R.id.iv_signin).performClick();
        Intent hub = shadowOf(screen).getNextStartedActivity();
        assertEquals(WalfareActivity.class.getName(), hub.getComponent().getClassName());
    }
}
