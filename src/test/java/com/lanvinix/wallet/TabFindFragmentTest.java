package com.lanvinix.wallet;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.lanvinix.wallet.data.ArticleContent;
import com.lanvinix.wallet.find.Screens;
import com.lanvinix.wallet.server.FindEndpoints;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabFindFragmentTest {
    private StandInServer server;

    /** Holds the tab as the main screen does. */
    public static class Host extends FragmentActivity implements TabFindFragment.OnItemInteractionListener {
        @Override
        public void onItemInteraction(ArticleContent.ArticleItem item) {
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The publish button's menu, then its one entry: the input panel. */
    private static Dialog openPanel(TabFindFragment tab) {
        tab.tv_publish.performClick();
        // Reads the popup menu through Robolectric's latest popup window and clicks its entry,
        // which opens the input panel as a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.textView2).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The discover tab: news, articles and circles; publishing (not on the circle page) goes through the menu and the
     * input panel, and the server refuses a text under 20 characters.
     */
    @Test
    public void pagesAndPublish() throws Exception {
        StandInServer.User user = TestServer.logIn(server, "13800000171");
        // A one-category list is saved under the news_category cache key before the tab is
        // created.
        CacheUtil.save(RuntimeEnvironment.getApplication(), "[{\"id\":\"1\",\"title\":\"推荐\"}]", "news_category");
        Host host = Robolectric.setupActivity(Host.class);
        TabFindFragment tab = TabFindFragment.newInstance();
        // commitNow attaches the fragment at once, so its views exist for the assertions that
        // follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Screens.layout(host.getWindow().getDecorView());
        assertEquals(3, tab.homePager.getAdapter().getCount());
        // Page index 2 is the circle page, where the publish button is hidden.
        tab.homePager.setCurrentItem(2);
        assertEquals(View.GONE, tab.tv_publish.getVisibility());
        tab.homePager.setCurrentItem(1);
        assertEquals(View.VISIBLE, tab.tv_publish.getVisibility());

        Dialog input = openPanel(tab);
        ((EditText) input.findViewById(R.id.shared_comment_title)).setText("新人报到");
        ((EditText) input.findViewById(R.id.shared_comment_content)).setText("大家好");
        input.findViewById(R.id.shared_comment_submit).performClick();
        TestServer.await(() -> "内容不少于20字".equals(ShadowToast.getTextOfLatestToast()));

        // Reopening returns the same dialog, so the title typed earlier is still in it and only
        // the content is replaced.
        assertEquals(input, openPanel(tab));
        ((EditText) input.findViewById(R.id.shared_comment_content)).setText("大家好，我是新来的玩家，喜欢玩策略游戏，请多关照！");
        input.findViewById(R.id.shared_comment_submit).performClick();
        TestServer.await(() -> "发布成功，请等待审核！".equals(ShadowToast.getTextOfLatestToast()));
        FindEndpoints.Article article = server.find.articlesOf(0).get(1);
        assertEquals("新人报到", article.title);
        // The stored article's author must be the user logged in at the start.
        assertEquals(user, article.author);
    }
}
