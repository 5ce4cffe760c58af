package com.lanvinix.wallet.wallet;

import android.content.Intent;
import android.widget.EditText;

import com.game.sdk.so.SdkNative;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.server.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TokenPurchaseTest extends WalletTestBase {

    /** The purchase screen as the wallet's buy button opens it, once it shows the channel token and its balance. */
    private ActivityController<TokenPurchaseActivity> openPurchase() throws InterruptedException {
        ActivityController<TokenPurchaseActivity> controller = Robolectric.buildActivity(TokenPurchaseActivity.class,
                new Intent(app, TokenPurchaseActivity.class)).setup();
        TokenPurchaseActivity purchase = controller.get();
        TestServer.await(() -> text(purchase, R.id.tv_symbol1).equals("DT") && text(purchase, R.id.tv_balance).equals("100.0"));
        return controller;
    }

    /** The pay SDK answers unpaid: the pay page reports the failure and closes, and no token is added. */
    @Test
    public void purchaseFailsUnpaid() throws Exception {
        TokenPurchaseActivity purchase = openPurchase().get();
        assertEquals("我的余额(DT):", text(purchase, R.id.tv_balance_label));
        click(purchase, R.id.rl_amount_2);
        assertEquals("50", text(purchase, R.id.tv_amount));
        click(purchase, R.id.btn_ok);
        Intent pay = opened(purchase, WebPayActivity.class);
        assertEquals(50f, pay.getFloatExtra(WebPayActivity.EXTRA_PRICE, 0), 0);
        WebPayActivity page = Robolectric.buildActivity(WebPayActivity.class, pay).setup().get();
        assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertEquals(new BigDecimal("100"), server.balance(me, "DT"));
    }

    /** Paid (a test's own setting of the SDK): a custom amount is bought, and the balance shown grows by it. */
    @Test
    public void paidPurchaseAddsCustomAmount() throws Exception {
        ActivityController<TokenPurchaseActivity> controller = openPurchase();
        TokenPurchaseActivity purchase = controller.get();
        click(purchase, R.id.rl_amount_6);
        ((EditText) purchase.findViewById(R.id.et_other_amount)).setText("12.5");
        click(purchase, R.id.btn_ok);
        SdkNative.setPaidForTests(true);
        try {
            WebPayActivity page = Robolectric.buildActivity(WebPayActivity.class, opened(purchase, WebPayActivity.class)).setup().get();
            TestServer.await(page::isFinishing);
        } finally {
            SdkNative.setPaidForTests(false);
        }
        assertEquals(new BigDecimal("112.5"), server.balance(me, "DT"));
        assertEquals("recharge", server.historyOf(me, "DT").get(0).kind);
        controller.pause().resume();
        TestServer.await(() -> text(purchase, R.id.tv_balance).equals("112.5"));
    }

    /** Paying with no amount is refused before any pay page opens. */
    @Test
    public void purchaseNeedsAmount() throws Exception {
        TokenPurchaseActivity purchase = openPurchase().get();
        click(purchase, R.id.btn_ok);
        assertEquals("充值金额应大于0", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(purchase).getNextStartedActivity());
    }
}
