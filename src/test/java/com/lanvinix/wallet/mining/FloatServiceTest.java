/*
 * Drives the floating mining window through its controller, the way the main screen and the
 * settings switch do, and checks when the window is present in the WindowManager. Each test clears
 * the mining singletons first so that state from an earlier test cannot leak in. The service is
 * built by the test from the intent the controller queues, since Robolectric only records a
 * startService call.
 */
package com.lanvinix.wallet.mining;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanvinix.wallet.mining.Float.FloatMonkService;
import com.lanvinix.wallet.mining.Float.FloatServiceController;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float service as the main screen starts it and the settings switch drives it. */
@RunWith(RobolectricTestRunner.class)
public class FloatServiceTest {
    private StandInServer server;
    private StandInServer.User user;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Must run before anything calls getInstance, or singletons from an earlier test in this
        // JVM would be reused.
        MiningFloatTest.resetSingletons();
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000009");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** MainActivity's startService, as Android then creates the service. */
    private ServiceController<FloatMonkService> startService() {
        FloatServiceController.getInstance().startService(app);
        // The intent the controller asked Android to start is taken from the application's queue
        // and passed to buildService, so the created service sees exactly that intent.
        Intent started = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(FloatMonkService.class, started).create();
    }

    @Test
    public void noFloatWithoutTheOverlayPermission() throws Exception {
        // Without overlay permission no window is added and, as the empty round table shows, no
        // tick is requested from the server.
        ShadowSettings.setCanDrawOverlays(false);
        startService();
        FloatServiceController.getInstance().showFloat();
        Thread.sleep(300); // time enough for a tick request to be answered, had one been sent
        // Runs any callbacks posted to the main thread, so a window added late would still be seen
        // by the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MiningFloatTest.floatRoot(app));
        assertTrue(server.mining.rounds.isEmpty());

        // Granting the permission and calling showFloat again on the same service is enough; no
        // restart is needed.
        ShadowSettings.setCanDrawOverlays(true);
        FloatServiceController.getInstance().showFloat();
        TestServer.await(() -> MiningFloatTest.floatRoot(app) != null);
    }

    @Test
    public void settingsSwitchHidesAndShowsTheFloatAndMainScreenStopsIt() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<FloatMonkService> service = startService();
        TestServer.await(() -> MiningFloatTest.floatRoot(app) != null);

        // SettingsActivity's switch turned off, then on
        MiningManager.getInstance(app).setAutoMining(true);
        // With auto mining set, hide removes the window and a later show does not bring it back.
        FloatServiceController.getInstance().hideFloat();
        assertNull(MiningFloatTest.floatRoot(app));
        FloatServiceController.getInstance().showFloat();
        assertNull(MiningFloatTest.floatRoot(app));
        // Clearing auto mining lets show add the window again, at once, without waiting on the
        // server.
        MiningManager.getInstance(app).setAutoMining(false);
        FloatServiceController.getInstance().showFloat();
        assertNotNull(MiningFloatTest.floatRoot(app));

        // MainActivity.onDestroy
        FloatServiceController.getInstance().stopService(app);
        // stopService only records the stop; the service is then destroyed by hand, and only after
        // that is the window gone.
        assertEquals(FloatMonkService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertNull(MiningFloatTest.floatRoot(app));
    }
}
