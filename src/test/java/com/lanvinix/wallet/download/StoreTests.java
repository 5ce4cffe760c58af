package com.lanvinix.wallet.download;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvinix.wallet.constant.AppConfig;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper of the game store's tests: waiting with the main looper's clock going forward, the rows of a list, and
 * downloads as the app makes them (HsApplication's FileDownloader set-up, the splash screen's
 * DownloadManager2.connectService) with the download service bound in-process, files in a temporary folder and the
 * task store of this test's application.
 */
public class StoreTests {

    public static void setUpDownloads(File folder) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        AppConfig.downloadDir = folder.getPath();
        Field store = DownloadManager2.class.getDeclaredField("taskDatabase");
        store.setAccessible(true);
        store.set(DownloadManager2.getInstance(), new TaskDatabase());
        // as HsApplication sets it up, with the engine's own task database on this test's application
        FileDownloader.setupOnApplicationOnCreate(app);
        bindDownloadService();
        DownloadManager2.getInstance().connectService();
    }

    /**
     * The download service the manifest declares, served in-process when the app binds it (the splash screen's
     * connectService), as Android would start it: Robolectric binds no service of its own. Unbind with
     * tearDownDownloads.
     */
    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get()
                .onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service);
        // in one process the service's messages go straight to the app's side (a new service takes them over)
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /**
     * Runs the main looper, its clock going forward (FileDownloader hands its callbacks to the main thread a few ms
     * later, lists lay out on the next frame), until done is true; fails after 10 s.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The row a list shows at position (laid out). */
    public static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the list shows count rows (with a loader's footer: count + 1). */
    public static void awaitRows(RecyclerView list, int count) throws InterruptedException {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
    }

    public static void tearDownDownloads() {
        FileDownloader.getImpl().pauseAll();
        FileDownloader.getImpl().unBindService();
    }
}
