/*
 * Drives a GiftFragment hosted in a Robolectric FragmentActivity, against a fresh server that is
 * started and logged into before each test, and checks the gift packs it lists. The tab helper
 * switches the pager and waits for that page's fragment to be registered under its switcher tag.
 * It then waits for the page's list to hold its rows. The claim helper taps a row's copy-code
 * button and waits for one of two results: a new dialog that is not a progress dialog, or a toast.
 * Tests read rows first, then claim or click, then inspect the dialog, toast or started activity
 * that follows.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.ui.GameDetailActivity;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.lanvinix.wallet.download.StoreTests.await;
import static com.lanvinix.wallet.download.StoreTests.awaitRows;
import static com.lanvinix.wallet.download.StoreTests.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftFragmentTest {
    private StandInServer server;
    private FragmentActivity host;
    private GiftFragment gifts;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped in tearDown, so packs claimed in one test do not
        // carry into the next.
        server = TestServer.start();
        TestServer.logIn(server, "13800000051");
        host = Robolectric.setupActivity(FragmentActivity.class);
        gifts = new GiftFragment();
        // commitNow attaches the fragment synchronously, so gifts.vpGift and the child fragment
        // manager can be used as soon as setUp returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gifts).commitNow();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Tab i (0 礼包, 1 我的礼包), shown once it lists rows packs (and the loader's footer). */
    private RecyclerView tab(int i, int rows) throws InterruptedException {
        gifts.vpGift.setCurrentItem(i);
        // The tag under which the pager's page fragment at index i sits in the child fragment
        // manager. The page may attach only after setCurrentItem, hence the await on the next
        // line.
        String tag = "android:switcher:" + R.id.vp_gift + ":" + i;
        await(() -> gifts.getChildFragmentManager().findFragmentByTag(tag) != null);
        RecyclerView list = (RecyclerView) gifts.getChildFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.recyclerView);
        // The list holds one extra item after the packs, so three packs mean waiting for four
        // items, and an empty tab still waits for one.
        awaitRows(list, rows + 1);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The code dialog shown since the first `from` dialogs (not a loading one), or null. */
    private static AlertDialog codeDialog(int from) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Starting at from ignores dialogs shown before the claim. ProgressDialogs are skipped
        // because a loading dialog may come up before the code dialog.
        for (int i = from; i < shown.size(); i++) {
            if (!(shown.get(i) instanceof ProgressDialog)) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** Claims the row's pack: the title and code of the dialog that opens, or null when a toast says why not. */
    private static String claim(RecyclerView list, int position) throws InterruptedException {
        // The dialog count before the tap marks where new dialogs begin. Resetting toasts lets
        // shownToastCount tell whether this tap raised a toast.
        int before = ShadowDialog.getShownDialogs().size();
        ShadowToast.reset();
        row(list, position).findViewById(R.id.tv_copy_code).performClick();
        await(() -> codeDialog(before) != null || ShadowToast.shownToastCount() > 0);
        AlertDialog dialog = codeDialog(before);
        // The title and message are joined by one space. So a dialog titled with the tab's label,
        // with the code as its message, gives the label, a space and the code.
        return dialog == null ? null : shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage();
    }

    /** A claimed code is the user's: shown once claimed, refused a second time, and shown again from 我的礼包. */
    @Test
    public void claimedCodeIsTheUsers() throws Exception {
        RecyclerView list = tab(0, 3);
        assertEquals("新手礼包", text(row(list, 0), R.id.tv_gift_name));
        assertEquals("3", text(row(list, 0), R.id.tv_gift_code));
        assertEquals("礼包 GIFT101", claim(list, 0));
        // A successful claim lowers the row's remaining count by one, from 3 to 2. The count is
        // re-read until the list rebinds.
        await(() -> "2".equals(text(row(list, 0), R.id.tv_gift_code)));

        // Claiming the same pack again brings a toast and no dialog. The helper then returns null,
        // which is not checked here.
        claim(list, 0);
        assertEquals("您已领取过该礼包", ShadowToast.getTextOfLatestToast());

        // 我的礼包 was loaded with the pager; loaded again (as a pull does), it lists the pack
        tab(1, 0);
        ((GiftListFragment) gifts.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_gift + ":1"))
                .onPageLoad(1);
        // After the reload the tab lists one pack plus the extra item. Claiming there shows the
        // same code under a different title.
        RecyclerView mine = tab(1, 1);
        assertEquals("新手礼包", text(row(mine, 0), R.id.tv_gift_name));
        assertEquals("激活码 GIFT101", claim(mine, 0));
    }

    /** A pack's row opens its game's store page: downloads, rebate, screenshots and description. */
    @Test
    public void packOpensItsGamesPage() throws Exception {
        row(tab(0, 3), 0).performClick();
        // Robolectric records the intent instead of launching it, so the test builds the detail
        // activity itself from that intent.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), open.getComponent().getClassName());
        GameDetailActivity game = Robolectric.buildActivity(GameDetailActivity.class, open).setup().get();
        // The test waits until the screenshot list exists and has an adapter before reading the
        // game's fields.
        await(() -> game.findViewById(R.id.rcy_game_imgs) != null
                && ((RecyclerView) game.findViewById(R.id.rcy_game_imgs)).getAdapter() != null);
        assertEquals("星际策略", text(game.getWindow().getDecorView(), R.id.tv_game_name));
        assertEquals("125000次下载", text(game.getWindow().getDecorView(), R.id.tv_download_count));
        assertEquals("返利30%", text(game.getWindow().getDecorView(), R.id.tv_fanli_rate));
        assertEquals(3, ((RecyclerView) game.findViewById(R.id.rcy_game_imgs)).getAdapter().getItemCount());
    }
}
