/*
 * Drives the token history and detail screens in Robolectric against the test server that
 * WalletTestBase starts. Each test seeds records with server.move and opens TransHistoryActivity
 * with a symbol and balance extra. It waits for the first page of rows, then brings the load-more
 * row into view so the next page is fetched. The first test goes on to open a record's detail and
 * checks it against the server's own transaction. The second checks the footer once page two comes
 * back empty.
 */
package com.lanvinix.wallet.wallet;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.model.HistoryInfo;
import com.lanvinix.wallet.server.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransHistoryTest extends WalletTestBase {

    /**
     * A token's history as the wallet opens it: its balance and value, 10 records a page and the next page when
     * scrolled to the end (a red packet's record under the app's type); a record opens its detail, a recharge with its
     * block number and a QR of its link.
     */
    @Test
    public void historyPagesAndOpensDetail() throws Exception {
        server.setBalance(friend, "CSX", new BigDecimal("1000"));
        for (int i = 1; i <= 10; i++) {
            server.move(friend, me, "CSX", new BigDecimal(i), "transfer");
        }
        // These two moves come after the ten transfers, so in the newest-first list the recharge
        // is row 0 and the red packet row 1, as asserted below.
        server.move(null, me, "CSX", new BigDecimal("5"), "red_envelop");
        server.move(null, me, "CSX", new BigDecimal("20"), "recharge");
        // The balance extra 80.0 equals what me receives here: 1+2+…+10 = 55 from the transfers,
        // plus 5 and 20. The screen shows it as passed ("80.0").
        Intent intent = new Intent(app, TransHistoryActivity.class).putExtra("extra_symbol", "CSX").putExtra("extra_balance", 80.0);
        TransHistoryActivity history = Robolectric.buildActivity(TransHistoryActivity.class, intent).setup().get();
        // There are 12 records, but the first page holds 10: 10 rows plus the adapter's load-more
        // row make 11.
        RecyclerView list = awaitRows(history, R.id.recycler_view, 11);
        TestServer.await(() -> text(history, R.id.symbol_value).equals("≈￥40.00"));
        assertEquals("80.0", text(history, R.id.symbol_balance));

        // Bringing the load-more row (position 10) into view asks for page two. Its 2 records make
        // 12 data rows plus the load-more row, 13.
        list.smoothScrollToPosition(10);
        TestServer.await(() -> list.getAdapter().getItemCount() == 13);
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the list
        // goes back to the top and the looper runs before rows 0–2 are read.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View packetRow = row(list, 1);
        assertEquals("收到红包", ((TextView) packetRow.findViewById(R.id.receiver)).getText().toString());
        assertEquals("+5.0", ((TextView) packetRow.findViewById(R.id.amount)).getText().toString());
        View transferRow = row(list, 2);
        assertEquals(friend.address, ((TextView) transferRow.findViewById(R.id.receiver)).getText().toString());
        assertEquals("+10.0", ((TextView) transferRow.findViewById(R.id.amount)).getText().toString());

        row(list, 0).performClick();
        Intent open = opened(history, TransDetailActivity.class);
        HistoryInfo recharge = (HistoryInfo) open.getSerializableExtra("extra_trans");
        assertEquals("recharge", recharge.type);
        TransDetailActivity detail = Robolectric.buildActivity(TransDetailActivity.class, open).setup().get();
        final ImageView qr = (ImageView) detail.findViewById(R.id.iv_qrcode);
        // The QR bitmap and the block number arrive later, so both are awaited before either is
        // read.
        TestServer.await(() -> qr.getDrawable() instanceof BitmapDrawable && text(detail, R.id.tv_block).length() > 0);
        // The expected block is looked up on the server through the id of me's newest CSX record,
        // the recharge.
        long block = server.wallet.txs.get(server.historyOf(me, "CSX").get(0).id).block;
        assertEquals(String.valueOf(block), text(detail, R.id.tv_block));
        assertEquals("20.0", text(detail, R.id.tv_amount));
        assertEquals(me.address, text(detail, R.id.tv_receiver_accout));
        assertEquals(AppConfig.serverUrl + recharge.transaction_id, qrText(qr));
    }

    /** Exactly one page of records: scrolled to the end, the next page comes back empty and the footer says so. */
    @Test
    public void fullFirstPageThenNoMore() throws Exception {
        server.setBalance(friend, "CSX", new BigDecimal("1000"));
        for (int i = 1; i <= 10; i++) {
            server.move(friend, me, "CSX", new BigDecimal(i), "transfer");
        }
        // Exactly 10 records fill one page, and the balance extra 55.0 is their sum 1+…+10.
        Intent intent = new Intent(app, TransHistoryActivity.class).putExtra("extra_symbol", "CSX").putExtra("extra_balance", 55.0);
        TransHistoryActivity history = Robolectric.buildActivity(TransHistoryActivity.class, intent).setup().get();
        RecyclerView list = awaitRows(history, R.id.recycler_view, 11);
        list.smoothScrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) history.findViewById(R.id.refresh_layout);
        // The test waits for the refresh spinner to stop before it reads the footer at position
        // 10, straight after the 10 records.
        TestServer.await(() -> !spinner.isRefreshing());
        assertEquals("没有更多数据了", ((TextView) row(list, 10).findViewById(R.id.foot_view_item_tv)).getText().toString());
    }
}
