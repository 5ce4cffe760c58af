/*
 * A single test opens InviteActivity for the logged-in user and waits for the link to load. It
 * checks the link is built from the server's URL and the user's id, that the QR image has a
 * drawable, and that sharing reports success in a toast.
 */
package com.lanvinix.wallet.walfare.invite;

import android.widget.ImageView;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Invitations: the user's share link as text and QR code, shared to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    private StandInServer server;
    private StandInServer.User user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000077");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void inviteShowsLinkAndShares() throws Exception {
        InviteActivity invite = Robolectric.setupActivity(InviteActivity.class);
        TextView link = (TextView) invite.findViewById(R.id.tv_content);
        // The link comes from the server asynchronously, so its text is empty until the answer
        // arrives.
        TestServer.await(() -> link.getText().length() > 0);
        // Example of the format: the server URL, then page/invite?code=, then the user's id.
        assertEquals(server.url() + "page/invite?code=" + user.id, link.getText().toString());
        assertNotNull(((ImageView) invite.findViewById(R.id.iv_qrcode)).getDrawable());
        invite.findViewById(R.id.btn_share).performClick();
        TestServer.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
