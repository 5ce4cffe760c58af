/*
 * Hosts TabTradePlatformFragment in Host, an activity that implements the tab's
 * OnGameSelectedListener with an empty callback. It checks the trading-centre and my-assets pages
 * and the screens they start. tab() opens Host through GametradeTest.open, so closeAll destroys it
 * after each test, commits the fragment synchronously and lays out the window at 480x800. page()
 * then reaches a page's RecyclerView by its index in the tab's child fragment manager. Row
 * reading, text lookups and started-activity checks come from GametradeTest. Each test logs in as
 * ME on a fresh server.
 */
package com.lanvinix.wallet.gametrade;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.TabTradePlatformFragment;
import com.lanvinix.wallet.data.ArticleContent;
import com.lanvinix.wallet.server.GametradeEndpoints;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lanvinix.wallet.gametrade.GametradeTest.ME;
import static com.lanvinix.wallet.gametrade.GametradeTest.row;
import static com.lanvinix.wallet.gametrade.GametradeTest.started;
import static com.lanvinix.wallet.gametrade.GametradeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The trade tab as the main screen holds it (the trading centre and "my assets"), my accounts in a game with their
 * sell buttons, and the seller centre's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeTabTest {
    private StandInServer server;

    /** A host like MainActivity: it implements the tab's listener. */
    public static class Host extends FragmentActivity implements TabTradePlatformFragment.OnGameSelectedListener {
        /**
         * Left empty: no test here checks this callback.
         */
        @Override
        public void onItemInteraction(ArticleContent.ArticleItem item) {
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.logIn(server, ME);
    }

    @After
    public void tearDown() {
        GametradeTest.closeAll();
        server.stop();
    }

    private static TabTradePlatformFragment tab() {
        Host host = GametradeTest.open(Host.class, null);
        TabTradePlatformFragment tab = TabTradePlatformFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Measures and lays out the whole window, so the pager and its page lists have a size
        // before they are read.
        layout(host.getWindow().getDecorView());
        return tab;
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static RecyclerView page(TabTradePlatformFragment tab, int index, int list) {
        // Tests use index 0 for the trading-centre page and 1 for the my-assets page.
        return (RecyclerView) tab.getChildFragmentManager().getFragments().get(index).getView().findViewById(list);
    }

    /** Trading centre: banner, hot and new games; a game opens its accounts for sale, 我是卖家 the seller centre. */
    @Test
    public void tradingCentreShowsGamesAndOpensAccounts() throws Exception {
        TabTradePlatformFragment tab = tab();
        final RecyclerView sections = page(tab, 0, R.id.recycler_view);
        // Three sections are expected: banner, hot games and new games.
        TestServer.await(() -> sections.getAdapter().getItemCount() == 3);
        // Called only for its layout, so the banner's view holder is bound before its type is
        // checked.
        row(sections, 0);
        assertTrue(sections.findViewHolderForAdapterPosition(0) instanceof
                com.lanvinix.wallet.gametrade.adapter.GameTradeRcyAdapter.BannerViewHolder);
        View hot = row(sections, 1);
        assertEquals("热门游戏", text(hot, R.id.tv_game_type));
        // Each game section holds its own nested grid RecyclerView, read with the same row helper.
        RecyclerView hotGames = (RecyclerView) hot.findViewById(R.id.rec_game_grid);
        assertEquals("王者征途", text(row(hotGames, 0), R.id.tv_game_name));
        View fresh = row(sections, 2);
        assertEquals("新品推荐", text(fresh, R.id.tv_game_type));
        RecyclerView newGames = (RecyclerView) fresh.findViewById(R.id.rec_game_grid);
        assertEquals(2, newGames.getAdapter().getItemCount());
        assertEquals("三国霸业", text(row(newGames, 1), R.id.tv_game_name));

        row(hotGames, 0).performClick();
        // A game tile starts the accounts list with the game's id and name as the same extras that
        // GametradeTest.accountsOf passes.
        Intent accounts = TestServer.awaitStarted();
        assertEquals(AccountTradeListActivity.class.getName(), accounts.getComponent().getClassName());
        assertEquals("101", accounts.getStringExtra("extra_gametrade_gameid"));
        assertEquals("王者征途", accounts.getStringExtra("extra_gametrade_gamename"));

        tab.getView().findViewById(R.id.tv_sell).performClick();
        TradeHistoryActivity seller = started(TradeHistoryActivity.class);
        assertEquals("我是卖家", seller.tv_title.getText().toString());
        // The seller centre's pager holds six pages.
        assertEquals(6, seller.vp_content.getAdapter().getCount());
        // tv_right on the seller centre starts the publish wizard.
        seller.tv_right.performClick();
        started(TradePublishActivity.class);
    }

    /** My accounts in a game, opened by the game's id and name alone. */
    @Test
    public void myAccountsOpenByGameId() throws Exception {
        // Any activity can start the screen, with only the game id and name passed.
        MyAccountListActivity.startWithGameId(Robolectric.setupActivity(Activity.class), "101", "王者征途");
        final MyAccountListActivity mine = started(MyAccountListActivity.class);
        assertEquals("王者征途", mine.tv_title.getText().toString());
        TestServer.await(() -> mine.accountAdapter.getItemCount() == 3);
    }

    /** My assets: my games, my accounts in one (sell only for a tradable, unlisted one), selling goes to review. */
    @Test
    public void myAccountsSellGoesToReview() throws Exception {
        TabTradePlatformFragment tab = tab();
        ((ViewPager) tab.getView().findViewById(R.id.home_pager)).setCurrentItem(1);
        layout(tab.getActivity().getWindow().getDecorView());
        final RecyclerView games = page(tab, 1, R.id.recyclerView);
        TestServer.await(() -> games.getAdapter().getItemCount() == 3);
        assertEquals("王者征途", text(row(games, 0), R.id.tv_game_name));
        row(games, 0).performClick();

        final MyAccountListActivity mine = started(MyAccountListActivity.class);
        assertEquals("王者征途", mine.tv_title.getText().toString());
        TestServer.await(() -> mine.accountAdapter.getItemCount() == 3);
        View seller = row(mine.recyclerView, 0);
        assertEquals("刺客", text(seller, R.id.tv_game_name));
        assertEquals("30级", text(seller, R.id.tv_game_role));
        // Row 0 can be sold and row 1 cannot, so only the first sell button is enabled.
        assertTrue(seller.findViewById(R.id.btn_sell).isEnabled());
        assertFalse(row(mine.recyclerView, 1).findViewById(R.id.btn_sell).isEnabled());

        seller.findViewById(R.id.btn_sell).performClick();
        AccountTradeEditActivity edit = started(AccountTradeEditActivity.class);
        assertEquals("一区 青龙", edit.tv_server.getText().toString());
        assertEquals("刺客", edit.tv_role.getText().toString());
        // Server and role come from the account and are already filled in, so the server field
        // takes no clicks.
        assertFalse(edit.fl_server.hasOnClickListeners());
        edit.et_product_name.setText("30级刺客");
        edit.et_product_price.setText("66");
        edit.et_accout_desc.setText("刺客");
        edit.btn_next.performClick();
        // Selling turns the row's button into the under-review label. The new trade is the last
        // one in the server's list.
        TestServer.await(() -> "审核中".equals(((Button) row(mine.recyclerView, 0).findViewById(R.id.btn_sell)).getText().toString()));
        GametradeEndpoints.Trade added = server.gametrade.trades.get(server.gametrade.trades.size() - 1);
        assertEquals("r6001", added.account.roleid);
        assertEquals("1", added.status);
        assertFalse(row(mine.recyclerView, 0).findViewById(R.id.btn_sell).isEnabled());
    }
}
