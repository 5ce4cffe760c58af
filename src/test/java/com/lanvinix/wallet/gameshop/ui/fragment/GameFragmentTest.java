/*
 * Shows the older game store fragments in plain hosts and checks what their lists load from the
 * test server. show() adds a fragment to a blank FragmentActivity and commits it at once, so its
 * view exists when show returns. ShopHost implements TabGameShopFragment.ShopListener with an
 * empty callback so that the shop fragment can be hosted. Each test finds a page's RecyclerView,
 * waits for rows with StoreTests' helpers, and checks the first game's name or the intent a row
 * starts.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.TabGameShopFragment;
import com.lanvinix.wallet.data.ArticleContent;
import com.lanvinix.wallet.gameshop.ui.GameListActivity;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lanvinix.wallet.download.StoreTests.await;
import static com.lanvinix.wallet.download.StoreTests.awaitRows;
import static com.lanvinix.wallet.download.StoreTests.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older store lists: online and standalone games, and the game types opening their games. */
@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {
    private StandInServer server;
    private FragmentActivity host;

    /** Holds the shop menu as the main screen would. */
    public static class ShopHost extends FragmentActivity implements TabGameShopFragment.ShopListener {
        @Override
        public void onItemSelected(ArticleContent.ArticleItem item) {
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.logIn(server, "13800000061");
        // A blank FragmentActivity is enough for show(); the shop test uses ShopHost instead.
        host = Robolectric.setupActivity(FragmentActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends android.support.v4.app.Fragment> T show(T fragment) {
        // commitNow runs the transaction at once, so the fragment's view can be used as soon as
        // show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_game_name)).getText().toString();
    }

    /** 网游 and 单机 each list their own games. */
    @Test
    public void onlineAndStandaloneTabsListTheirGames() throws Exception {
        GameFragment games = show(new GameFragment());
        // Expected first names and game counts per tab: three games on tab 0 and two on tab 1,
        // waited for as one more row each.
        String[] first = {"星际策略", "开心消除"};
        int[] rows = {3, 2};
        for (int tab = 0; tab < 2; tab++) {
            games.vpGame.setCurrentItem(tab);
            // Pager fragments are tagged android:switcher:<pager id>:<position>.
            String tag = "android:switcher:" + R.id.vp_game + ":" + tab;
            // Waits for both the fragment and its view, since the fragment can be found before its
            // view is made.
            await(() -> games.getChildFragmentManager().findFragmentByTag(tag) != null
                    && games.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
            RecyclerView list = (RecyclerView) games.getChildFragmentManager().findFragmentByTag(tag).getView()
                    .findViewById(R.id.recyclerView);
            awaitRows(list, rows[tab] + 1);
            assertEquals(first[tab], name(row(list, 0)));
        }
    }

    /** The shop menu's second tab (游戏矿场) lists the standalone games, not the first tab's. */
    @Test
    public void shopSecondTabListsItsOwnGames() throws Exception {
        TabGameShopFragment shop = TabGameShopFragment.newInstance();
        // ShopHost is used here because it implements the shop's listener.
        Robolectric.setupActivity(ShopHost.class).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, shop).commitNow();
        ViewPager pager = (ViewPager) shop.getView().findViewById(R.id.home_pager);
        pager.setCurrentItem(1);
        // The page is taken from the adapter's getItem(1), and the waits below poll this fragment
        // until its view and list exist.
        android.support.v4.app.Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        await(() -> page.getView() != null && page.getView().findViewById(R.id.recyclerView) != null);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recyclerView);
        // More than one item and at least one child view mean that rows are bound.
        await(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 0);
        assertEquals("开心消除", name(row(list, 0)));
    }

    /** A game type of the grid opens the list of its games. */
    @Test
    public void typeOpensItsGames() throws Exception {
        ClassifyFragment types = show(new ClassifyFragment());
        RecyclerView grid = (RecyclerView) types.findViewById(R.id.recyclerView);
        awaitRows(grid, 7);
        // Row 3 of the grid is the racing type, expected to open type id "4".
        View racing = row(grid, 3);
        racing.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals("4", open.getStringExtra("typeId"));

        GameListActivity list = Robolectric.buildActivity(GameListActivity.class, open).setup().get();
        // The list screen's title is the type's name taken from the opening intent.
        assertEquals("竞速", ((TextView) list.findViewById(R.id.tv_titleName)).getText().toString());
        RecyclerView games = (RecyclerView) list.findViewById(R.id.recyclerView);
        awaitRows(games, 2);
        assertEquals("极速赛车", name(row(games, 0)));
    }
}
