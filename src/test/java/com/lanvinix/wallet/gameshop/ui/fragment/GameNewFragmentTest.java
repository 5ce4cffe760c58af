/*
 * Tests the game ranking fragment, held in a blank FragmentActivity as the main screen holds its
 * ranking tab, and the GameNewActivity lists that its pages open, against the test server with a
 * logged-in user. page() selects a tab of the ranking's pager and finds its fragment by the pager
 * tag, launch() builds GameNewActivity from a captured intent, and nextStarted() reads the next
 * launch recorded on the application. One test replaces the server's game/new_list handler so that
 * the first request for page 2 fails, and pulls the list up twice with pullUp, which scrolls to
 * the end and then sends a synthetic drag to the list's parent.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.game.ui.GameDetailActivity;
import com.lanvinix.wallet.gameshop.ui.GameNewActivity;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static com.lanvinix.wallet.download.StoreTests.await;
import static com.lanvinix.wallet.download.StoreTests.awaitRows;
import static com.lanvinix.wallet.download.StoreTests.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameNewFragmentTest {
    private StandInServer server;
    private GameNewFragment ranking;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.logIn(server, "13800000031");
        // held as the main screen holds its ranking tab
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ranking = GameNewFragment.newInstance();
        // commitNow runs the transaction at once, so the fragment's pager exists when the tests
        // start.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ranking).commitNow();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent nextStarted() {
        // Reads from the application, so launches made by the fragment's host and by
        // GameNewActivity are both seen; each call consumes one recorded launch.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_game_name)).getText().toString();
    }

    /** Page i of the ranking, shown. */
    private RecyclerView page(int i) throws InterruptedException {
        ranking.viewPager.setCurrentItem(i);
        // Pager fragments are tagged android:switcher:<pager id>:<position>; e.g. page 2 has tag
        // android:switcher:<viewPager id>:2.
        String tag = "android:switcher:" + R.id.viewPager + ":" + i;
        await(() -> ranking.getChildFragmentManager().findFragmentByTag(tag) != null);
        Fragment page = ranking.getChildFragmentManager().findFragmentByTag(tag);
        return (RecyclerView) page.getView().findViewById(R.id.recyclerView);
    }

    private static GameNewActivity launch(Intent intent) {
        return Robolectric.buildActivity(GameNewActivity.class, intent).setup().get();
    }

    /** 免费 lists the free games by downloads, ranked; a row opens the game's page. */
    @Test
    public void rankingListsFreeGamesAndOpensOne() throws Exception {
        RecyclerView list = page(0);
        awaitRows(list, 4);
        View first = row(list, 0);
        assertEquals("星际策略", name(first));
        // The rank column is one-based, so the first row shows 1.
        assertEquals("1", ((TextView) first.findViewById(R.id.textView_PaiHang)).getText().toString());
        assertEquals("极速赛车", name(row(list, 2)));

        first.performClick();
        Intent open = nextStarted();
        assertEquals(GameDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("10001", open.getStringExtra("gameId"));
    }

    /** 分类: a category card opens that category's games. */
    @Test
    public void categoryCardListsItsGames() throws Exception {
        RecyclerView cards = page(1);
        awaitRows(cards, 6);
        View racing = row(cards, 3);
        assertEquals("竞速", ((TextView) racing.findViewById(R.id.textView)).getText().toString());
        // The click goes to the card view inside the row, not to the row itself.
        racing.findViewById(R.id.cardView).performClick();
        Intent open = nextStarted();
        // The category is passed as an int extra, read with a default of 0.
        assertEquals(4, open.getIntExtra("category", 0));

        GameNewActivity games = launch(open);
        assertEquals("竞速", ((TextView) games.findViewById(R.id.circle_name)).getText().toString());
        RecyclerView list = (RecyclerView) games.findViewById(R.id.recyclerView);
        awaitRows(list, 1);
        assertEquals("极速赛车", name(row(list, 0)));
    }

    /** 厂商: a publisher's banner opens its games. */
    @Test
    public void publisherBannerListsItsGames() throws Exception {
        RecyclerView banners = page(2);
        awaitRows(banners, 3);
        row(banners, 1).findViewById(R.id.imageView).performClick();
        Intent open = nextStarted();
        // The banner in row 1 is expected to carry publisher id 2 and its name as extras.
        assertEquals(2, open.getIntExtra("cp_id", 0));
        assertEquals("快乐工作室", open.getStringExtra("itemName"));

        RecyclerView list = (RecyclerView) launch(open).findViewById(R.id.recyclerView);
        awaitRows(list, 2);
        assertEquals("开心消除", name(row(list, 0)));
    }

    /** A next page that fails to come is asked for again at the next pull, and listed. */
    @Test
    public void failedNextPageComesAtTheNextPull() throws Exception {
        List<JsonObject> games = new ArrayList<>();
        // Twelve games, ids 20001 to 20012, enough for one full page of ten and a second page of
        // two.
        for (int i = 1; i <= 12; i++) {
            JsonObject game = new JsonObject();
            game.addProperty("gameid", String.valueOf(20000 + i));
            game.addProperty("gamename", "游戏" + i);
            games.add(game);
        }
        // Counts requests for page 2 only, since the && below evaluates it only when page is 2.
        AtomicInteger asked = new AtomicInteger();
        server.api("game/new_list", call -> {
            // The page number defaults to 1 when the request gives none.
            int page = call.integer("page", 1);
            // Only the first request for page 2 fails, with status 500 and the message the toast
            // is expected to show.
            if (page == 2 && asked.incrementAndGet() == 1) throw new StandInServer.Failure(500, "服务器错误");
            // Slices ten games per page, capped at 12: page 1 gives items 0 to 10, page 2 gives 10
            // to 12, and page 3 gives 12 to 12, an empty list.
            return games.subList(Math.min(12, page * 10 - 10), Math.min(12, page * 10));
        });
        RecyclerView list = page(0);
        awaitRows(list, 10);
        pullUp(list);
        // Waits for both the failed request and its error toast before pulling again.
        await(() -> asked.get() == 1 && "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        pullUp(list);
        // The second pull asks for page 2 again; asked becomes 2, so this one succeeds and the
        // list reaches 12 rows.
        awaitRows(list, 12);
    }

    /** Scrolled to its end, the list is pulled up past its footer. */
    private static void pullUp(RecyclerView list) throws InterruptedException {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The drag is sent only once the list cannot scroll any further down.
        await(() -> !list.canScrollVertically(1));
        // The gesture goes to the list's parent layout, not to the list itself.
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // The drag's y positions move up by 300 pixels in total, from 400 to 100.
        float[] ys = {400, 380, 300, 200, 100};
        // Six events for five positions: i = 0 is DOWN at 400, i = 1 to 4 are MOVEs to 380, 300,
        // 200 and 100, and i = 5 is UP at 100 again because Math.min caps the index; each event is
        // 16 ms after the one before.
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, 100, ys[Math.min(i, ys.length - 1)], 0));
        }
    }

    /** A list that can't be loaded shows its empty view. */
    @Test
    public void failedListShowsEmptyView() throws Exception {
        // Stopping the server first makes the list's request fail.
        server.stop();
        // Launched with no extras, so the screen gets no category or publisher.
        GameNewActivity games = launch(new Intent(RuntimeEnvironment.getApplication(), GameNewActivity.class));
        View empty = games.findViewById(R.id.emptyView);
        await(() -> empty.getVisibility() == View.VISIBLE);
    }
}
