/*
 * The test records three lucky-draw wins on the server, two for the logged-in user and one for
 * another user, on two different days. It then opens LuckyHistoryActivity and reads its list
 * adapter, expecting a header row for each day ahead of that day's prizes, with the newest day
 * first.
 */
package com.lanvinix.wallet.walfare.lucky;

import android.widget.ListView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** My prizes of the lucky draws, a header a day, newest first. */
@RunWith(RobolectricTestRunner.class)
public class LuckyHistoryTest {
    private StandInServer server;
    private StandInServer.User user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000078");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myPrizesAreGroupedByDay() throws Exception {
        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        server.walfare.addWin(user, 1, now - day);
        server.walfare.addWin(user, 3, now);
        // This win belongs to another user, and the list must not show it.
        server.walfare.addWin(server.user("13800000074"), 4, now);
        LuckyHistoryActivity history = Robolectric.setupActivity(LuckyHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.lv_lucky);
        // 4 rows: a header for today and one for yesterday, plus the user's two wins. The other
        // user's win is excluded.
        TestServer.await(() -> list.getAdapter().getCount() == 4);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(now));
        // Row 0 is today's header, and its create_time holds the date formatted as yyyy-MM-dd.
        assertEquals(today, ((LuckyHistoryItem) list.getAdapter().getItem(0)).getRecord().getCreate_time());
        // Row 1 is today's win (prize 3). Row 2 is yesterday's header, and row 3 is yesterday's
        // win (prize 1).
        assertEquals("50TT", ((LuckyHistoryItem) list.getAdapter().getItem(1)).getRecord().getLottery_name());
        assertEquals("5元现金", ((LuckyHistoryItem) list.getAdapter().getItem(3)).getRecord().getLottery_name());
    }
}
