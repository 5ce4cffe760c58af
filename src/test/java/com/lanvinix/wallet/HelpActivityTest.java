package com.lanvinix.wallet;

import android.app.Activity;
import android.content.Intent;

import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    public void showsTitleAndPageAndGoesBack() {
        String url = AppConfig.serverUrl + "page/help";
        HelpActivity.start(Robolectric.setupActivity(Activity.class), "帮助中心", url);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        assertEquals("帮助中心", help.tvTitleName.getText().toString());
        assertEquals(url, shadowOf(help.webView).getLastLoadedUrl());

        help.rl_left.performClick();
        assertTrue(help.isFinishing());
    }
}
