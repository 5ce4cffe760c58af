package com.lanvinix.wallet;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help page, as the home tab's TT introduction opens it. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeOpensTheServersHelpPageAndGoesBack() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        TabHomeFragment tab = TabHomeFragment.newInstance();
        // commitNow attaches the fragment at once, so its views exist before the click below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.llTtIntro.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Runs the help page with the exact intent the home tab started.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        assertEquals("帮助中心", help.tvTitleName.getText().toString());

        String url = shadowOf(help.webView).getLastLoadedUrl();
        assertTrue(url.startsWith(AppConfig.serverUrl));
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("<title>帮助中心</title>"));
            // The expected figure comes from the server's own reward setting, so the test holds
            // for any value.
            assertTrue(page.contains("每日首次登录: " + server.core.loginReward + " TT"));
        }

        help.rl_left.performClick();
        assertTrue(help.isFinishing());
    }
}
