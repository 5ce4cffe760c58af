package com.lanvinix.wallet;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanvinix.wallet.download.StoreTests;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.util.AppSession;
import com.lanvinix.wallet.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: permissions, session, version check and the way on from the splash; the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // AppSession's flags are static fields, so they are reset here before each test instead of
        // keeping whatever an earlier test left in them.
        AppSession.labelSet = false;
        AppSession.homeTabEnabled = false;
        StoreTests.bindDownloadService();
    }

    @After
    public void tearDown() {
        server.stop();
        StoreTests.tearDownDownloads();
    }

    /** The splash as the launcher starts it, its permissions granted by the user. */
    static SplashActivity launch(boolean grant) {
        // With grant false none of the three permissions is granted, so the splash has to request
        // them and the test answers the request by hand.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // setup() runs the activity through create, start and resume, so the splash has already
        // begun its startup work when the test gets it.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // Fails with both class names if the splash led somewhere other than the expected screen,
        // before any activity is built from the intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A first run gets a session, then shows the guide; its button on the last page leads to the log-in. */
    @Test
    public void firstRunGetsSessionAndGuideLeadsToLogin() throws Exception {
        // The guide flag is not set here, so this launch takes the first-run path.
        SplashActivity splash = launch(true);
        GuideActivity guide = open(TestServer.awaitStarted(), GuideActivity.class);
        assertTrue(splash.isFinishing());
        assertNotNull(server.sessions.get(AppSession.userToken));
        assertEquals(AppSession.userToken, UserPrefs.getUserToken());
        assertTrue(AppSession.homeTabEnabled);

        View start = guide.findViewById(R.id.start_in_btn);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);
        // Three pages: the start button stays hidden until the last one, index 2, is current.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        open(TestServer.awaitStarted(), LoginActivity.class);
        // Clicking the start button records the guide as seen, which later launches read to skip
        // it.
        assertTrue(UserPrefs.isGuide());
    }

    /** Once the guide is seen: not logged in goes to the log-in; logged in to the tags, or the main screen once set. */
    @Test
    public void splashRoutesBySession() throws Exception {
        UserPrefs.setGuide(true);
        launch(true);
        open(TestServer.awaitStarted(), LoginActivity.class);

        // Once logged in, the splash leads to the tags screen while the server holds no guidance
        // entry for this user.
        StandInServer.User user = TestServer.logIn(server, "13800000401");
        launch(true);
        open(TestServer.awaitStarted(), LabelActivity.class);

        // With a guidance entry for the user the splash goes to the main screen; only the started
        // intent's class is checked, the main screen itself is not built.
        server.core.guidance.put(user.id, new String[]{"1", ""});
        launch(true);
        assertEquals(MainActivity.class.getName(), TestServer.awaitStarted().getComponent().getClassName());
    }

    /** A newer version offers the update; a forced one can't be refused, and 升级 fetches the file. */
    @Test
    public void newerVersionOffersForcedUpdateAndDownloads() throws Exception {
        // Storage is reported as mounted so the update download has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserPrefs.setGuide(true);
        server.core.version = "47";
        server.core.versionName = "1.1.0";
        // versionType 1 is the case this test expects to hide the cancel button.
        server.core.versionType = 1;
        launch(true);
        // Waits for a dialog that has a title view, not just any dialog, before reading the offer.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("有新版本V1.1.0", ((TextView) offer.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, offer.findViewById(R.id.cancel_tv).getVisibility());

        offer.findViewById(R.id.confirm_tv).performClick();
        final ProgressDialog download = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The download has started once the progress dialog's max is set to 4096.
        TestServer.await(() -> download.getMax() == 4096);
        // No next screen is started while the forced update runs.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Storage missing when a newer version comes: once the user grants it at the prompt, the update is offered. */
    @Test
    public void storageGrantedAtUpdatePromptOffersUpdate() throws Exception {
        UserPrefs.setGuide(true);
        server.core.version = "47";
        server.core.versionName = "1.1.0";
        // Only two of the three permissions are granted, leaving read access to external storage
        // missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = launch(false);
        TestServer.await(() -> shadowOf(splash).getLastRequestedPermission() != null);
        assertEquals(2003, shadowOf(splash).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // The permission is granted in the shadow before the result is delivered by hand, since
        // Robolectric records the request but does not answer it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(2003, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null);
        assertEquals("有新版本V1.1.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }

    /** Refused permissions: only the version check runs, so no session is asked for. */
    @Test
    public void refusedPermissionsSkipSession() throws Exception {
        UserPrefs.setGuide(true);
        SplashActivity splash = launch(false);
        // Takes and drops any intent already started, so awaitStarted afterwards sees the one that
        // follows the refusal.
        shadowOf(splash).getNextStartedActivity();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Both permissions denied under request code 100.
        splash.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        open(TestServer.awaitStarted(), LoginActivity.class);
        assertTrue(server.sessions.isEmpty());
        assertNull(AppSession.userToken);
    }

    /** No answer to the startup request: the splash says so and stays. */
    @Test
    public void failedStartupStays() throws Exception {
        // Stopping the server before the launch leaves the startup request without an answer.
        server.stop();
        SplashActivity splash = launch(true);
        TestServer.await(() -> "初始化失败, 请重新打开App".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(splash.isFinishing());
        // A new server is started so tearDown has one to stop.
        server = TestServer.start();
    }

    /** Another channel asks the server whether the home tab shows. */
    @Test
    public void otherChannelAsksHomeShow() throws Exception {
        // Sets the installed package's UMENG_CHANNEL meta-data to "other" before the splash reads
        // it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData.putString("UMENG_CHANNEL", "other");
        server.core.homeShow = false;
        // The flag starts true so that finding it false proves the server's homeShow answer was
        // applied.
        AppSession.homeTabEnabled = true;
        launch(true);
        open(TestServer.awaitStarted(), LoginActivity.class);
        assertFalse(AppSession.homeTabEnabled);
    }
}
