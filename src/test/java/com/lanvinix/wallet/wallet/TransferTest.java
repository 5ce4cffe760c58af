/*
 * Exercises receiving and sending a token through RecvActivity and TransferActivity. The receive
 * test reads back the QR the screen draws. The transfer tests fill the form from a scanned code
 * through WalletTestBase.scan or by typing, and pass the confirm layer with next, then ok. They
 * check the outcome in toasts, in whether the activity finishes, and in the server's balances and
 * histories. Each test starts from me holding 100 DT, as the base class sets.
 */
package com.lanvinix.wallet.wallet;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferTest extends WalletTestBase {

    /**
     * The receive code (as the wallet and a token's history open it): the address, and a QR of address|symbol|amount,
     * a large amount written out in full.
     */
    @Test
    public void receiveShowsQrOfAddressSymbolAndAmount() throws Exception {
        Intent intent = new Intent(app, RecvActivity.class).putExtra("extra_symbol", "DT");
        RecvActivity recv = Robolectric.buildActivity(RecvActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(me.address, text(recv, R.id.address_textview));
        ImageView qr = (ImageView) recv.findViewById(R.id.qrcode);
        // With no amount typed, the code ends in 0.0, because the amount is written as a decimal
        // number.
        assertEquals(me.address + "|DT|0.0", qrText(qr));

        ((EditText) recv.findViewById(R.id.amount_field)).setText("1.5");
        // The QR is read straight after setText, with no looper turn, so typing must rebuild it at
        // once.
        assertEquals(me.address + "|DT|1.5", qrText(qr));
        ((EditText) recv.findViewById(R.id.amount_field)).setText("123456789");
        // 123456789 must come out as 123456789.0. Java's Double.toString would give 1.23456789E8,
        // so the full digits are checked.
        assertEquals(me.address + "|DT|123456789.0", qrText(qr));

        // The copy button puts the address alone on the clipboard, not the QR text.
        recv.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(me.address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Opens the transfer form for DT with only the symbol extra, so each test supplies the
     * recipient and amount itself.
     */
    private TransferActivity openTransfer() {
        Intent intent = new Intent(app, TransferActivity.class).putExtra(TransferActivity.EXTRA_SYMBOL, "DT");
        return Robolectric.buildActivity(TransferActivity.class, intent).setup().get();
    }

    /** A scanned receive code fills the form; confirming sends the tokens: both sides' balances and histories change. */
    @Test
    public void transferFromScannedCodeMovesBalance() throws Exception {
        TransferActivity transfer = openTransfer();
        // The scanned text uses the same address|symbol|amount form that the receive screen
        // encodes.
        scan(transfer, R.id.scan, friend.address + "|DT|2.5");
        assertEquals(friend.address, text(transfer, R.id.recv_addr_field));
        assertEquals("2.5", text(transfer, R.id.recv_amount_field));
        ((EditText) transfer.findViewById(R.id.memo_field)).setText("午饭");

        // Next only shows the confirm layer; nothing is sent until ok is tapped.
        transfer.findViewById(R.id.next_button).performClick();
        assertEquals(View.VISIBLE, transfer.findViewById(R.id.confirm_layer).getVisibility());
        assertEquals("转入地址: " + friend.address, text(transfer, R.id.to_textview));
        transfer.findViewById(R.id.ok_button).performClick();
        awaitToast("转帐成功");
        assertTrue(transfer.isFinishing());

        // BigDecimal equality counts scale, so the server must hold 100 - 2.5 as exactly 97.5, not
        // 97.50.
        assertEquals(new BigDecimal("97.5"), server.balance(me, "DT"));
        assertEquals(new BigDecimal("2.5"), server.balance(friend, "DT"));
        StandInServer.Record received = server.historyOf(friend, "DT").get(0);
        assertEquals("transfer", received.kind);
        assertEquals(me, received.peer);
        // The memo typed in the form reaches the server wrapped in a JSON object under "text".
        assertEquals("{\"text\":\"午饭\"}", server.wallet.txs.get(received.id).memo);
        // me's history holds only this transfer, so setting the starting balance left no record.
        assertEquals(1, server.historyOf(me, "DT").size());
    }

    /** A large amount with decimals is shown and sent as scanned, digit for digit. */
    @Test
    public void largeAmountIsSentExactly() throws Exception {
        // 200,000,000 DT covers the 123,456,789.5 sent; the starting 100 would be refused.
        server.setBalance(me, "DT", new BigDecimal("200000000"));
        TransferActivity transfer = openTransfer();
        scan(transfer, R.id.scan, friend.address + "|DT|123456789.5");
        // A float would round 123456789.5 to 123456792, so any float step between scan and send
        // fails this check.
        assertEquals("123456789.5", text(transfer, R.id.recv_amount_field));
        transfer.findViewById(R.id.next_button).performClick();
        assertEquals("金额: 123456789.5", text(transfer, R.id.amount_textview));
        transfer.findViewById(R.id.ok_button).performClick();
        awaitToast("转帐成功");
        assertEquals(new BigDecimal("123456789.5"), server.balance(friend, "DT"));
    }

    /** The form's checks, a code that isn't a receive code, and the server's refusal of more than the balance. */
    @Test
    public void transferRefusesBadInput() throws Exception {
        TransferActivity transfer = openTransfer();
        transfer.findViewById(R.id.next_button).performClick();
        // An empty form fails on the address first.
        assertEquals("转帐地址不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) transfer.findViewById(R.id.recv_addr_field)).setText(friend.address);
        ((EditText) transfer.findViewById(R.id.recv_amount_field)).setText("0");
        // With an address but an amount of 0, the form refuses the amount and the confirm layer
        // stays closed.
        transfer.findViewById(R.id.next_button).performClick();
        assertEquals("请检查转帐金额", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, transfer.findViewById(R.id.confirm_layer).getVisibility());

        // A code that is not in the receive form only raises a toast, and the fields keep what was
        // typed.
        scan(transfer, R.id.scan, "not a receive code");
        assertEquals("无法正确解析", ShadowToast.getTextOfLatestToast());
        assertEquals(friend.address, text(transfer, R.id.recv_addr_field));

        ((EditText) transfer.findViewById(R.id.recv_amount_field)).setText("150");
        transfer.findViewById(R.id.next_button).performClick();
        // 150 passes the form's checks, so the refusal comes from the server: the balance of 100
        // is too small.
        transfer.findViewById(R.id.ok_button).performClick();
        awaitToast("余额不足");
        // On refusal the screen stays open, me keeps 100 DT and friend receives no record.
        assertFalse(transfer.isFinishing());
        assertEquals(new BigDecimal("100"), server.balance(me, "DT"));
        assertTrue(server.historyOf(friend, null).isEmpty());
    }
}
