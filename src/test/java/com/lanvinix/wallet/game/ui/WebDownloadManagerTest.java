/*
 * Exercises the DownloadJS bridge around a WebDownloadManager the way a web game page calls it,
 * with download storage in a temporary folder and the game file served by the test server. The
 * DownloadListener handed to the manager records only completions and status changes as strings in
 * told, so the tests wait on those strings rather than on the download itself. The second test
 * also edits the saved task through DownloadManager2 and posts a DownStatusChangeEvent on the
 * default EventBus, then waits for the bridge to report the game's status again.
 */
package com.lanvinix.wallet.game.ui;

import android.app.Activity;

import com.lanvinix.wallet.download.DownloadManager2;
import com.lanvinix.wallet.download.StoreTests;
import com.lanvinix.wallet.game.domain.DownloadJS;
import com.lanvinix.wallet.game.domain.DownloadListener;
import com.lanvinix.wallet.gameshop.bean.DownStatusChangeEvent;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The web page's download bridge (window.mgcDownload), as a game subject page joins it. */
@RunWith(RobolectricTestRunner.class)
public class WebDownloadManagerTest {
    /**
     * A fresh folder for each test keeps each test's downloaded files apart.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    /** What the bridge tells the page: "complete id" and "status id n". */
    private final List<String> told = new ArrayList<>();
    private DownloadJS js;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Download storage is pointed at the temporary folder before any task exists, and tearDown
        // undoes it before the server stops.
        StoreTests.setUpDownloads(folder.getRoot());
        Activity page = Robolectric.setupActivity(Activity.class);
        // Only onDownloadComplete and onDownloadStatus record anything; the other callbacks are
        // empty, and the listener's getStatus answers 0 for every game.
        js = new DownloadJS(page, new WebDownloadManager(page, new DownloadListener() {
            public void onBind(String gameId, String gameName, String gameImg) {
            }

            public void onDownloadPause(String gameId) {
            }

            public void onDownloadComplete(String gameId) {
                told.add("complete " + gameId);
            }

            public void onDownloadStart(String gameId) {
            }

            public void onDownloadprocess(String gameId, int progress) {
            }

            public void onDownloadStatus(String gameId, int status) {
                told.add("status " + gameId + " " + status);
            }

            public int getStatus(String gameId) {
                return 0;
            }
        }));
    }

    @After
    public void tearDown() {
        StoreTests.tearDownDownloads();
        server.stop();
    }

    /** The page binds a game, starts its download and is told when it is done; its status is then 安装 (-3). */
    @Test
    public void pageDownloadsAGame() throws Exception {
        // Binds the game with its id, its file URL on the server and its package name, without
        // starting the download yet.
        js.bindGame("10005", server.url() + "files/game_10005.apk", "com.example.game10005");
        // Before any start the bridge reports status 0 for the bound game.
        assertEquals(0, js.getStatus("10005"));
        js.onStart("10005", "");
        // Completion is waited for first, and the -3 status message is expected to have been told
        // by then.
        StoreTests.await(() -> told.contains("complete 10005"));
        assertTrue(told.contains("status 10005 -3"));
        assertEquals(-3, js.getStatus("10005"));
    }

    /** A game installed once (8) and removed again whose file is still there is offered for install again. */
    @Test
    public void removedGameWithItsFileIsInstallableAgain() throws Exception {
        // The same download as the first test, so the task and its file exist before the status is
        // changed.
        js.bindGame("10005", server.url() + "files/game_10005.apk", "com.example.game10005");
        js.onStart("10005", "");
        StoreTests.await(() -> told.contains("complete 10005"));
        TasksManagerModel task = DownloadManager2.getInstance().getTaskByGameId("10005");
        // Status 8 is written straight into the saved task, as a game that was installed once.
        task.setStatus(8);
        DownloadManager2.getInstance().saveTask(task);

        // Clearing told makes the wait below see only the messages that follow the event.
        told.clear();
        // The event carries the task's id and the game id; posting it on the default bus is what
        // prompts the report waited for next.
        EventBus.getDefault().post(new DownStatusChangeEvent(task.getId(), "10005", null));
        StoreTests.await(() -> told.contains("status 10005 -3"));
        // Besides telling -3, the stored task's status is expected to be set back to 0.
        assertEquals(0, DownloadManager2.getInstance().getTaskByGameId("10005").getStatus());
    }
}
