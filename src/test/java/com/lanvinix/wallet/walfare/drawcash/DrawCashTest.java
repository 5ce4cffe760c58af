/*
 * Tests drive DrawCashActivity with a CASH balance of 12 set before each test. open() waits until
 * that balance is displayed. pick() binds an amount cell and taps its root, and the OK button then
 * either shows a toast, opens Alipay binding, or submits the withdrawal to the server. Each test
 * checks the server's balance and history afterwards to confirm whether any payout happened.
 */
package com.lanvinix.wallet.walfare.drawcash;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.server.WalfareEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static com.lanvinix.wallet.auth.Screens.answer;
import static com.lanvinix.wallet.auth.Screens.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Withdrawal: the amounts the balance covers, binding Alipay, the server paying out only after the real-name check. */
@RunWith(RobolectricTestRunner.class)
public class DrawCashTest {
    private StandInServer server;
    private StandInServer.User user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000076");
        // A balance of 12 covers the amount at position 2 (10) but not the one at position 3 (20),
        // and the test relies on both cases.
        server.setBalance(user, WalfareEndpoints.CASH, new BigDecimal(12));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private DrawCashActivity open() throws Exception {
        DrawCashActivity cash = Robolectric.setupActivity(DrawCashActivity.class);
        // The balance arrives asynchronously. Whether a tap is accepted depends on it, so no cell
        // is picked until it shows.
        TestServer.await(() -> ((TextView) cash.findViewById(R.id.tv_balance)).getText().toString().equals("12.00"));
        return cash;
    }

    /** Taps the amount at position; only amounts the balance covers take the tap. */
    private static void pick(DrawCashActivity cash, int position) {
        RecyclerView list = (RecyclerView) cash.findViewById(R.id.recyclerView);
        // The cell is built with the item's own view type, so the holder matches the layout the
        // adapter binds at that position.
        RecyclerView.ViewHolder cell = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(cell, position);
        cell.itemView.findViewById(R.id.ll_root).performClick();
    }

    @Test
    public void withdrawToAlipayBoundOnTheWay() throws Exception {
        // isFace = 1 marks the real-name check as passed on the server. The second test leaves it
        // unset.
        server.core.grade(user).isFace = 1;
        DrawCashActivity cash = open();
        pick(cash, 3); // 20: more than the balance
        cash.findViewById(R.id.btn_ok).performClick();
        // The tap on 20 selected nothing, so confirming is refused with a toast.
        assertEquals("请选择提现金额", ShadowToast.getTextOfLatestToast());
        pick(cash, 2); // 10
        cash.findViewById(R.id.btn_ok).performClick();

        // No Alipay account is bound yet, so confirming opens the binding screen first.
        BindAlipayActivity bind = opened(cash, BindAlipayActivity.class);
        bind.findViewById(R.id.btn_ok).performClick();
        // An empty account is refused on the screen before any request is sent.
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_idcard)).setText("pay@example.com");
        bind.findViewById(R.id.btn_ok).performClick();
        // The binding screen closes once the server accepts the account, and answer passes its
        // result back to the withdrawal screen.
        TestServer.await(bind::isFinishing);
        answer(cash, bind);
        TestServer.await(() -> ((TextView) cash.findViewById(R.id.tv_alipay)).getText().toString().equals("pay@example.com"));

        // The amount is picked again before the second confirm that actually submits the
        // withdrawal.
        pick(cash, 2);
        cash.findViewById(R.id.btn_ok).performClick();
        TestServer.await(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // 12 minus the 10 withdrawn leaves 2.
        assertEquals(new BigDecimal(2), server.balance(user, WalfareEndpoints.CASH));
        // The newest entry comes first in the history, so index 0 is this withdrawal.
        assertEquals("withdraw_alipay", server.historyOf(user, WalfareEndpoints.CASH).get(0).kind);
    }

    @Test
    public void noWithdrawalWithoutRealNameCheck() throws Exception {
        DrawCashActivity cash = open();
        pick(cash, 1);
        // WeChat is chosen here, but the server refuses before paying because the grade is
        // unchecked. The balance therefore stays 12 and the screen stays open.
        cash.findViewById(R.id.rb_weixin).performClick();
        cash.findViewById(R.id.btn_ok).performClick();
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals(new BigDecimal(12), server.balance(user, WalfareEndpoints.CASH));
        assertFalse(cash.isFinishing());
    }
}
