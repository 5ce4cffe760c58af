/*
 * Checks the token picker that the red-packet form opens for a result. It loads the logged-in
 * user's tokens from the server started per test, lists them with their balances, and on a tap
 * finishes with RESULT_OK and the chosen TokenInfo under "extra_redpacket_token"; the back control
 * finishes with RESULT_CANCELED.
 */
package com.lanvinix.wallet.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedpacketTokenListTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The user holds 3 TT, and that is the balance checked on the TT row.
        server.setBalance(TestServer.logIn(server, "13800000063"), "TT", new BigDecimal("3"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RedpacketTokenListActivity open() {
        // as the set-up form opens it, for result
        return Robolectric.buildActivity(RedpacketTokenListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RedpacketTokenListActivity.class)).setup().get();
    }

    /** The user's tokens with their balances; a tap hands the token back. */
    @Test
    public void tapHandsTheTokenBack() throws Exception {
        RedpacketTokenListActivity list = open();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Three rows are expected, with TT at index 1.
        TestServer.await(() -> rows.getChildCount() == 3);
        assertEquals("TT", ((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertEquals("3.0", ((TextView) rows.getChildAt(1).findViewById(R.id.balance)).getText().toString());

        // The tap itself sets the result, so the result code, the extra and finishing can be
        // checked without waiting.
        rows.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        TokenInfo token = (TokenInfo) shadowOf(list).getResultIntent().getSerializableExtra("extra_redpacket_token");
        assertEquals("TT", token.symbol);
        // balance is a double, compared with zero tolerance.
        assertEquals(3.0, token.balance, 0);
        assertTrue(list.isFinishing());
    }

    /** Back hands nothing back. */
    @Test
    public void backCancels() {
        RedpacketTokenListActivity list = open();
        // rl_left is the back control; pressing it returns no token extra.
        list.findViewById(R.id.rl_left).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
    }
}
