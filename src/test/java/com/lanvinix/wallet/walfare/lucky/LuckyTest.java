/*
 * Tests open LuckyActivity the way the hub does, through LotteryActivity.start, after setUp has
 * filled the App instance with the wheel's prizes and pictures built from the server's wheel. The
 * first test fixes the server's random draw at 0, spins, and checks the result dialog, the cash
 * credited and the jump to history on confirm. The second test records today's draws as used up
 * and expects the server to refuse without recording a win.
 */
package com.lanvinix.wallet.walfare.lucky;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvinix.wallet.App;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.BitMapResponse;
import com.lanvinix.wallet.domain.LuckyListReponse;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.server.WalfareEndpoints;
import com.lanvinix.wallet.util.ClickUtils;
import com.lanvinix.wallet.walfare.WalfareActivity;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The lucky wheel (opened as the hub opens it) and its daily limit. */
@RunWith(RobolectricTestRunner.class)
public class LuckyTest {
    private StandInServer server;
    private StandInServer.User user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000073");
        // the prizes and their pictures, where the home tab leaves them
        List<LuckyListReponse> prizes = new ArrayList<>();
        List<BitMapResponse> pictures = new ArrayList<>();
        // The prizes are built from the server's own wheel, so their ids and names match what the
        // server pays out.
        for (WalfareEndpoints.Prize p : server.walfare.wheel) {
            prizes.add(new Gson().fromJson("{\"id\":" + p.id + ",\"name\":\"" + p.name + "\"}", LuckyListReponse.class));
            BitMapResponse picture = new BitMapResponse();
            picture.setId(p.id);
            // A blank 48x40 bitmap is enough, because only the picture's id ties it to a prize.
            picture.setBitmap(Bitmap.createBitmap(48, 40, Bitmap.Config.ARGB_8888));
            // Inserting at index 0 leaves the pictures in reverse wheel order, while the prizes
            // keep wheel order.
            pictures.add(0, picture);
        }
        // The wheel reads these lists from the App instance rather than asking the server for
        // them.
        App.getInstance().setLuckyList(prizes);
        App.getInstance().setBannerList(pictures);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LuckyActivity wheel() {
        WalfareActivity hub = Robolectric.setupActivity(WalfareActivity.class);
        LotteryActivity.start(hub);
        // The exact intent the hub started is kept, so the wheel below is built with whatever
        // extras LotteryActivity.start put in it.
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(LuckyActivity.class.getName(), opened.getComponent().getClassName());
        ClickUtils.isFastClick(0, 0); // a tap elsewhere: the next tap on the wheel counts
        return Robolectric.buildActivity(LuckyActivity.class, opened).setup().get();
    }

    @Test
    public void drawSpinsToTheRecordedPrize() throws Exception {
        server.walfare.random = new Random() {
            @Override
            public int nextInt(int bound) {
                // Index 0 always selects the wheel's first prize, whatever bound is passed.
                return 0;
            }
        };
        LuckyActivity wheel = wheel();
        wheel.findViewById(R.id.goLuck).performClick();
        TestServer.await(() -> { // the answer, then the spin
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null;
        });
        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals("5元现金", content.getText().toString());
        // No cash balance was set in this test, so the 5 here is entirely the prize's payout.
        assertEquals(new BigDecimal(5), server.balance(user, WalfareEndpoints.CASH));

        // Confirming the result dialog opens the user's prize history.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        assertEquals(LuckyHistoryActivity.class.getName(),
                shadowOf(wheel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawPastTheDailyLimitIsRefused() throws Exception {
        // Today's date is stored with a count of 3 for this user, which the server treats as the
        // day's draws already used up.
        server.walfare.wheelDraws.put(user.id, new String[]{
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), "3"});
        wheel().findViewById(R.id.goLuck).performClick();
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("今日抽奖次数已用完", ShadowToast.getTextOfLatestToast());
        // No win is recorded for the refused draw.
        assertEquals(0, server.walfare.wins.size());
    }
}
