package com.lanvinix.wallet.grade;

import android.app.Activity;

import com.lanvinix.wallet.domain.GradeResultBean;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GradeLoaderTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The badge screens get the logged-in user's grade, worked out by the server from the user's score. */
    @Test
    public void loadsTheUsersGrade() throws Exception {
        StandInServer.User user = TestServer.logIn(server, "13800000001");
        server.core.grade(user).score = 350;
        final GradeResultBean[] loaded = new GradeResultBean[1];
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GradeLoader.load(activity, new GradeLoader.GradeCallback() {
            @Override
            public void onGradeLoaded(GradeResultBean grade) {
                loaded[0] = grade;
            }
        });
        TestServer.await(() -> loaded[0] != null);
        assertEquals(2, loaded[0].getLevel());
        assertEquals("白银", loaded[0].getRank());
        assertTrue(loaded[0].getPic().endsWith("img/grade_2.png"));
    }
}
