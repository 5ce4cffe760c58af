/*
 * Calls DownloadHelper.toggleDownload directly, with no screen, for one game whose file the test
 * server serves, with download storage in a temporary folder. downloaded() makes the first call
 * with no task and waits until DownloadManager2 holds the game's task at status -3, which these
 * tests treat as a finished download. The tests then check that a call with the finished task asks
 * the system to install the file, and that a call after the file was deleted fetches it again.
 */
package com.lanvinix.wallet.gameshop.download;

import android.app.Application;
import android.content.Intent;

import com.lanvinix.wallet.download.DownloadManager2;
import com.lanvinix.wallet.download.StoreTests;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a game's download button does (the buttons themselves are tested with the store's screens). */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    private Application app;
    /**
     * Filled in setUp after the server has started, since its Android URL is built from the
     * server's address.
     */
    private final GameBean game = new GameBean();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        StoreTests.setUpDownloads(folder.getRoot());
        app = RuntimeEnvironment.getApplication();
        game.setGameid("10002");
        game.setGamename("开心消除");
        game.setPackagename("com.example.game10002");
        game.setAndroidurl(server.url() + "files/game_10002.apk");
    }

    @After
    public void tearDown() {
        StoreTests.tearDownDownloads();
        server.stop();
    }

    /**
     * The first call passes no task, so the helper has to make one. The wait checks for null
     * before reading the status because the task may not exist yet when polling starts, and it
     * returns the task only once its status is -3.
     */
    private TasksManagerModel downloaded() throws InterruptedException {
        DownloadHelper.toggleDownload(app, null, game, null);
        StoreTests.await(() -> DownloadManager2.getInstance().getTaskByGameId("10002") != null
                && DownloadManager2.getInstance().getTaskByGameId("10002").getStatus() == -3);
        return DownloadManager2.getInstance().getTaskByGameId("10002");
    }

    /** The first click makes the game's task and fetches its file; a click on the finished game starts the installer. */
    @Test
    public void finishedDownloadGoesToTheInstaller() throws Exception {
        TasksManagerModel task = downloaded();
        assertEquals("开心消除", task.getGameName());
        // The downloaded file is expected to hold exactly 4096 bytes.
        assertEquals(4096, new File(task.getPath()).length());

        // Passing the finished task makes the call start the installer instead of downloading.
        DownloadHelper.toggleDownload(app, task, game, null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent is a VIEW of the APK MIME type, and its data path is the task's file.
        assertEquals(task.getPath(), install.getData().getPath());
    }

    /** A finished game whose file is gone is downloaded again. */
    @Test
    public void finishedGameWithoutItsFileDownloadsAgain() throws Exception {
        File file = new File(downloaded().getPath());
        // The task still says finished, but its file is gone.
        assertTrue(file.delete());
        // Called again with no task, the helper downloads again; the wait ends once the same path
        // holds 4096 bytes.
        DownloadHelper.toggleDownload(app, null, game, null);
        StoreTests.await(() -> file.length() == 4096);
    }
}
