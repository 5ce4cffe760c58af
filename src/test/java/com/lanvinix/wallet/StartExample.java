package com.lanvinix.wallet;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.lanvinix.wallet.download.StoreTests;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README, "Start"): an example, not a test. It starts the server stand-in, launches the manifest's launcher
 * activity as the launcher would (the Application is the manifest's App), lets the main looper run, and prints each
 * screen reached and saves its picture under target/screens/. A first run goes from the splash through the guide to
 * the log-in; there it types a phone number and the SMS code the stand-in sent, chooses interest tags and reaches the
 * main screen, whose tabs it opens one by one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartExample {
    private static final String MOBILE = "13800138000";
    private final File screens = new File("target/screens");
    private StandInServer server;
    private int shot;

    @Test
    public void start() throws Exception {
        server = TestServer.start();
        StoreTests.bindDownloadService();
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + ", server stand-in at " + server.url());
        // the user allows what the splash asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("screen: " + screen.getClass().getSimpleName());
            next = act(screen);
        }
        server.stop();
        StoreTests.tearDownDownloads();
    }

    /** What a user does on each screen; returns the intent of the screen it leads to (null: the end). */
    private Intent act(Activity screen) throws Exception {
        if (screen instanceof GuideActivity) {
            ViewPager pager = (ViewPager) screen.findViewById(R.id.guide_viewPager);
            for (int page = 0; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page);
                picture(screen, "guide page " + (page + 1));
            }
            screen.findViewById(R.id.start_in_btn).performClick();
        } else if (screen instanceof LoginActivity) {
            LoginActivity login = (LoginActivity) screen;
            picture(screen, "log-in");
            login.loginMobileField.setText(MOBILE);
            login.getSmsButton.performClick();
            TestServer.await(() -> server.core.smsCodes.containsKey(MOBILE));
            System.out.println("  the stand-in sent SMS code " + server.core.smsCodes.get(MOBILE) + " to " + MOBILE);
            login.loginCodeField.setText(server.core.smsCodes.get(MOBILE));
            login.cb_agreement.setChecked(true);
            picture(screen, "log-in filled in");
            login.loginOk.performClick();
        } else if (screen instanceof LabelActivity) {
            final GridView tags = (GridView) screen.findViewById(R.id.label_grid_view);
            TestServer.await(() -> tags.getAdapter().getCount() > 0);
            picture(screen, "tags");
            tags.performItemClick(null, 0, 0);
            tags.performItemClick(null, 2, 0);
            GridView mems = (GridView) screen.findViewById(R.id.mem_grid_view);
            mems.getChildAt(0).performClick();
            picture(screen, "tags chosen");
            screen.findViewById(R.id.mem_login_btn).performClick();
        } else if (screen instanceof MainActivity) {
            picture(screen, "main screen");
            // on top: the offer to allow the floating window (mining), then the log-in reward in two steps
            tap(showing(R.id.mgc_sdk_cancel_tv), R.id.mgc_sdk_cancel_tv, "floating window offer");
            tap(showing(R.id.shared_sweet_confirm), R.id.shared_sweet_confirm, "log-in reward");
            tap(showing(R.id.shared_sweet_close), R.id.shared_sweet_close, "log-in reward opened");
            RadioGroup tabs = (RadioGroup) screen.findViewById(R.id.tab_group);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).performClick();
                picture(screen, "tab " + (i + 1) + " " + ((android.widget.RadioButton) tabs.getChildAt(i)).getText());
            }
            return null;
        } else {
            picture(screen, screen.getClass().getSimpleName());
        }
        return TestServer.awaitStarted();
    }

    /** The dialog on top that holds that button (the tabs' loading dialogs come and go beside it); null if none. */
    static Dialog showing(int button) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && dialog.findViewById(button) != null) {
                return dialog;
            }
        }
        return null;
    }

    private void tap(Dialog dialog, int button, String what) throws Exception {
        picture(dialog.getWindow().getDecorView(), what);
        dialog.findViewById(button).performClick();
    }

    /** Lets the main looper run for a while (answers arrive, delayed steps run). */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private void picture(Activity screen, String what) throws Exception {
        picture(screen.getWindow().getDecorView(), what);
    }

    private void picture(View view, String what) throws Exception {
        run(300);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, what.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("-$", "")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  " + what + ": " + file.getPath());
    }
}
