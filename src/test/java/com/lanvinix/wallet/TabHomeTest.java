package com.lanvinix.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lanvinix.wallet.circle.user.SignInActivity;
import com.lanvinix.wallet.game.model.GameSubject;
import com.lanvinix.wallet.game.ui.GameSubjectActivity;
import com.lanvinix.wallet.game.ui.GameSubjectWebActivity;
import com.lanvinix.wallet.redpacket.RedpacketSetActivity;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.timetoken.TimeTokenActivity;
import com.lanvinix.wallet.user.ProfileActivity;
import com.lanvinix.wallet.util.AppSession;
import com.lanvinix.wallet.util.CacheUtil;
import com.lanvinix.wallet.walfare.WalfareActivity;
import com.lanvinix.wallet.wallet.TransferActivity;
import com.lanvinix.wallet.wallet.WalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import static com.lanvinix.wallet.user.ProfileScreens.laidOut;
import static com.lanvinix.wallet.user.ProfileScreens.row;
import static com.lanvinix.wallet.user.ProfileScreens.startedScreen;
import static com.lanvinix.wallet.user.ProfileScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, held as the main screen holds it. */
@RunWith(RobolectricTestRunner.class)
public class TabHomeTest {
    private StandInServer server;
    private StandInServer.User user;
    private TabHomeFragment tab;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    private void open(boolean loggedIn) throws Exception {
        if (loggedIn) {
            user = TestServer.logIn(server, "13800000092");
            // Balance set to 240, then a move of 10 marked "login" from no sender, so the header
            // should show 240 + 10 = 250 TT in all and 10 TT for today.
            server.setBalance(user, "TT", new BigDecimal("240"));
            server.move(null, user, "TT", BigDecimal.TEN, "login");
        }
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        tab = TabHomeFragment.newInstance();
        // commitNow attaches the fragment at once, so its views and recycler view can be read
        // right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        list = tab.recyclerView;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The header shows the user and the balances the server holds; the featured subjects' first page is listed and
     * cached, a pull at the end adds the next; the lucky-draw prizes and their pictures are left where the wheel reads them.
     */
    @Test
    public void headerSubjectsAndPrizes() throws Exception {
        open(true);
        // Waits because the header fills in only after the server's answer arrives.
        TestServer.await(() -> "250 TT".equals(tab.tvTtBalance.getText().toString()));
        assertEquals(user.nickname, tab.tvName.getText().toString());
        assertEquals("10 TT", tab.tvTtToday.getText().toString());
        assertEquals("2.5", tab.tvBalance.getText().toString());

        row(list, 10, 1);
        // The first page of subjects is cached as ten entries.
        assertEquals(10, CacheUtil.load(tab.getActivity()).size());
        rowAt(10);
        pullUp(tab.smartRefreshLayout);
        // The pull adds one more subject, making 11, while the cache still holds only the first
        // page's ten.
        TestServer.await(() -> tab.subjectAdapter.getData().size() == 11);
        assertEquals(10, CacheUtil.load(tab.getActivity()).size());

        // The prizes and their six pictures arrive on their own, so the test waits for both lists
        // on the App instance.
        TestServer.await(() -> App.getInstance().getLuckyList() != null && App.getInstance().getBannerList() != null
                && App.getInstance().getBannerList().size() == 6);
        assertEquals(server.walfare.wheel.get(0).name, App.getInstance().getLuckyList().get(0).getName());
    }

    /**
     * Sends a down at y 400, moves to 380, 300, 200 and 100, then an up at 100 (the index is
     * capped at the last y), 16 ms apart, so the layout sees a 300-pixel upward drag ending at 80
     * ms.
     */
    private static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {400, 380, 300, 200, 100};
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, 100, ys[Math.min(i, ys.length - 1)], 0));
        }
    }

    /** Each button of the header opens its screen. */
    @Test
    public void headerButtonsOpenTheirScreens() throws Exception {
        open(true);
        Object[][] buttons = {{tab.llUserAvatar, ProfileActivity.class}, {tab.llSign, SignInActivity.class},
                {tab.llTtIntro, HelpActivity.class}, {tab.tvBalance, WalletActivity.class}, {tab.llWallet, WalletActivity.class},
                {tab.llAccountDetail, TimeTokenActivity.class}, {tab.ibRedpacket, RedpacketSetActivity.class}};
        // Each button is clicked and its started screen checked before the next, so a failure
        // names that button's expected class.
        for (Object[] button : buttons) {
            ((View) button[0]).performClick();
            startedScreen((Class<?>) button[1]);
        }
    }

    /** A scanned "address|symbol|amount" opens a transfer filled with it; anything else is refused. */
    @Test
    public void scannedCodeOpensTransfer() throws Exception {
        open(true);
        // Request code 1001 with result type 1 and a three-part text: address, symbol and amount
        // go into the transfer's extras.
        tab.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", "0xabc|TT|2.5"));
        Intent transfer = startedScreen(TransferActivity.class);
        assertEquals("0xabc", transfer.getStringExtra("extra_to"));
        assertEquals("TT", transfer.getStringExtra("extra_symbol"));
        assertEquals(2.5f, transfer.getFloatExtra("extra_amount", 0), 0);

        // Two parts instead of three cannot be parsed; result type 2 counts as a failed scan.
        tab.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", "0xabc|TT"));
        assertEquals("无法正确解析", ShadowToast.getTextOfLatestToast());
        tab.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("result_type", 2));
        assertEquals("扫描失败", ShadowToast.getTextOfLatestToast());
    }

    /** A tile opens its subject by function: 1/3 the subject page, 2 the welfare hub, 4 the web subject; theme 100 shows its game. */
    @Test
    public void tilesOpenBySubjectFunction() throws Exception {
        open(true);
        // Rows and tiles are reached by position; rowAt scrolls first so the row at that position
        // is laid out before it is read.
        row(list, 10, 1).findViewById(R.id.subject_1).performClick();
        assertEquals(2, ((GameSubject) startedScreen(GameSubjectActivity.class).getSerializableExtra("extra_subject")).getIssue_id());
        rowAt(2).findViewById(R.id.subject_2).performClick();
        startedScreen(WalfareActivity.class);
        rowAt(3).findViewById(R.id.subject_2).performClick();
        assertEquals(203, ((GameSubject) startedScreen(GameSubjectWebActivity.class).getSerializableExtra("extra_subject")).getIssue_id());
        assertEquals("剑侠传奇", text(rowAt(4).findViewById(R.id.subject_3), R.id.tv_game_name));
        rowAt(5).findViewById(R.id.subject_1).performClick();
        assertEquals(204, ((GameSubject) startedScreen(GameSubjectActivity.class).getSerializableExtra("extra_subject")).getIssue_id());
    }

    /**
     * Signed out (a session, no user), the tab asks for no balances or subjects, shows the cached first page (a
     * two-tile group holding one subject fills the first tile), and the grade's refusal opens the log-in.
     */
    @Test
    public void signedOutShowsCachedPage() throws Exception {
        // The cache holds one template group with a single subject, issue 2 with function 1.
        CacheUtil.save(RuntimeEnvironment.getApplication(), "[{\"template_id\":1,\"list\":[{\"issue_id\":2,\"function_id\":1}]}]", "top_game_issue");
        // A session token with no user behind it, which is the signed-out state.
        AppSession.userToken = server.newSession().token;
        open(false);
        assertEquals(LoginActivity.class.getName(), TestServer.awaitStarted().getComponent().getClassName());
        row(list, 1, 1).findViewById(R.id.subject_1).performClick();
        assertEquals(2, ((GameSubject) startedScreen(GameSubjectActivity.class).getSerializableExtra("extra_subject")).getIssue_id());
        // Lets the main looper run a second so any delayed loading would have happened, then
        // checks that the list still holds only the cached subject and the balance is still 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, tab.subjectAdapter.getData().size());
        assertEquals("0 TT", tab.tvTtBalance.getText().toString());
    }

    /**
     * Scrolls the list to the position and returns the row once it is laid out there.
     */
    private View rowAt(int position) {
        list.scrollToPosition(position);
        return laidOut(list, position);
    }
}
