/*
 * Checks the mini-game screens against a local server that each test starts and logs into: the tab
 * fragment's category list, the per-category list behind its more link, and the refusal for an
 * unknown category. Lists fill only after the server answers, so each test waits for the list's
 * adapter or for a toast before asserting. Launched screens are checked by taking intents from the
 * application's started-activity queue in the order they were started.
 */
package com.lanvinix.wallet.minigame;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.TabMiniGameFragment;
import com.lanvinix.wallet.constant.AppConfig;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiniGameTest {
    /**
     * Started in setUp and stopped in tearDown, so no test sees another test's server state.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Each test starts logged in as this account, before any screen is built.
        TestServer.logIn(server, "13800000011");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ListAdapter awaitList(final ListView list) throws InterruptedException {
        // The adapter is set only once the category data arrives and is null until then; waiting
        // on it keeps the test from asserting on an empty list.
        TestServer.await(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    private static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // launch; in the first test the tile's intent must be taken before the more link's.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The tab, held as the main screen holds it, shows the banner and one row a category; a tile opens the game box. */
    @Test
    public void tabShowsCategoriesAndTileOpensGameBox() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        TabMiniGameFragment tab = TabMiniGameFragment.newInstance();
        // commitNow attaches the fragment at once, so its views exist for findViewById right
        // after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = (ListView) tab.findViewById(R.id.list_view);
        ListAdapter adapter = awaitList(list);
        assertEquals("小游戏", ((TextView) tab.findViewById(R.id.circle_name)).getText().toString());
        // Three rows, with row 1 the puzzle category and row 2 the card category, as the views
        // below show.
        assertEquals(3, adapter.getCount());

        View puzzle = adapter.getView(1, null, list);
        assertEquals("休闲益智", ((TextView) puzzle.findViewById(R.id.title)).getText().toString());
        NoScrollGridView grid = (NoScrollGridView) puzzle.findViewById(R.id.gridviewProcess);
        // The grid holds 8 tiles though the category has 10 games, the count the more screen
        // lists.
        assertEquals(8, grid.getAdapter().getCount());
        TextView tile = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.text_view);
        assertEquals("消消乐", tile.getText().toString());
        // 10 games: more is offered; the 3 card games fit, so none there
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.more_textview).getVisibility());
        View cards = adapter.getView(2, null, list);
        // INVISIBLE rather than GONE, so the row keeps its layout whether or not more is offered.
        assertEquals(View.INVISIBLE, cards.findViewById(R.id.more_textview).getVisibility());

        // Clicking the first tile starts a view intent on the server's game box address, not an
        // in-app screen.
        grid.performItemClick(tile, 0, 0);
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(AppConfig.serverUrl + "gamebox"), open.getData());

        puzzle.findViewById(R.id.more_textview).performClick();
        Intent more = nextStarted();
        assertEquals(MiniMoreActivity.class.getName(), more.getComponent().getClassName());
        // The type travels as a string extra, "1" here, which moreOf below repeats to open the
        // same screen directly.
        assertEquals("1", more.getSerializableExtra("GameType"));
        assertEquals("休闲益智", more.getSerializableExtra("GameTitle"));
    }

    /**
     * Builds the intent the more link sends, so the more screen can be started without going
     * through the tab.
     */
    private static Intent moreOf(String type, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), MiniMoreActivity.class)
                .putExtra("GameType", type).putExtra("GameTitle", title);
    }

    /** "More" lists every game of the category, and a game's open button opens it. */
    @Test
    public void moreListsWholeCategory() throws Exception {
        MiniMoreActivity activity = Robolectric.buildActivity(MiniMoreActivity.class, moreOf("1", "休闲益智")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        ListAdapter adapter = awaitList(list);
        assertEquals("休闲益智", ((TextView) activity.findViewById(R.id.circle_name)).getText().toString());
        // All 10 games of category 1 are listed, against the 8 the tab's grid shows; index 9 below
        // is the last row.
        assertEquals(10, adapter.getCount());
        View last = adapter.getView(9, null, list);
        assertEquals("一笔画", ((TextView) last.findViewById(R.id.tv_game_name)).getText().toString());
        // The row shows the game's score as plain text.
        assertEquals("1000", ((TextView) last.findViewById(R.id.textView_game_Fraction)).getText().toString());

        last.findViewById(R.id.open_btn).performClick();
        // A row's open button launches the same game box address as a tab tile.
        assertEquals(Uri.parse(AppConfig.serverUrl + "gamebox"), nextStarted().getData());
    }

    /** A category the server doesn't hold: its refusal is shown, and the list stays empty. */
    @Test
    public void unknownCategoryShowsRefusal() throws Exception {
        // Category "99" is one the server does not hold.
        final MiniMoreActivity activity = Robolectric.buildActivity(MiniMoreActivity.class, moreOf("99", "无")).setup().get();
        // The refusal arrives as a toast carrying the server's message, so the test waits for any
        // toast to appear.
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该分类不存在", ShadowToast.getTextOfLatestToast());
        // No adapter is set when the answer is a refusal, which is why this checks for null rather
        // than a count of zero.
        assertNull(((ListView) activity.findViewById(R.id.list_view)).getAdapter());
    }
}
