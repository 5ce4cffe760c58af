/*
 * Covers WalletActivity, the token list opened through its static start method. The tests check
 * what it shows and where its buttons and rows lead. They also check the camera permission asked
 * before a scan, and a start with no user logged in. Lists are awaited through the base class's
 * awaitRows. Each screen the wallet opens is checked by taking the next started intent with
 * opened().
 */
package com.lanvinix.wallet.wallet;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.model.TokenInfo;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.timetoken.TimeTokenActivity;
import com.lanvinix.wallet.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletActivityTest extends WalletTestBase {

    /** The wallet as the home and profile tabs open it. */
    private WalletActivity openWallet() {
        // The static method starts the activity from the application. The started intent is taken
        // back and built, so the test runs on the very intent the app creates.
        WalletActivity.startWalletActivity(app);
        return Robolectric.buildActivity(WalletActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The user, each token with its balance and value, the total; a pull reloads them. */
    @Test
    public void walletShowsTokensAndTotal() throws Exception {
        server.setBalance(me, "TT", new BigDecimal("500"));
        WalletActivity wallet = openWallet();
        // Three rows are awaited before any is read; row 0 is DT and row 1 is TT.
        RecyclerView list = awaitRows(wallet, R.id.recycler_view, 3);
        assertEquals(me.nickname, text(wallet, R.id.account_textview));
        assertEquals(me.address, text(wallet, R.id.address_textview));
        // The total has three decimals. TT's row is worth 5.00, and when DT drops from 100 to 20
        // the total drops from 105.000 to 25.000, so each DT adds 1 and TT adds the 5.
        assertEquals("105.000", text(wallet, R.id.value_textview));
        View tt = row(list, 1);
        assertEquals("TT", ((TextView) tt.findViewById(R.id.title)).getText().toString());
        assertEquals("500.0", ((TextView) tt.findViewById(R.id.balance)).getText().toString());
        // The expected text is "≈￥5.00" written as escapes, the value of 500 TT.
        assertEquals("\u2248\uffe55.00", ((TextView) tt.findViewById(R.id.price)).getText().toString());

        server.setBalance(me, "DT", new BigDecimal("20"));
        // onRefresh is called directly in place of a pull, and the total is awaited until it
        // reflects the new DT balance.
        wallet.onRefresh();
        TestServer.await(() -> text(wallet, R.id.value_textview).equals("25.000"));
    }

    /** The wallet's ways on: receive code, buy, a token's history or the TT account, and a scanned code to a transfer. */
    @Test
    public void walletOpensItsScreens() throws Exception {
        WalletActivity wallet = openWallet();
        RecyclerView list = awaitRows(wallet, R.id.recycler_view, 3);
        // opened() takes the next started activity each time, so every click is checked before the
        // next one is made.
        wallet.findViewById(R.id.qrcode).performClick();
        assertEquals("DT", opened(wallet, RecvActivity.class).getStringExtra("extra_symbol"));
        wallet.findViewById(R.id.btn_plus).performClick();
        opened(wallet, TokenPurchaseActivity.class);
        row(list, 0).performClick();
        Intent history = opened(wallet, TransHistoryActivity.class);
        assertEquals("DT", history.getStringExtra("extra_symbol"));
        // The balance goes to the history screen as a double extra, 100.0 for the 100 DT.
        assertEquals(100.0, history.getDoubleExtra("extra_balance", 0), 0);
        row(list, 1).performClick();
        // Row 1, TT, opens its own screen instead of the history, with the whole TokenInfo as a
        // serializable extra.
        assertEquals("TT", ((TokenInfo) opened(wallet, TimeTokenActivity.class).getSerializableExtra("extra_token")).symbol);

        scan(wallet, R.id.ib_scan, friend.address + "|CSX|3");
        Intent transfer = opened(wallet, TransferActivity.class);
        assertEquals(friend.address, transfer.getStringExtra("extra_to"));
        assertEquals("CSX", transfer.getStringExtra("extra_symbol"));
        // From the wallet, the scanned amount is passed on as a float extra: 3 for the code's 3.
        assertEquals(3f, transfer.getFloatExtra("extra_amount", 0), 0);
    }

    /** Scanning needs the camera: refused, the wallet says so and opens no scan screen. */
    @Test
    public void walletScanRefusedWithoutCamera() throws Exception {
        WalletActivity wallet = openWallet();
        // Without the camera granted, the tap asks for it. scan() in the base class grants it
        // first, so this test doesn't use scan().
        wallet.findViewById(R.id.ib_scan).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(wallet).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric doesn't answer permission requests itself, so the denial is fed back under
        // the request code the wallet used.
        wallet.onRequestPermissionsResult(shadowOf(wallet).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有权限访问", ShadowToast.getTextOfLatestToast());
    }

    /** Logged out, the wallet asks for nothing and lists nothing. */
    @Test
    public void walletLoadsNothingLoggedOut() throws Exception {
        UserPrefs.setUserId("");
        WalletActivity wallet = openWallet();
        // One second of looper time lets any delayed load run before the list is found empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((RecyclerView) wallet.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // With no tokens, the total reads 0.000 in the same three-decimal form.
        assertEquals("0.000", text(wallet, R.id.value_textview));
    }
}
