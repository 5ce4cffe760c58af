/*
 * Follows one download from a game's detail page into DownloadManagerActivity, where it is paused,
 * resumed and, once finished, deleted. The server's file route for game 10003 blocks on the serve
 * latch, so the download keeps running until the test releases it, and served counts how often the
 * file was sent. page() selects a tab of the manager's pager and finds that tab's fragment by its
 * pager tag, and label() reads a row's button text. The work happens off the test thread, so
 * states and row counts are waited for with StoreTests' await helpers.
 */
package com.lanvinix.wallet.gameshop.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static com.lanvinix.wallet.download.StoreTests.await;
import static com.lanvinix.wallet.download.StoreTests.awaitRows;
import static com.lanvinix.wallet.download.StoreTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Released by the test before resuming, and again in tearDown, so that no held reply outlives
     * the test.
     */
    private final CountDownLatch serve = new CountDownLatch(1);
    /**
     * Counts completed file replies; the test waits for 1 before resuming.
     */
    private final AtomicInteger served = new AtomicInteger();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.logIn(server, "13800000041");
        StoreTests.setUpDownloads(folder.getRoot());
        // the game's file is sent only once the test lets it
        server.plain("files/game_10003.apk", form -> {
            // Waits at most ten seconds, so a request is never held forever if the latch is not
            // released.
            serve.await(10, TimeUnit.SECONDS);
            served.incrementAndGet();
            // 4096 zero bytes, the size checked after the download finishes.
            return new StandInServer.Reply(200, "application/octet-stream", new byte[4096]);
        });
    }

    @After
    public void tearDown() {
        // Releases any reply still waiting before the server is stopped.
        serve.countDown();
        StoreTests.tearDownDownloads();
        server.stop();
    }

    /** The button label of a list's row, "" while the row is being laid out again. */
    private static String label(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null while the row is not bound, and label
        // turns that into an empty string so that waits keep polling.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? "" : ((TextView) row.itemView.findViewById(R.id.btn_download)).getText().toString();
    }

    /** A page of the manager: 0 下载中, 1 已完成. */
    private static RecyclerView page(DownloadManagerActivity manager, int i) throws InterruptedException {
        // The pager's fragments are tagged android:switcher:<pager id>:<position>, so the page's
        // fragment is found by that tag once it has been created; e.g. position 1 gives
        // android:switcher:<vp_down id>:1.
        manager.vpDown.setCurrentItem(i);
        String tag = "android:switcher:" + R.id.vp_down + ":" + i;
        await(() -> manager.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (RecyclerView) manager.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recyclerView);
    }

    /** A download started on the game's page is paused, resumed and, once finished, deleted in the manager. */
    @Test
    public void managerPausesResumesAndDeletesADownload() throws Exception {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("gameId", "10003");
        GameDetailActivity game = Robolectric.buildActivity(GameDetailActivity.class, detail).setup().get();
        TextView gameLabel = (TextView) game.findViewById(R.id.tv_download_tip);
        // Waits for both the 下载 label and a game name, so the page has its game before the click.
        await(() -> "下载".equals(gameLabel.getText().toString()) && game.tvGameName.getText().length() > 0);
        // The progress bar is the control clicked to start the download.
        game.findViewById(R.id.pb_download).performClick();

        DownloadManagerActivity.start(game);
        // start only records the launch; the manager is built from that recorded intent.
        Intent open = shadowOf(game).getNextStartedActivity();
        DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class, open).setup().get();
        RecyclerView running = page(manager, 0);
        awaitRows(running, 2);
        View row = row(running, 0);
        assertEquals("极速赛车", ((TextView) row.findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals("下载中", label(running, 0));

        // Clicking the running row pauses it: the label becomes 暂停 and the stored status -2.
        row.findViewById(R.id.btn_download).performClick();
        await(() -> "暂停".equals(label(running, 0)));
        assertEquals(-2, DownloadManager2.getInstance().getTaskByGameId("10003").getStatus());

        // the paused download's connection, held by the server, ends before the download resumes
        serve.countDown();
        // served reaching 1 shows that the held reply has been sent; the sleep then leaves time
        // for that connection to end.
        await(() -> served.get() == 1);
        Thread.sleep(300);
        // Resuming makes a new request, which the released latch no longer holds.
        row(running, 0).findViewById(R.id.btn_download).performClick();
        // The running list shrinks to one row when the download moves to the finished page.
        awaitRows(running, 1);
        RecyclerView finished = page(manager, 1);
        awaitRows(finished, 2);
        // 安装 on the finished row shows that the download completed.
        await(() -> "安装".equals(label(finished, 0)));
        TasksManagerModel task = DownloadManager2.getInstance().getTaskByGameId("10003");
        assertEquals(4096, new File(task.getPath()).length());

        row(finished, 0).findViewById(R.id.ll_delete).performClick();
        awaitRows(finished, 1);
        assertNull(DownloadManager2.getInstance().getTaskByGameId("10003"));
        // Deleting removes both the task from DownloadManager2 and its file on disk.
        assertFalse(new File(task.getPath()).exists());
    }
}
