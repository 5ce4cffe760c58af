package com.lanvinix.wallet.wallet;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.model.HistoryInfo;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletTest {
    Application app;
    StandInServer server;
    StandInServer.User me;
    StandInServer.User friend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestServer.start();
        friend = server.user("13800000052");
        me = TestServer.logIn(server, "13800000051");
        server.setBalance(me, "DT", new BigDecimal("100"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void awaitToast(String text) throws InterruptedException {
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The text of the QR code an image view shows. */
    static String qrText(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** Puts a QR code of text before the camera, taps the screen's scan button, and hands the scan screen's answer back. */
    void scan(Activity activity, int button, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), CaptureActivity.PICTURE_FILE))) {
            CodeUtils.createImage(text, 240, 240, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** The receive code is the address, and a QR of address|symbol|amount that follows the amount typed. */
    @Test
    public void receiveShowsQrOfAddressSymbolAndAmount() throws Exception {
        Intent intent = new Intent(app, RecvActivity.class).putExtra("extra_symbol", "DT");
        RecvActivity recv = Robolectric.buildActivity(RecvActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(me.address, text(recv, R.id.address_textview));
        ImageView qr = (ImageView) recv.findViewById(R.id.qrcode);
        assertEquals(me.address + "|DT|0.0", qrText(qr));

        ((EditText) recv.findViewById(R.id.amount_field)).setText("1.5");
        assertEquals(me.address + "|DT|1.5", qrText(qr));

        recv.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(me.address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private TransferActivity openTransfer() {
        Intent intent = new Intent(app, TransferActivity.class).putExtra(TransferActivity.EXTRA_SYMBOL, "DT");
        return Robolectric.buildActivity(TransferActivity.class, intent).setup().get();
    }

    /** A scanned receive code fills the form; confirming sends the tokens: both sides' balances and histories change. */
    @Test
    public void transferFromScannedCodeMovesBalance() throws Exception {
        TransferActivity transfer = openTransfer();
        scan(transfer, R.id.scan, friend.address + "|DT|2.5");
        assertEquals(friend.address, text(transfer, R.id.recv_addr_field));
        assertEquals("2.5", text(transfer, R.id.recv_amount_field));
        ((EditText) transfer.findViewById(R.id.memo_field)).setText("午饭");

        transfer.findViewById(R.id.next_button).performClick();
        assertEquals(View.VISIBLE, transfer.findViewById(R.id.confirm_layer).getVisibility());
        assertEquals("转入地址: " + friend.address, text(transfer, R.id.to_textview));
        transfer.findViewById(R.id.ok_button).performClick();
        awaitToast("转帐成功");
        assertTrue(transfer.isFinishing());

        assertEquals(new BigDecimal("97.5"), server.balance(me, "DT"));
        assertEquals(new BigDecimal("2.5"), server.balance(friend, "DT"));
        StandInServer.Record received = server.historyOf(friend, "DT").get(0);
        assertEquals("transfer", received.kind);
        assertEquals(me, received.peer);
        assertEquals("{\"text\":\"午饭\"}", server.wallet.txs.get(received.id).memo);
        assertEquals(1, server.historyOf(me, "DT").size());
    }

    /** The form's checks, a code that isn't a receive code, and the server's refusal of more than the balance. */
    @Test
    public void transferRefusesBadInput() throws Exception {
        TransferActivity transfer = openTransfer();
        transfer.findViewById(R.id.next_button).performClick();
        assertEquals("转帐地址不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) transfer.findViewById(R.id.recv_addr_field)).setText(friend.address);
        ((EditText) transfer.findViewById(R.id.recv_amount_field)).setText("0");
        transfer.findViewById(R.id.next_button).performClick();
        assertEquals("请检查转帐金额", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, transfer.findViewById(R.id.confirm_layer).getVisibility());

        scan(transfer, R.id.scan, "not a receive code");
        assertEquals("无法正确解析", ShadowToast.getTextOfLatestToast());
        assertEquals(friend.address, text(transfer, R.id.recv_addr_field));

        ((EditText) transfer.findViewById(R.id.recv_amount_field)).setText("150");
        transfer.findViewById(R.id.next_button).performClick();
        transfer.findViewById(R.id.ok_button).performClick();
        awaitToast("余额不足");
        assertFalse(transfer.isFinishing());
        assertEquals(new BigDecimal("100"), server.balance(me, "DT"));
        assertTrue(server.historyOf(friend, null).isEmpty());
    }

    /**
     * A token's history as the wallet opens it: its balance and value, 10 records a page and the next page when
     * scrolled to the end; a record opens its detail, a recharge with its block number and a QR of its link.
     */
    @Test
    public void historyPagesAndOpensDetail() throws Exception {
        server.setBalance(friend, "CSX", new BigDecimal("1000"));
        for (int i = 1; i <= 11; i++) {
            server.move(friend, me, "CSX", new BigDecimal(i), "transfer");
        }
        server.move(null, me, "CSX", new BigDecimal("20"), "recharge");
        Intent intent = new Intent(app, TransHistoryActivity.class).putExtra("extra_symbol", "CSX").putExtra("extra_balance", 86.0);
        TransHistoryActivity history = Robolectric.buildActivity(TransHistoryActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) history.findViewById(R.id.recycler_view);
        TestServer.await(() -> list.getAdapter().getItemCount() == 11 && text(history, R.id.symbol_value).equals("≈￥43.00"));
        assertEquals("86.0", text(history, R.id.symbol_balance));

        list.smoothScrollToPosition(10);
        TestServer.await(() -> list.getAdapter().getItemCount() == 13);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View transferRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(friend.address, ((TextView) transferRow.findViewById(R.id.receiver)).getText().toString());
        assertEquals("+11.0", ((TextView) transferRow.findViewById(R.id.amount)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        HistoryInfo recharge = (HistoryInfo) open.getSerializableExtra("extra_trans");
        assertEquals("recharge", recharge.type);
        TransDetailActivity detail = Robolectric.buildActivity(TransDetailActivity.class, open).setup().get();
        final ImageView qr = (ImageView) detail.findViewById(R.id.iv_qrcode);
        TestServer.await(() -> qr.getDrawable() instanceof BitmapDrawable && text(detail, R.id.tv_block).length() > 0);
        assertEquals(String.valueOf(server.wallet.txs.get(server.historyOf(me, "CSX").get(0).id).block), text(detail, R.id.tv_block));
        assertEquals("20.0", text(detail, R.id.tv_amount));
        assertEquals(me.address, text(detail, R.id.tv_receiver_accout));
        assertEquals(AppConfig.serverUrl + recharge.transaction_id, qrText(qr));
    }
}
