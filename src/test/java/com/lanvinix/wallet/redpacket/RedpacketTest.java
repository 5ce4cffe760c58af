/*
 * Drives the red-packet screens under Robolectric against a server started for each test by
 * TestServer, with one user logged in who holds 100 DT and 3 TT, and with downloads set up in a
 * temporary folder. Each test opens a screen through an Intent, acts on its views and dialogs by
 * id, and waits with TestServer.await for the asynchronous replies. It then checks both what the
 * screen shows and what the server recorded: packets, claims and balances. Dialogs are reached
 * through ShadowDialog.getLatestDialog, so each step reads the dialog the previous click opened,
 * and the clicks must happen in the order written.
 */
package com.lanvinix.wallet.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.download.StoreTests;
import com.lanvinix.wallet.model.TokenInfo;
import com.lanvinix.wallet.server.RedpacketEndpoints;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedpacketTest {
    /**
     * Recreated in setUp and stopped in tearDown, so no packet, balance or SMS code carries over
     * from one test to the next.
     */
    private StandInServer server;
    private StandInServer.User user;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // The balances set here are the ones the tests later assert on: 100 DT for the form's
        // balance and its 100.5 overdraft case, and 3 TT for the picked-token test and the 3 + 10
        // reward sum.
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000061");
        server.setBalance(user, "DT", new BigDecimal("100"));
        server.setBalance(user, "TT", new BigDecimal("3"));
        StoreTests.setUpDownloads(folder.getRoot());
    }

    @After
    public void tearDown() {
        server.stop();
        StoreTests.tearDownDownloads();
    }

    private static String text(Object holder, int id) {
        // Activity is tested first, then Dialog; any other holder is cast to View, so a holder of
        // another type fails with a ClassCastException, and an id that is not a TextView fails on
        // the cast below.
        View v = holder instanceof Activity ? ((Activity) holder).findViewById(id)
                : holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((View) holder).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Compares against the latest toast only, so a later toast that replaces the expected one
        // makes the wait fail.
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The set-up screen as the home tab opens it, once the channel token (DT) is chosen for it. */
    private RedpacketSetActivity openSet() throws InterruptedException {
        RedpacketSetActivity set = open(RedpacketSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RedpacketSetActivity.class));
        // The coin type is filled in asynchronously, so the form is handed back only once it shows
        // DT; callers can then rely on the DT balance being loaded.
        TestServer.await(() -> "DT".equals(text(set, R.id.tv_coin_type)));
        return set;
    }

    private static void fill(Activity set, String amount, String number, String remark) {
        ((EditText) set.findViewById(R.id.et_amount)).setText(amount);
        ((EditText) set.findViewById(R.id.et_number)).setText(number);
        ((EditText) set.findViewById(R.id.et_remark)).setText(remark);
    }

    /** Send, confirm the amount, ask for the SMS code: the verify dialog, with the code the server sent. */
    private Dialog confirmAndSendCode(RedpacketSetActivity set) throws InterruptedException {
        set.findViewById(R.id.btn_send).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        // The first dialog after Send is the amount check; confirming it opens the verify dialog,
        // which becomes the latest dialog read on the next line.
        check.findViewById(R.id.btn_ok).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        assertEquals("13800000061", text(verify, R.id.et_phone));
        verify.findViewById(R.id.btn_send).performClick();
        // The button turning into the 120-second countdown is taken as the sign that the server
        // accepted the request, so the code is in server.core.smsCodes before the caller reads it.
        TestServer.await(() -> "120秒".equals(text(verify, R.id.btn_send)));
        return verify;
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void createTakesBalanceAndShares() throws Exception {
        RedpacketSetActivity set = openSet();
        // The 100 DT from setUp is shown as "100.0", in double form; the recharge link is visible
        // for DT here but hidden for TT in pickedTokenFillsTheForm.
        assertEquals("100.0", text(set, R.id.tv_balance));
        assertEquals(View.VISIBLE, set.findViewById(R.id.tv_recharge).getVisibility());
        fill(set, "10", "5", "新年快乐");
        set.findViewById(R.id.btn_send).performClick();
        // The check dialog shows the total amount with one decimal and the symbol before any code
        // is asked for.
        assertEquals("10.0 DT", text(ShadowDialog.getLatestDialog(), R.id.content_text));
        Dialog verify = confirmAndSendCode(set);
        ((EditText) verify.findViewById(R.id.et_verify)).setText(server.core.smsCodes.get("13800000061"));
        // The code typed above is the one the server stored for this number, so the server accepts
        // it.
        verify.findViewById(R.id.btn_ok).performClick();

        // The verify dialog closing marks the end of a successful create; only then is the share
        // dialog the latest one.
        TestServer.await(() -> !verify.isShowing());
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("总价值10.0DT的5个红包已经配好，请分享给好友！", text(share, R.id.content_text));
        RedpacketEndpoints.Packet packet = server.redpacket.packets.get(0);
        assertEquals(0, new BigDecimal("10").compareTo(packet.amount));
        assertEquals(5, packet.maxUser);
        // The remark is not stored as plain text: the server receives it wrapped as a JSON object
        // under "text".
        assertEquals("{\"text\":\"新年快乐\"}", packet.memo);
        // 100 − 10 = 90: the packet's total is taken from the DT balance once the packet exists.
        assertEquals(0, new BigDecimal("90").compareTo(server.balance(user, "DT")));
        // The amount field is emptied after a successful create.
        assertEquals("", text(set, R.id.et_amount));

        share.findViewById(R.id.btn_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat).performClick();
        awaitToast("分享成功");
    }

    @Test
    public void formIsCheckedBeforeConfirm() throws Exception {
        RedpacketSetActivity set = openSet();
        // Captured before the loop so the final assertion can prove that no case opened the check
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        // Each row is amount, number of shares and the toast expected. A lone "." counts as no
        // amount; "100.5" is above the 100 DT balance; 1 DT split 20 ways is refused as too small.
        String[][] cases = {
                {"", "5", "请输入金额！"},
                {".", "5", "请输入金额！"},
                {"0", "5", "红包金额须大于0！"},
                {"100.5", "5", "DT余额不足！"},
                {"10", "", "请输入红包数目！"},
                {"1", "20", "红包太小，不够分～"}};
        for (String[] c : cases) {
            fill(set, c[0], c[1], "");
            set.findViewById(R.id.btn_send).performClick();
            // Each case overwrites all three fields, so only that row's input decides which toast
            // appears.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Every case was stopped at the client-side check, so the latest dialog is still the one
        // seen before the loop.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverRefusesWrongCodeAndMissingBalance() throws Exception {
        RedpacketSetActivity set = openSet();
        fill(set, "10", "2", "");
        Dialog verify = confirmAndSendCode(set);
        ((EditText) verify.findViewById(R.id.et_verify)).setText("000000x");
        verify.findViewById(R.id.btn_ok).performClick();
        // The wrong code is refused by the server with a toast, and the verify dialog stays open
        // for another try.
        awaitToast("验证码错误");

        // The balance is lowered to 5 after the form already passed its own check of 10 against
        // 100, so this refusal can only come from the server.
        server.setBalance(user, "DT", new BigDecimal("5"));
        ((EditText) verify.findViewById(R.id.et_verify)).setText(server.core.smsCodes.get("13800000061"));
        verify.findViewById(R.id.btn_ok).performClick();
        awaitToast("余额不足");
        // The dialog stays open, no packet is created and the balance is still 5, so a failed
        // create debits nothing.
        assertTrue(verify.isShowing());
        assertTrue(server.redpacket.packets.isEmpty());
        assertEquals(0, new BigDecimal("5").compareTo(server.balance(user, "DT")));
    }

    @Test
    public void pickedTokenFillsTheForm() throws Exception {
        RedpacketSetActivity set = openSet();
        // Tapping the token area starts the token list for a result; the result is delivered by
        // hand below, as RedpacketTokenListActivity would return it.
        set.findViewById(R.id.fl_token).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(RedpacketTokenListActivity.class.getName(), pick.intent.getComponent().getClassName());
        TokenInfo tt = new TokenInfo();
        tt.symbol = "TT";
        tt.balance = 3;
        // The extra key must match the one the token list writes, as RedpacketTokenListTest
        // checks.
        shadowOf(set).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("extra_redpacket_token", tt));
        assertEquals("TT", text(set, R.id.tv_coin_type));
        assertEquals("3.0", text(set, R.id.tv_balance));
        // Only the DT form shows the recharge link; a picked TT hides it.
        assertEquals(View.GONE, set.findViewById(R.id.tv_recharge).getVisibility());
    }

    /**
     * Builds a drag from y 400 up to 0: a down event, twenty moves in 20-pixel steps with event
     * times 10 ms apart, ending at t 200, and an up event at t 700.
     */
    private static void dragUp(RecyclerView list) {
        long t = 0;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 380; y >= 0; y -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    @Test
    public void myRedPacketsPageAndShare() throws Exception {
        // Twelve packets of 1 DT in 2 shares each, created straight on the server with remarks
        // numbered 1 to 12, so the list needs a second page.
        for (int i = 1; i <= 12; i++) {
            server.redpacket.create(user, "发红包的" + i, "DT", BigDecimal.ONE, 2, "{\"text\":\"第" + i + "个\"}");
        }
        RedpacketSetActivity set = openSet();
        set.findViewById(R.id.tv_right).performClick();
        RedpacketSetListActivity list = open(RedpacketSetListActivity.class, nextStarted(set));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // The first page holds 11 items. The footer is found at position 12 after the second page
        // loads, so this reads as ten packets plus the footer.
        TestServer.await(() -> rows.getAdapter().getItemCount() == 11);
        // The newest packet, number 12, comes first.
        View newest = rows.getChildAt(0);
        assertEquals("发红包的12", text(newest, R.id.tv_name));
        assertEquals("第12个", text(newest, R.id.tv_remark));
        // The amount 1 shows as "1" on this row, while the share dialog below shows "1.0".
        assertEquals("1 DT 2", text(newest, R.id.tv_number) + " " + text(newest, R.id.tv_symbol) + " " + text(newest, R.id.tv_count));

        // Up to five drags, stopped as soon as the count reaches 13; each drag waits for the
        // refresh indicator to stop before the next one.
        for (int i = 0; i < 5 && rows.getAdapter().getItemCount() < 13; i++) {
            dragUp(rows);
            TestServer.await(() -> !list.refreshLayout.isRefreshing());
        }
        // 13 = 12 packets + 1 footer.
        assertEquals(13, rows.getAdapter().getItemCount());
        // Scrolling to position 12 makes the RecyclerView bind the footer's view holder, so it can
        // be found on the next line.
        rows.scrollToPosition(12);
        TestServer.await(() -> rows.findViewHolderForAdapterPosition(12) != null);
        View footer = rows.findViewHolderForAdapterPosition(12).itemView;
        assertEquals("没有更多数据了", text(footer, R.id.foot_view_item_tv));
        assertEquals(View.VISIBLE, footer.getVisibility());

        rows.scrollToPosition(0);
        TestServer.await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The share text for a listed packet repeats its total and number of shares.
        assertEquals("已塞入1.0 DT，共2个红包，快分享给好友吧", text(share, R.id.content_text));
        share.findViewById(R.id.btn_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechatmoments).performClick();
        awaitToast("分享成功");
    }

    @Test
    public void detailShowsWhoClaimedWhat() throws Exception {
        // A packet of 10 DT in 3 shares, with one share claimed by a second user, so the detail
        // has exactly one claim row.
        RedpacketEndpoints.Packet packet = server.redpacket.create(user, "我", "DT", new BigDecimal("10"), 3, "{\"text\":\"恭喜\"}");
        StandInServer.User friend = server.user("13800000062");
        RedpacketEndpoints.Claim claim = server.redpacket.claim(packet, friend);

        RedpacketSetActivity set = openSet();
        set.findViewById(R.id.tv_right).performClick();
        RedpacketSetListActivity list = open(RedpacketSetListActivity.class, nextStarted(set));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // One packet plus the footer gives 2 items.
        TestServer.await(() -> rows.getAdapter().getItemCount() == 2);
        rows.getChildAt(0).performClick();
        RedpacketDetailActivity detail = open(RedpacketDetailActivity.class, nextStarted(list));
        assertEquals("10.0 DT 恭喜", text(detail, R.id.tv_amount) + " " + text(detail, R.id.tv_symbol) + " " + text(detail, R.id.tv_remark));
        // The packet's number of shares, 3, is shown, while the count of claims received, 1, is
        // checked further down.
        assertEquals("3", text(detail, R.id.tv_count));

        RecyclerView members = (RecyclerView) detail.findViewById(R.id.recycler_view);
        TestServer.await(() -> members.getChildCount() == 1);
        View row = members.getChildAt(0);
        assertEquals(friend.nickname, text(row, R.id.tv_name));
        // The claimed amount is rendered as its double value's string form, so the server's claim
        // amount and the row agree, whatever the split was.
        assertEquals(String.valueOf(claim.amount.doubleValue()), text(row, R.id.tv_number));
        assertEquals("1", text(detail, R.id.tv_receive_number));

        detail.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_qq).performClick();
        awaitToast("分享成功");
    }

    /** The games that hand out red packets, as the wallet opens them: a game's finished download pays its reward, and the button goes on to the form. */
    @Test
    public void gamesPayDownloadRewardThenOnToCreate() throws Exception {
        RedpacketSendActivity send = open(RedpacketSendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RedpacketSendActivity.class));
        RecyclerView games = (RecyclerView) send.findViewById(R.id.recyclerView);
        // Waits for more than one game row so that both the first row and the second row's rank
        // can be read.
        TestServer.await(() -> games.getChildCount() > 1);
        assertEquals("星际策略", text(games.getChildAt(0), R.id.tv_game_name));
        assertEquals("2", text(games.getChildAt(1), R.id.textView_PaiHang));

        games.getChildAt(0).findViewById(R.id.pb_download).performClick(); // its download, when done, pays the reward
        // The reward dialog appears only after the download completes, so the wait uses the
        // download helper's StoreTests.await.
        StoreTests.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("+10 TT", text(ShadowDialog.getLatestDialog(), R.id.shared_sweet_amount));
        // 3 + 10 = 13: the reward of 10 TT is credited on the server.
        assertEquals(0, new BigDecimal("13").compareTo(server.balance(user, "TT")));

        send.findViewById(R.id.btn_send_redpacket).performClick();
        // The send button opens the set-up form, which the other tests open directly.
        assertEquals(RedpacketSetActivity.class.getName(), nextStarted(send).getComponent().getClassName());
    }
}
