package com.lanvinix.wallet.game.ui;

import android.content.Intent;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.download.DownloadManager2;
import com.lanvinix.wallet.download.StoreTests;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GameDetailActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.logIn(server, "13800000021");
        StoreTests.setUpDownloads(folder.getRoot());
    }

    @After
    public void tearDown() {
        StoreTests.tearDownDownloads();
        server.stop();
    }

    private static GameDetailActivity open(String gameId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("gameId", gameId);
        return Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
    }

    /** The detail page's button downloads the game's file from the server and then offers to install it. */
    @Test
    public void downloadButtonFetchesTheGame() throws Exception {
        GameDetailActivity page = open("10002");
        final TextView label = (TextView) page.btnDownload.findViewById(R.id.tv_download_tip);
        TestServer.await(() -> "下载".equals(label.getText().toString()) && page.homePager.getAdapter() != null);
        page.btnDownload.findViewById(R.id.pb_download).performClick();
        StoreTests.await(() -> "安装".equals(label.getText().toString()));
        TasksManagerModel task = DownloadManager2.getInstance().getTaskByUrl("10002");
        assertEquals(4096, new File(task.getPath()).length());
        assertEquals(-3, task.getStatus());
    }
}
