/*
 * Tests drive DrawttActivity's 3x3 grid, whose adapter arrives asynchronously from the server. The
 * first test gives the user TT and fixes the server's random draw, taps the middle cell, then
 * advances the main looper until the result dialog appears. It checks the server balance, the
 * adapter's lit cell and the dialog text against one another. The second test taps with no TT set
 * and expects a refusal with no win recorded.
 */
package com.lanvinix.wallet.walfare.drawtt;

import android.os.Looper;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The time-token draw: the start cell draws for TT_COST TT, the light stops on the prize the server paid. */
@RunWith(RobolectricTestRunner.class)
public class DrawttTest {
    private StandInServer server;
    private StandInServer.User user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000075");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private GridView grid() throws Exception {
        DrawttActivity draw = Robolectric.setupActivity(DrawttActivity.class);
        GridView grid = (GridView) draw.findViewById(R.id.grid_view);
        TestServer.await(() -> grid.getAdapter() != null);
        return grid;
    }

    @Test
    public void startDrawsAndLightsThePaidPrize() throws Exception {
        server.setBalance(user, WalfareEndpoints.TT, new BigDecimal(100));
        server.walfare.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 30; // past "thanks" (weight 30): the first TT prize, 5TT
            }
        };
        GridView grid = grid();
        // There are nine cells, and the start cell is position 4, the middle of the grid.
        assertEquals(9, grid.getAdapter().getCount());
        // Passing a null convertView makes the adapter build a fresh cell, so its text comes
        // straight from binding position 1.
        TextView candy = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tt_text);
        assertEquals("5TT", candy.getText().toString());

        grid.performItemClick(null, 4, 0);
        TestServer.await(() -> { // the answer, then the spin
            // Each poll moves the main looper 200 ms forward, which lets the spin's delayed steps
            // run. Without it, the result dialog never appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null;
        });
        // This is the balance after the draw's cost and the prize's payout have both been applied
        // to 100.
        assertEquals(new BigDecimal(95), server.balance(user, WalfareEndpoints.TT));
        boolean[] lit = ((DrawttAdapter) grid.getAdapter()).getSelectedFlags();
        // Cell 1 shows 5TT, and the light has stopped on it.
        assertTrue(lit[1]);
        assertEquals("5TT", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void drawWithoutTtIsRefused() throws Exception {
        // No TT balance is set in this test, so the server refuses the draw.
        grid().performItemClick(null, 4, 0);
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // An empty wins list shows the server recorded no prize for the refused draw.
        assertEquals(0, server.walfare.wins.size());
    }
}
