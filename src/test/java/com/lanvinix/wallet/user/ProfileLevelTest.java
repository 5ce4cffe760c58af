package com.lanvinix.wallet.user;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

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

    /** The level screen once it shows the server's grade table and the user's grade. */
    private static ProfileLevelActivity open() throws Exception {
        ProfileLevelActivity screen = Robolectric.setupActivity(ProfileLevelActivity.class);
        TextView grade = (TextView) screen.findViewById(R.id.tv_grade);
        TestServer.await(() -> grades(screen).getData().size() == 5 && grade.getText().length() > 0);
        return screen;
    }

    /** The screen's level view, drawn. */
    private static Bitmap levels(ProfileLevelActivity screen) {
        View levels = screen.findViewById(R.id.levelview);
        Bitmap bitmap = Bitmap.createBitmap(levels.getWidth(), levels.getHeight(), Bitmap.Config.ARGB_8888);
        levels.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour at the foot of the level view's bar for the grade of that name (bars as LevelView places them). */
    private static int bar(ProfileLevelActivity screen, Bitmap levels, String rank) {
        List<GradeListResultBean> table = grades(screen).getData();
        int i = 0;
        while (!table.get(i).getRank().equals(rank)) {
            i++;
        }
        Paint label = new Paint();
        label.setTextSize(30);
        Paint.FontMetrics fm = label.getFontMetrics();
        int column = levels.getWidth() / table.size();
        return levels.getPixel(i * column + column / 2, levels.getHeight() - 20 - (int) Math.ceil(fm.descent - fm.ascent) - 3);
    }

    /**
     * The level screen (the tiles' ProfileLevelActivity.start) shows the server's grade table from the first threshold
     * on, and the user's grade, and keeps the table; with no score it opens, at 350 the bars up to 白银 are lit.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsGradeTableAndUsersGrade() throws Exception {
        ProfileLevelActivity screen = open();
        levels(screen);
        GradeListResultBean first = (GradeListResultBean) grades(screen).getData().get(0);
        assertEquals("青铜", first.getRank());
        assertEquals(100, first.getMinRule());
        assertEquals("等级：新手", ((TextView) screen.findViewById(R.id.tv_grade)).getText().toString());

        server.core.grade(user).score = 350;
        screen = open();
        Bitmap levels = levels(screen);
        assertEquals("等级：白银", ((TextView) screen.findViewById(R.id.tv_grade)).getText().toString());
        int lit = bar(screen, levels, "青铜");
        assertEquals(lit, bar(screen, levels, "白银"));
        assertNotEquals(lit, bar(screen, levels, "黄金"));
        List<GradeListResultBean> cached = CacheUtil.getGradeList(RuntimeEnvironment.getApplication());
        assertEquals("钻石", cached.get(4).getRank());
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
