package com.lanvinix.wallet.user;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.GradeListResultBean;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.util.CacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProfileLevelTest {
    private StandInServer server;
    private StandInServer.User user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000031");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static BaseQuickAdapter grades(ProfileLevelActivity screen) {
        return (BaseQuickAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter();
    }

    /** The level screen (the tiles' ProfileLevelActivity.start) shows the server's grade table and the user's grade, and keeps the table. */
    @Test
    public void showsGradeTableAndUsersGrade() throws Exception {
        server.core.grade(user).score = 650;
        ProfileLevelActivity screen = Robolectric.setupActivity(ProfileLevelActivity.class);
        TextView grade = (TextView) screen.findViewById(R.id.tv_grade);
        TestServer.await(() -> grades(screen).getData().size() == 6 && grade.getText().length() > 0);
        assertEquals("等级：黄金", grade.getText().toString());
        GradeListResultBean silver = (GradeListResultBean) grades(screen).getData().get(2);
        assertEquals("白银", silver.getRank());
        assertEquals(300, silver.getMinRule());
        List<GradeListResultBean> cached = CacheUtil.getGradeList(RuntimeEnvironment.getApplication());
        assertEquals("钻石", cached.get(5).getRank());
    }

    /** With the server out of reach the table kept from before shows, and the failure is told. */
    @Test
    public void refusedRequestsShowKeptTable() throws Exception {
        CacheUtil.save(RuntimeEnvironment.getApplication(), "[{\"level\":0,\"rank\":\"新手\",\"minRule\":0}]", "profile_level");
        server.stop();
        ProfileLevelActivity screen = Robolectric.setupActivity(ProfileLevelActivity.class);
        TestServer.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());
        assertEquals(1, grades(screen).getData().size());
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_grade)).getText().toString());
    }
}
