/*
 * Each test starts a fresh server, logs in as ME and gives that user a balance of 500. Screens are
 * then opened through open(), which records each ActivityController in the static OPENED list.
 * tearDown uses that list to pause, stop and destroy them before stopping the server. Helpers lay
 * out RecyclerViews to reach row views, read TextViews from views or dialogs, take the latest
 * dialog from ShadowDialog and tap items in list dialogs. Outcomes on the server side are polled
 * with TestServer.await and read back through trade() and balance(). TradeTabTest imports these
 * static helpers, OPENED and closeAll included.
 */
package com.lanvinix.wallet.gametrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gametrade.ui.fragment.SetAccountDetailFragment;
import com.lanvinix.wallet.server.GametradeEndpoints;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Game-account trading against the server stand-in: the accounts on sale in a game (filter, buy with an SMS code),
 * a listing's detail, the seller centre's lists and actions, editing a listing and the publish wizard. The user is
 * the stand-in's seeded seller 13800138000; the other seller, 13900000001, has three accounts on sale.
 */
@RunWith(RobolectricTestRunner.class)
public class GametradeTest {
    /**
     * The logged-in user's mobile number, also imported by TradeTabTest.
     */
    static final String ME = "13800138000";
    static final String OTHER = "13900000001";
    /**
     * Static, so screens that TradeTabTest opens through open() are tracked too. closeAll empties
     * the list after each test.
     */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();
    StandInServer server;
    StandInServer.User me;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        me = TestServer.logIn(server, ME);
        // A balance of 500 underlies the numbers the tests check. For example, buying a listing
        // priced 300 leaves 200, and one priced 80 leaves 420.
        server.setBalance(me, GametradeEndpoints.SYMBOL, new BigDecimal("500"));
    }

    @After
    public void tearDown() {
        closeAll();
        server.stop();
    }

    /**
     * Linear search of the server's trades by id. Returns null when no trade has that id, so the
     * callers' field reads would then throw.
     */
    GametradeEndpoints.Trade trade(String id) {
        for (GametradeEndpoints.Trade t : server.gametrade.trades) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    int balance(String mobile) {
        // intValue drops any fractional part, so balances are compared as whole numbers.
        return server.balance(server.user(mobile), GametradeEndpoints.SYMBOL).intValue();
    }

    /** The list laid out whole; the view of its row at position. */
    static View row(RecyclerView list, int position) {
        // Exact 480x6000 measure and layout give the list enough height to bind the rows the tests
        // read. findViewHolderForAdapterPosition returns null for a position that is not bound,
        // and itemView would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Overload for dialogs, whose views are looked up in the dialog's own window.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T in(Fragment fragment, int id) {
        // Unchecked cast to whatever view type the caller assigns. A mismatch surfaces as a
        // ClassCastException at the call site.
        return (T) fragment.getView().findViewById(id);
    }

    static Dialog dialog() {
        // The most recently shown dialog as recorded by Robolectric. Several helpers compare it by
        // identity to detect that a new dialog appeared.
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a list dialog other than the one on top before (a tap asked the server for the list). */
    static void awaitList(final Dialog before) throws InterruptedException {
        // Comparing identity with before tells the new list dialog apart from the one already on
        // top. The list only arrives after a server round trip.
        TestServer.await(() -> dialog() != before && dialog().findViewById(R.id.list) != null);
    }

    /** Taps the item at index of the list dialog on top. */
    static void pick(int index) {
        ListView list = (ListView) dialog().findViewById(R.id.list);
        // Builds the item view straight from the adapter and clicks it. This only has an effect
        // through a click listener set on the item view itself, not through the ListView's
        // item-click callback.
        list.getAdapter().getView(index, null, list).performClick();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // returned screen is ready for clicks.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** Closes the screens the test opened, so that their lists no longer take trade updates. */
    static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            // Lifecycle calls in order: pause, stop, destroy. The list is cleared afterwards so it
            // does not keep growing across tests.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    static <T extends Activity> T started(Class<T> screen) throws InterruptedException {
        // Blocks until an activity start is observed, checks that it targets the expected class,
        // then builds that screen from the same intent.
        Intent next = TestServer.awaitStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    /** Waits until the dialog on top shows text in its view id. */
    static void awaitDialog(final int id, final String text) throws InterruptedException {
        // The null checks come first because no dialog may be shown yet, or the top dialog may
        // lack the view.
        TestServer.await(() -> dialog() != null && dialog().findViewById(id) != null && text.equals(text(dialog(), id)));
    }

    static AccountTradeListActivity accountsOf(String gameid, String name) throws InterruptedException {
        final AccountTradeListActivity screen = open(AccountTradeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountTradeListActivity.class)
                        .putExtra("extra_gametrade_gameid", gameid).putExtra("extra_gametrade_gamename", name));
        // Waits for refreshing to end and for the adapter to hold more than one item, so that the
        // first load has reached the list.
        TestServer.await(() -> !screen.refreshLayout.isRefreshing() && screen.adapter.getItemCount() > 1);
        return screen;
    }

    static RecyclerView hostHistory(int status) {
        // A plain FragmentActivity opened through open(), so closeAll destroys it. status selects
        // which listings the history fragment shows. In the tests below, 0 gives four rows of
        // mixed status and 3 gives two off-shelf rows.
        FragmentActivity host = open(FragmentActivity.class, null);
        Fragment tab = TradeHistoryFragment.newInstance(status);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The list is read after commitNow, when the fragment's view has been created.
        return ((TradeHistoryFragment) tab).recycler_view;
    }

    /** A game's accounts on sale, filtered to Android; buying one takes an SMS code and moves account and price. */
    @Test
    public void accountListFiltersAndBuysWithSmsCode() throws Exception {
        // Game 101 starts with three rows.
        final AccountTradeListActivity screen = accountsOf("101", "王者征途");
        assertEquals("王者征途", screen.tv_title.getText().toString());
        assertEquals(3, screen.adapter.getItemCount());
        // type filter: 安卓
        ((ViewGroup) screen.mDropDownMenu.getChildAt(0)).getChildAt(0).performClick();
        ((ListView) ((ViewGroup) screen.mDropDownMenu.getChildAt(1)).getChildAt(2)).performItemClick(null, 1, 0);
        // Item 1 of the type filter's list reloads the list to two rows.
        TestServer.await(() -> screen.adapter.getItemCount() == 2);
        View row = row(screen.recyclerView, 0);
        assertEquals("60级剑客 全套神装", text(row, R.id.tv_trad_title));
        assertEquals("安卓-一区 青龙", text(row, R.id.tv_trade_tag));
        // Prices are shown with one decimal place, so 300 reads as 300.0.
        assertEquals("300.0", text(row, R.id.tv_trade_price));

        row.findViewById(R.id.btn_download).performClick();
        // The confirmation dialog names the seller, OTHER.
        assertEquals(OTHER, text(dialog(), R.id.to_textview));
        dialog().findViewById(R.id.ok_button).performClick();
        // Confirming replaces the top dialog with the SMS-code dialog, whose phone field holds the
        // user's number.
        Dialog code = dialog();
        assertEquals(ME, text(code, R.id.et_phone));
        code.findViewById(R.id.btn_send).performClick();
        // The server keeps the last code sent to each mobile number. The test reads it back and
        // types it in.
        TestServer.await(() -> server.core.smsCodes.containsKey(ME));
        ((EditText) code.findViewById(R.id.et_verify)).setText(server.core.smsCodes.get(ME));
        code.findViewById(R.id.btn_ok).performClick();
        // Status 5 marks the sold trade. ME pays 300, going from 500 to 200, and OTHER ends at
        // 300.
        TestServer.await(() -> "5".equals(trade("1001").status));
        assertEquals(ME, trade("1001").account.owner);
        assertEquals(200, balance(ME));
        assertEquals(300, balance(OTHER));
        awaitDialog(R.id.tv_title, "购买成功！");
        // the list loads again: nothing left on sale for Android
        TestServer.await(() -> screen.adapter.getItemCount() == 1);
        // another purchase on this screen asks for a code again
        ((ViewGroup) screen.mDropDownMenu.getChildAt(0)).getChildAt(0).performClick();
        ((ListView) ((ViewGroup) screen.mDropDownMenu.getChildAt(1)).getChildAt(2)).performItemClick(null, 0, 0);
        // Item 0 of the type filter widens the list to two rows again.
        TestServer.await(() -> screen.adapter.getItemCount() == 2);
        row(screen.recyclerView, 0).findViewById(R.id.btn_download).performClick();
        dialog().findViewById(R.id.ok_button).performClick();
        // The code field is visible on this second purchase too, so a code is asked for on every
        // purchase.
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.et_verify).getVisibility());
    }

    /** Buying is refused for one's own listing (no dialog), for a wrong SMS code and without the balance. */
    @Test
    public void ownListingWrongCodeAndShortBalanceAreRefused() throws Exception {
        // Balance lowered to 50, below the 80 of the listing on row 0, so that purchase must be
        // refused for balance.
        server.setBalance(me, GametradeEndpoints.SYMBOL, new BigDecimal("50"));
        AccountTradeListActivity screen = accountsOf("102", "仙侠奇缘");
        // Row 1 of game 102 is ME's own listing.
        View own = row(screen.recyclerView, 1);
        assertEquals("50级道士", text(own, R.id.tv_trad_title));
        // Keeping the top dialog lets the check below prove that no new dialog opened.
        Dialog before = dialog();
        own.findViewById(R.id.btn_download).performClick();
        assertEquals("不能购买自己出售的商品", ShadowToast.getTextOfLatestToast());
        assertEquals(before, dialog());

        row(screen.recyclerView, 0).findViewById(R.id.btn_download).performClick();
        dialog().findViewById(R.id.ok_button).performClick();
        Dialog code = dialog();
        code.findViewById(R.id.btn_send).performClick();
        TestServer.await(() -> server.core.smsCodes.containsKey(ME));
        ((EditText) code.findViewById(R.id.et_verify)).setText("x" + server.core.smsCodes.get(ME));
        code.findViewById(R.id.btn_ok).performClick();
        TestServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) code.findViewById(R.id.et_verify)).setText(server.core.smsCodes.get(ME));
        code.findViewById(R.id.btn_ok).performClick();
        TestServer.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Trade 1003 stays at status 2, with owner and balance untouched after both refusals.
        assertEquals("2", trade("1003").status);
        assertEquals(50, balance(ME));
        assertEquals(OTHER, trade("1003").account.owner);
    }

    /** A row opens its detail; the user's own listing offers no buying, another's is bought by confirming. */
    @Test
    public void detailShowsListingAndBuys() throws Exception {
        AccountTradeListActivity screen = accountsOf("102", "仙侠奇缘");
        // On ME's own listing the detail screen hides the purchase bar.
        row(screen.recyclerView, 1).performClick();
        AccountDetailActivity own = started(AccountDetailActivity.class);
        assertEquals(View.GONE, own.rl_purchase.getVisibility());

        row(screen.recyclerView, 0).performClick();
        AccountDetailActivity detail = started(AccountDetailActivity.class);
        assertEquals("70级剑仙", detail.tv_trade_title.getText().toString());
        assertEquals("80.0", detail.tv_trade_price.getText().toString());
        assertEquals("安卓", detail.tv_account_client.getText().toString());
        assertEquals("仙界一服", detail.tv_account_server.getText().toString());
        assertEquals("仙侠奇缘", detail.tv_account_belong.getText().toString());
        assertEquals("120", detail.tv_account_login_times.getText().toString());
        // The trade-time row is hidden on a listing that has not sold, while the seller centre
        // shows it for a sold one.
        assertEquals(View.GONE, detail.ll_trade_time.getVisibility());
        assertEquals(View.VISIBLE, detail.rl_purchase.getVisibility());
        detail.rl_purchase.performClick();
        // A single confirmation buys from the detail screen, with no code step. 500 minus 80
        // leaves 420.
        dialog().findViewById(R.id.ok_button).performClick();
        TestServer.await(() -> "5".equals(trade("1003").status));
        assertEquals(420, balance(ME));
        assertEquals(ME, trade("1003").account.owner);
    }

    /**
     * The seller centre lists the user's listings by status; price change (a "." refused), off and on the shelf reach
     * the server.
     */
    @Test
    public void sellerCentreChangesPriceAndShelf() throws Exception {
        final RecyclerView list = hostHistory(0);
        // Status 0 lists all four of ME's listings. Rows 0 to 2 are sold, off shelf and on sale.
        TestServer.await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("已出售", text(row(list, 0), R.id.tv_product_status));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_trade_time).getVisibility());
        assertEquals("已下架", text(row(list, 1), R.id.tv_product_status));
        View onSale = row(list, 2);
        assertEquals("正出售", text(onSale, R.id.tv_product_status));
        assertEquals("仙侠奇缘", text(onSale, R.id.tv_game_name));
        assertEquals("改价", text(onSale, R.id.btn_1));

        // On an on-sale row btn_1 changes the price. Its dialog opens with the current price,
        // 200.0.
        onSale.findViewById(R.id.btn_1).performClick();
        Dialog price = dialog();
        assertEquals("200.0", text(price, R.id.et_input));
        ((EditText) price.findViewById(R.id.et_input)).setText(".");
        price.findViewById(R.id.confirm_tv).performClick();
        // A lone dot is refused with a toast, and the trade's price is left as it was.
        assertEquals("请输入新的价格", ShadowToast.getTextOfLatestToast());
        // The dialog is opened again for a valid price.
        onSale.findViewById(R.id.btn_1).performClick();
        price = dialog();
        ((EditText) price.findViewById(R.id.et_input)).setText("250");
        price.findViewById(R.id.confirm_tv).performClick();
        // compareTo rather than equals, because BigDecimal.equals also compares scale, and 250 and
        // 250.0 would differ.
        TestServer.await(() -> new BigDecimal("250").compareTo(trade("1004").price) == 0);

        // The row is re-read because the list may have rebound. btn_3 takes the listing off the
        // shelf, which is status 3.
        row(list, 2).findViewById(R.id.btn_3).performClick();
        TestServer.await(() -> "3".equals(trade("1004").status));
        TestServer.await(() -> "已下架".equals(text(row(list, 2), R.id.tv_product_status)));
        // Once off shelf, the row's btn_2 becomes the shelve action, and it returns the trade to
        // status 2.
        assertEquals("上架", text(row(list, 2), R.id.btn_2));
        row(list, 2).findViewById(R.id.btn_2).performClick();
        TestServer.await(() -> "2".equals(trade("1004").status));
    }

    /**
     * Off-shelf tab, 编辑: the form holds the listing; an empty name or a price of "." is refused, the edit goes back
     * to review.
     */
    @Test
    public void editListingGoesBackToReview() throws Exception {
        // Status 3 lists the two off-shelf listings.
        final RecyclerView list = hostHistory(3);
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        // On an off-shelf row btn_1 opens the edit screen filled with that listing.
        row(list, 0).findViewById(R.id.btn_1).performClick();
        AccountTradeEditActivity edit = started(AccountTradeEditActivity.class);
        assertEquals("40级将军", edit.et_product_name.getText().toString());
        assertEquals("120.0", edit.et_product_price.getText().toString());
        assertEquals("将军", edit.tv_role.getText().toString());

        edit.et_product_name.setText("");
        edit.btn_next.performClick();
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        edit.et_product_name.setText("40级将军 急售");
        edit.et_product_price.setText(".");
        edit.btn_next.performClick();
        assertEquals("请输入商品价格", ShadowToast.getTextOfLatestToast());
        edit.et_product_price.setText("100");
        // The server list comes from a request, so awaitList waits for a new dialog before item 1
        // is picked.
        Dialog before = dialog();
        edit.fl_server.performClick();
        awaitList(before);
        pick(1);
        assertEquals("蜀国", edit.tv_server.getText().toString());
        edit.btn_next.performClick();
        // Saving the edit sets status 1, under review, and stores the new name and price.
        TestServer.await(() -> "1".equals(trade("1005").status));
        assertEquals("40级将军 急售", trade("1005").name);
        assertEquals(0, new BigDecimal("100").compareTo(trade("1005").price));
        awaitDialog(R.id.tv_content, "请耐心等待审核！");
    }

    /**
     * Publish wizard: game, platform and trade type, then (after the screen is recreated) account, server, role and
     * the listing, sent to review.
     */
    @Test
    public void publishWizardSubmitsForReview() throws Exception {
        TradePublishActivity wizard = open(TradePublishActivity.class, null);
        final RecyclerView games = in(wizard.gameFragment, R.id.recycler_view);
        // The first step lists three games. Row 2 is the one without an iOS version.
        TestServer.await(() -> games.getAdapter().getItemCount() == 3);
        // 三国霸业 has no iOS version
        row(games, 2).performClick();
        assertEquals("三国霸业", text(wizard.gameTypeFragment.getView(), R.id.tv_title));
        // Choosing iOS for that game makes next show a toast. rl_left then returns to the game
        // list.
        in(wizard.gameTypeFragment, R.id.rb_ios).performClick();
        in(wizard.gameTypeFragment, R.id.btn_next).performClick();
        assertEquals("该游戏暂不支持所选平台", ShadowToast.getTextOfLatestToast());
        in(wizard.gameTypeFragment, R.id.rl_left).performClick();

        row(games, 0).performClick();
        in(wizard.gameTypeFragment, R.id.btn_next).performClick();
        // Next is refused until a trade type is chosen from the list dialog.
        assertEquals("请选择交易类型", ShadowToast.getTextOfLatestToast());
        in(wizard.gameTypeFragment, R.id.fl_type).performClick();
        pick(0);
        in(wizard.gameTypeFragment, R.id.btn_next).performClick();
        assertEquals("101", wizard.getGameId());
        // recreated here (the screen turned): the three steps come back once, with the game picked
        wizard = (TradePublishActivity) OPENED.get(OPENED.size() - 1).recreate().get();
        // Three fragments after recreation means the steps were restored, not added a second time,
        // and the chosen game id survives.
        assertEquals(3, wizard.getSupportFragmentManager().getFragments().size());
        assertEquals("101", wizard.getGameId());

        SetAccountDetailFragment details = wizard.accountDetailFragment;
        in(details, R.id.fl_server).performClick();
        // Choosing a server before an account is refused with a toast.
        assertEquals("请选择游戏账号", ShadowToast.getTextOfLatestToast());
        Dialog before = dialog();
        in(details, R.id.fl_account).performClick();
        awaitList(before);
        pick(0);
        assertEquals("小明", text(details.getView(), R.id.tv_account_name));
        before = dialog();
        in(details, R.id.fl_server).performClick();
        awaitList(before);
        assertEquals("请选择区服", text(dialog(), R.id.tv_title));
        pick(0);
        before = dialog();
        in(details, R.id.fl_role_level).performClick();
        awaitList(before);
        assertEquals("请选择角色", text(dialog(), R.id.tv_title));
        pick(0);
        assertEquals("刺客", text(details.getView(), R.id.tv_role));
        ((EditText) in(details, R.id.et_product_name)).setText("30级刺客");
        ((EditText) in(details, R.id.et_product_price)).setText("88");
        ((EditText) in(details, R.id.et_accout_desc)).setText("刺客小号");
        // The trade count before submitting. The new listing is expected at index count.
        final int count = server.gametrade.trades.size();
        in(details, R.id.btn_next).performClick();
        TestServer.await(() -> server.gametrade.trades.size() == count + 1);
        GametradeEndpoints.Trade added = server.gametrade.trades.get(count);
        // The published listing enters review as status 1, with ME as seller and the picked role's
        // id.
        assertEquals("1", added.status);
        assertEquals(ME, added.seller);
        assertEquals("r6001", added.account.roleid);
        assertEquals("30级刺客", added.name);
        assertEquals(0, new BigDecimal("88").compareTo(added.price));
        awaitDialog(R.id.tv_title, "恭喜您！商品已经成功发布！");
    }
}
