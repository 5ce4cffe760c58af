package com.lanvinix.wallet;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvinix.wallet.domain.RewardResultBean;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Interest tags and creators after the log-in, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LabelTest {
    private StandInServer server;
    private StandInServer.User user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000403");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The chosen tags and creator go to the server; the main screen gets the log-in reward. */
    @Test
    public void chosenTagsAreSavedThenMainScreen() throws Exception {
        // The same reward object that the log-in screen passes in its intent extra.
        RewardResultBean reward = new com.google.gson.Gson().fromJson("{\"amount\":10,\"symbol\":\"TT\"}", RewardResultBean.class);
        LabelActivity label = Robolectric.buildActivity(LabelActivity.class,
                new Intent().putExtra("login_reward", reward)).setup().get();
        final GridView tags = label.gridView;
        // The tags load asynchronously; four must arrive before the clicks below.
        TestServer.await(() -> tags.getAdapter().getCount() == 4);
        assertEquals(2, label.memGridView.getAdapter().getCount());
        // Builds the row view at position 1 to read its text.
        assertEquals("角色扮演", ((TextView) tags.getAdapter().getView(1, null, tags)).getText().toString());

        tags.performItemClick(null, 0, 0);
        // Picks the tags at positions 0 and 2, which the server later records as "1,3".
        tags.performItemClick(null, 2, 0);
        // Selects the creator at position 1, recorded as "2".
        label.memGridView.getAdapter().getView(1, null, label.memGridView).performClick();
        label.loginBtn.performClick();

        Intent main = TestServer.awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("hide_splash", false));
        assertEquals(10f, ((RewardResultBean) main.getSerializableExtra("login_reward")).getAmount(), 0);
        // The server keeps one entry per user: the chosen tag ids, then the chosen creator ids.
        assertArrayEquals(new String[]{"1,3", "2"}, server.core.guidance.get(user.id));
        assertTrue(label.isFinishing());
    }

    /** Tags chosen before: straight on to the main screen. */
    @Test
    public void setBeforeGoesStraightToMain() throws Exception {
        // Stored choices with tags "2" and no creators are enough to skip the selection.
        server.core.guidance.put(user.id, new String[]{"2", ""});
        Robolectric.buildActivity(LabelActivity.class).setup();
        assertEquals(MainActivity.class.getName(), TestServer.awaitStarted().getComponent().getClassName());
    }
}
