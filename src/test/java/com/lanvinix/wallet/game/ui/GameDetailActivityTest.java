package com.lanvinix.wallet.game.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.download.DownloadManager2;
import com.lanvinix.wallet.download.StoreTests;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameDetailActivityTest {
    /**
     * A fresh folder for each test, used as the download directory and deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.logIn(server, "13800000021");
        // Downloads are set up after logging in, with the task store replaced so no tasks carry
        // over from another test.
        StoreTests.setUpDownloads(folder.getRoot());
    }

    @After
    public void tearDown() {
        StoreTests.tearDownDownloads();
        server.stop();
    }

    /**
     * setup runs the page through create, start and resume, so it asks the server for the game at
     * once.
     */
    private static GameDetailActivity open(String gameId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("gameId", gameId);
        return Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
    }

    private static TextView text(android.app.Activity page, int id) {
        return (TextView) page.findViewById(id);
    }

    /** The page shows the game's head, its screenshots and description, and its score with the share of each star. */
    @Test
    public void pageShowsGameScreenshotsAndRatings() throws Exception {
        GameDetailActivity page = open("10001");
        // The pager's adapter is set only once the detail answer has been applied.
        StoreTests.await(() -> page.homePager.getAdapter() != null);
        assertEquals("星际策略", text(page, R.id.tv_game_name).getText().toString());
        assertEquals("4.1", text(page, R.id.iv_game_score).getText().toString());
        // The first pager page's first child is the screenshot list, which holds three
        // screenshots.
        assertEquals(3, ((RecyclerView) ((ViewGroup) page.homePager.getChildAt(0)).getChildAt(0)).getAdapter().getItemCount());
        // 6 of the 12 ratings gave five stars
        assertEquals(50, ((ProgressBar) page.findViewById(R.id.pb_rating5)).getProgress());
        assertEquals("下载", text(page, R.id.tv_download_tip).getText().toString());
        // This game has no author block, so in_kol is hidden.
        assertEquals(View.GONE, page.in_kol.getVisibility());
    }

    @Test
    public void unknownGameIsRefused() throws Exception {
        open("99999");
        // An unknown id produces no page content, only this toast.
        StoreTests.await(() -> "游戏不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The button downloads the game's file from the server and then offers to install it. */
    @Test
    public void downloadButtonFetchesTheGame() throws Exception {
        GameDetailActivity page = open("10002");
        TextView label = text(page, R.id.tv_download_tip);
        StoreTests.await(() -> page.homePager.getAdapter() != null);
        // pb_download acts as the button. The label turns to 安装 once the file has downloaded.
        page.findViewById(R.id.pb_download).performClick();
        StoreTests.await(() -> "安装".equals(label.getText().toString()));
        TasksManagerModel task = DownloadManager2.getInstance().getTaskByGameId("10002");
        // The stored file is 4096 bytes, the size the server serves, and -3 is FileDownloader's
        // completed status.
        assertEquals(4096, new File(task.getPath()).length());
        assertEquals(-3, task.getStatus());
    }

    /** An installed game shows 启动, and the button opens it. */
    @Test
    public void installedGameIsLaunched() throws Exception {
        // Registers a MAIN/LAUNCHER activity for the game's package, so the package manager
        // reports the game as installed and can resolve its launcher.
        ComponentName main = new ComponentName("com.example.game10003", "com.example.game10003.Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        GameDetailActivity page = open("10003");
        TextView label = text(page, R.id.tv_download_tip);
        StoreTests.await(() -> "启动".equals(label.getText().toString()));
        page.findViewById(R.id.pb_download).performClick();
        // The click launches the game's main activity, and no download task is created for it.
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(main, open.getComponent());
        assertNull(DownloadManager2.getInstance().getTaskByGameId("10003"));
    }
}
