/*
 * Opens TimeTokenActivity on each of its tabs against a server from TestServer.start and checks
 * what each tab shows. In the tests, tab 0 is the earn tab (赚取TT), tab 1 the spend tab and tab 2
 * the history tab (TT明细). open() copies the app's own launch by calling TimeTokenActivity.start on
 * a host and building the activity from the recorded intent. Balances and records are placed on
 * the server with move before the screen opens, so the first load already sees them.
 */
package com.lanvinix.wallet.timetoken;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.model.TokenInfo;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeTokenTest {
    StandInServer server;
    StandInServer.User me;
    /**
     * Exists only on the server as the other side of a transfer; it is never logged in.
     */
    StandInServer.User friend;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // friend is created before logIn, so the session that the requests use belongs to me.
        friend = server.user("13800000062");
        me = TestServer.logIn(server, "13800000061");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * token may be null, as in the history and spend tests; tab picks the page the screen opens
     * on.
     */
    private TimeTokenActivity open(TokenInfo token, int tab) {
        Activity host = Robolectric.setupActivity(Activity.class);
        TimeTokenActivity.start(host, token, tab);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(TimeTokenActivity.class, intent).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The TT account opened on its history tab (as the home tab opens it): the balance and the TT records, newest
     * first, other areas' records (mining, the TT draw) under their own titles.
     */
    @Test
    public void historyTabShowsBalanceAndRecords() throws Exception {
        // A null sender puts tokens into me and a null receiver takes them out with no
        // counterpart, so the balance is 30 - 2 - 5 = 23, shown as "23.0".
        server.move(null, me, "TT", new BigDecimal("30"), "mining");
        server.move(me, null, "TT", new BigDecimal("2"), "drawtt");
        server.move(me, friend, "TT", new BigDecimal("5"), "transfer");
        final TimeTokenActivity account = open(null, 2);
        assertEquals("TT明细", text(account.getWindow().getDecorView(), R.id.tab_name));
        final RecyclerView list = (RecyclerView) account.historyFragment.getView().findViewById(R.id.recycler_view);
        // The list and the balance load separately, so the test waits for both before reading
        // either.
        TestServer.await(() -> list.getAdapter().getItemCount() == 4 && text(account.getWindow().getDecorView(), R.id.symbol_balance).equals("23.0"));
        // Drains the main looper so the value line is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("≈￥0.23", text(account.getWindow().getDecorView(), R.id.symbol_value));
        // Rows are newest first, so the transfer made last is at position 0, showing friend's
        // address and a minus sign.
        View sent = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(friend.address, text(sent, R.id.receiver));
        assertEquals("-5.0", text(sent, R.id.amount));
        View draw = list.findViewHolderForAdapterPosition(1).itemView;
        // Records that have no counterpart address are titled by their kind: the draw here and
        // mining below.
        assertEquals("TT抽奖", text(draw, R.id.receiver));
        assertEquals("-2.0", text(draw, R.id.amount));
        View mined = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("挖矿奖励", text(mined, R.id.receiver));
        assertEquals("+30.0", text(mined, R.id.amount));
    }

    /** The spend tab (使用TT) lists its own games, the standalone ones, not the earn tab's. */
    @Test
    public void spendTabListsItsOwnGames() throws Exception {
        TimeTokenActivity account = open(null, 1);
        // The spend page's list id is recyclerView, unlike the history page's recycler_view.
        final RecyclerView list = (RecyclerView) account.secondFragment.getView().findViewById(R.id.recyclerView);
        // A child count above zero means rows are laid out, so findViewHolderForAdapterPosition(0)
        // can return a holder.
        TestServer.await(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 0);
        assertEquals("开心消除", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_game_name));
    }

    /** A game's download reported on the earn tab claims its reward once: the dialog shows what the account got. */
    @Test
    public void downloadClaimsRewardOnce() throws Exception {
        TokenInfo token = new TokenInfo();
        token.symbol = "TT";
        // The screen starts from a zero balance, so after the claim the server balance equals the
        // reward.
        token.balance = 0;
        TimeTokenActivity account = open(token, 0);
        assertEquals("赚取TT", text(account.getWindow().getDecorView(), R.id.tab_name));
        account.onButtonClick("12");
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        BigDecimal reward = server.balance(me, "TT");
        // The dialog drops trailing zeros, so a reward of 5.00 would read "+5 TT".
        assertEquals("+" + reward.stripTrailingZeros().toPlainString() + " TT", text(dialog.getWindow().getDecorView(), R.id.shared_sweet_amount));

        // Reports the same download again; the test waits 1.5 s of wall-clock time for any answer,
        // then requires that no new dialog appeared and the balance did not change.
        account.onButtonClick("12");
        final long answered = System.currentTimeMillis() + 1500;
        TestServer.await(() -> System.currentTimeMillis() > answered);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(reward, server.balance(me, "TT"));
    }
}
