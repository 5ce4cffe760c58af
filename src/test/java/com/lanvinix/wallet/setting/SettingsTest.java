/*
 * Drives SettingsActivity under Robolectric against a server from TestServer.start and checks each
 * row of the settings screen. setUp logs a user in, clears the mining-exit preference, then opens
 * the screen through SettingsActivity.start on a plain host activity, so the screen gets the
 * intent the app itself builds. Each test taps a row and uses TestServer.await to wait for the
 * asynchronous server answer to show up as a toast, a dialog or a label. Between taps, some tests
 * change server.core fields or replace an api handler to steer the next answer. tearDown stops the
 * server after every test.
 */
package com.lanvinix.wallet.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvinix.wallet.LoginActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.constant.AppConfig;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, opened as the profile tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The server for one test; tests change its core fields and api handlers mid-test, and each
     * change affects only later requests.
     */
    private StandInServer server;
    private StandInServer.User user;
    private SettingsActivity screen;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.logIn(server, "13800001404");
        // Starts every test with the switch checked, because a checked switch is stored as
        // isMiningExit false (see miningSwitchSetsAutoMining).
        UserPrefs.setMiningExit(false);
        Activity profile = Robolectric.setupActivity(Activity.class);
        // start only records the intent on the host's shadow; the next line takes that intent and
        // runs the screen through its lifecycle with setup().
        SettingsActivity.start(profile);
        screen = Robolectric.buildActivity(SettingsActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call removes one recorded start from the screen's shadow, so calls must come in step
     * with the taps that start screens.
     */
    private String nextStarted() {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Looks only in the dialog shown last; it returns null while that dialog lacks the id, which
     * the awaits use to tell when a dialog has arrived.
     */
    private View inLatestDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void rowsShowTheUserAndOpenTheirScreensAndTheNicknameIsSaved() throws Exception {
        assertEquals(user.nickname, screen.nickTextview.getText().toString());
        assertEquals("1.0.0", screen.versionTextview.getText().toString());
        screen.avatarRow.performClick();
        assertEquals(SettingHeadActivity.class.getName(), nextStarted());
        screen.phoneRow.performClick();
        assertEquals(SettingPhoneActivity.class.getName(), nextStarted());
        screen.passwordRow.performClick();
        assertEquals(SettingPasswordActivity.class.getName(), nextStarted());

        // The nickname dialog's view is the EditText itself, hence the cast on the next line.
        screen.nickRow.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("新昵称");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new name reaches the server's user record first; waiting on the record and then on
        // the label checks both ends of the save.
        TestServer.await(() -> "新昵称".equals(user.nickname));
        TestServer.await(() -> "新昵称".equals(screen.nickTextview.getText().toString()));
        assertEquals("新昵称", UserPrefs.getNickname());
    }

    /** Up to date; a newer forced version (type 1: no 取消); a failed request. */
    @Test
    public void versionCheckOffersANewerVersion() throws Exception {
        // server.core is still untouched here, so the check finds nothing newer and only shows a
        // toast.
        screen.fl_version.performClick();
        TestServer.await(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        // Raising the server's version makes the next check offer an update; versionType 1 is the
        // forced kind, so the cancel button is GONE.
        server.core.version = "47";
        server.core.versionName = "1.1.0";
        server.core.versionType = 1;
        screen.fl_version.performClick();
        TestServer.await(() -> inLatestDialog(R.id.confirm_tv) != null);
        assertEquals("有新版本V1.1.0", ((TextView) inLatestDialog(R.id.title)).getText().toString());
        assertEquals("升级", ((TextView) inLatestDialog(R.id.confirm_tv)).getText().toString());
        assertEquals(View.GONE, inLatestDialog(R.id.cancel_tv).getVisibility());

        // A handler that throws a 500 makes the check fail, and the screen reports the failure
        // with a toast instead of a dialog.
        server.api("version", call -> {
            throw new StandInServer.Failure(500, "服务器错误");
        });
        screen.fl_version.performClick();
        TestServer.await(() -> "获取版本信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The share link from the server, then the link option and a platform. */
    @Test
    public void shareSendsTheAppLink() throws Exception {
        screen.fl_share.performClick();
        TestServer.await(() -> inLatestDialog(R.id.ll_link) != null);
        inLatestDialog(R.id.ll_link).performClick();
        inLatestDialog(R.id.ll_wechat).performClick();
        TestServer.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void miningSwitchSetsAutoMining() {
        // setChecked writes the preference synchronously, so no await is needed between each flip
        // and its assertion.
        assertTrue(screen.sb_mining.isChecked());
        screen.sb_mining.setChecked(false);
        assertTrue(UserPrefs.isMiningExit());
        screen.sb_mining.setChecked(true);
        assertFalse(UserPrefs.isMiningExit());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws Exception {
        // Each file gets 2048 bytes, so the size label cannot read "0K" before clearing.
        File cached = new File(screen.getCacheDir(), "page.json");
        File download = new File(AppConfig.downloadDir, "game.apk");
        download.getParentFile().mkdirs();
        try (FileOutputStream a = new FileOutputStream(cached); FileOutputStream b = new FileOutputStream(download)) {
            a.write(new byte[2048]);
            b.write(new byte[2048]);
        }
        // The screen is built again after the files are written, because it reads the cache size
        // when it is set up.
        screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse("0K".equals(screen.tv_cache_size.getText().toString()));
        screen.fl_clear_cache.performClick();
        // Advances the main looper by a second so that delayed work posted by the clear runs
        // before the label is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.await(() -> "0K".equals(screen.tv_cache_size.getText().toString()));
        assertFalse(cached.exists());
        assertFalse(download.exists());
    }

    /** Log out: the session cleared, a new anonymous one from the start-up request, then the log-in screen. */
    @Test
    public void logOutClearsTheSessionAndOpensTheLogIn() throws Exception {
        // Kept so the test can check that a different token is issued after log-out.
        String old = AppSession.userToken;
        screen.logoutRow.performClick();
        // The local session is cleared synchronously on the tap, before any server answer.
        assertFalse(UserPrefs.isLoggedIn());
        assertNull(AppSession.userToken);
        // The log-in screen starts only after the start-up request answers, so this waits for the
        // start.
        Intent login = TestServer.awaitStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The new token's server session has no user, so it is anonymous.
        assertNull(server.sessions.get(AppSession.userToken).user);
        assertEquals(AppSession.userToken, UserPrefs.getUserToken());
        assertFalse(AppSession.userToken.equals(old));
    }

    @Test
    public void logOutWhoseStartUpFailsStaysSignedOut() throws Exception {
        // With start-up failing, the screen stays open and shows a toast, while the local log-out
        // has already happened.
        server.api("startup", call -> {
            throw new StandInServer.Failure(500, "服务器错误");
        });
        screen.logoutRow.performClick();
        TestServer.await(() -> "初始化失败, 请重新打开App".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertFalse(UserPrefs.isLoggedIn());
    }
}
