/*
 * Drives the real-name check under Robolectric: taking an ID card picture, which on first use
 * downloads the recognition models from the server, then entering name and number, taking a face
 * picture and having the server grade the result. Screens from this package mounts storage, grants
 * permissions, writes the pictures the camera screens read and hands activity results back by
 * hand, since Robolectric does not pass them between activities. The helpers chain in a fixed
 * order, openCamera, takeCardPicture, then submit, each returning the screen the next step starts
 * from. The last test has the server send altered models and checks that none is kept.
 */
package com.lanvinix.wallet.auth;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.server.CoreEndpoints;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.server.WalfareEndpoints;
import com.lanvinix.wallet.util.FileHashUtils;
import com.lanvinix.wallet.walfare.drawcash.DrawCashActivity;
import com.tzutalin.dlib.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lanvinix.wallet.auth.Screens.answer;
import static com.lanvinix.wallet.auth.Screens.cameraHolds;
import static com.lanvinix.wallet.auth.Screens.nextStarted;
import static com.lanvinix.wallet.auth.Screens.opened;
import static org.robolectric.Shadows.shadowOf;

/** The real-name check: ID card picture, name and number, face comparison, the server's check; models by MD5. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * Typed in or returned by the camera; it must reach the compare screen unchanged as the cardno
     * extra.
     */
    public static final String ID_NUMBER = "11010519491231002X";

    /**
     * Started per test and stopped in tearDown; the grade checks read it.
     */
    private StandInServer server;
    private StandInServer.User user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000071");
        // Storage and camera permissions must be in place before any picture step is clicked.
        Screens.device();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicking take-picture asks first to download the models; after the dialog is confirmed, the
     * camera screen is only started for a result once the download is done, hence the wait. The
     * picture is written before the camera screen is built so that screen finds it under its
     * PICTURE_FILE name.
     */
    private IDCameraActivity openCamera(IDActivity id) throws Exception {
        id.findViewById(R.id.ll_take_picture).performClick();
        // first time: the models are asked for, downloaded from the server and checked
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        TestServer.await(() -> shadowOf(id).peekNextStartedActivityForResult() != null);
        cameraHolds(IDCameraActivity.PICTURE_FILE);
        return opened(id, IDCameraActivity.class);
    }

    /**
     * Confirms the camera picture with btn_ok and hands the result back, after which IDActivity
     * has started the recognition screen that submit opens.
     */
    private IDActivity takeCardPicture() throws Exception {
        IDActivity id = Robolectric.setupActivity(IDActivity.class);
        IDCameraActivity camera = openCamera(id);
        camera.findViewById(R.id.btn_ok).performClick();
        answer(id, camera);
        return id;
    }

    /**
     * Types the name and number, confirms the compare dialog, supplies a face picture and passes
     * the compare result back; it returns only once the recognition screen finishes, that is after
     * the server has answered.
     */
    private IDRecognizeActivity submit(IDActivity id, String name, String number) throws Exception {
        IDRecognizeActivity recognize = opened(id, IDRecognizeActivity.class);
        ((EditText) recognize.findViewById(R.id.et_name)).setText(name);
        ((EditText) recognize.findViewById(R.id.et_id)).setText(number);
        recognize.findViewById(R.id.ll_compare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        cameraHolds(IDCompareActivity.PICTURE_FILE);
        IDCompareActivity compare = opened(recognize, IDCompareActivity.class);
        assertEquals(number, compare.getIntent().getStringExtra("cardno"));
        compare.findViewById(R.id.btn_ok).performClick();
        answer(recognize, compare);
        TestServer.await(recognize::isFinishing);
        return recognize;
    }

    @Test
    public void cardAndFaceCheckedByServerOpenWithdrawal() throws Exception {
        IDActivity id = takeCardPicture();
        // Each model the server offers must be stored either in the dlib directory or in its
        // tessdata subdirectory.
        for (String model : WalfareEndpoints.MODELS) {
            assertTrue(model, new File(Constants.getDLibDirectoryPath(), model).exists()
                    || new File(Constants.getDLibDirectoryPath() + "/tessdata", model).exists());
        }
        // The card picture is kept as idcard.jpg in the dlib image directory.
        assertTrue(new File(Constants.getDLibImageDirectoryPath(), "idcard.jpg").exists());

        IDRecognizeActivity recognize = submit(id, "张三", ID_NUMBER);
        // The server's grade must record the face check and, as portrait, the SHA-256 of the
        // face.jpg the app saved, tying the upload to the local file.
        CoreEndpoints.Grade grade = server.core.grade(user);
        assertEquals(1, grade.isFace);
        assertEquals(FileHashUtils.getFileHash(Constants.getDLibImageDirectoryPath() + "/face.jpg", "sha-256"), grade.portrait);

        // Handing the recognition result back makes IDActivity start withdrawal and finish itself.
        answer(id, recognize);
        assertEquals(DrawCashActivity.class.getName(), nextStarted(id));
        assertTrue(id.isFinishing());
    }

    /** A camera that reads the card hands the name and number it read on to the recognition screen. */
    @Test
    public void nameAndNumberReadOffTheCardAreShown() throws Exception {
        IDActivity id = Robolectric.setupActivity(IDActivity.class);
        IDCameraActivity camera = openCamera(id);
        // Instead of btn_ok, the camera ends with RESULT_OK and name and id extras, as a camera
        // that read the card would; these must fill both fields.
        camera.setResult(Activity.RESULT_OK, new Intent().putExtra("name", "张三").putExtra("id", ID_NUMBER));
        camera.finish();
        answer(id, camera);
        IDRecognizeActivity recognize = opened(id, IDRecognizeActivity.class);
        assertEquals("张三", ((EditText) recognize.findViewById(R.id.et_name)).getText().toString());
        assertEquals(ID_NUMBER, ((EditText) recognize.findViewById(R.id.et_id)).getText().toString());
    }

    @Test
    public void wrongCardNumberIsRefusedAndShown() throws Exception {
        IDActivity id = takeCardPicture();
        IDRecognizeActivity recognize = submit(id, "张三", "110105194912310021");
        // The refusal comes back as result code 100 on the recognition screen; IDActivity shows
        // the toast only after answer hands it that result.
        assertEquals(100, shadowOf(recognize).getResultCode());
        answer(id, recognize);
        assertEquals("身份证号码有误", ShadowToast.getTextOfLatestToast());
        // No face grade is recorded and IDActivity starts no further screen.
        assertEquals(0, server.core.grade(user).isFace);
        assertNull(shadowOf(id).getNextStartedActivity());
    }

    @Test
    public void modelThatFailsItsMd5IsRefused() throws Exception {
        // Setting modelPrefix makes the served models fail their MD5 check.
        server.walfare.modelPrefix = "tampered ";
        IDActivity id = Robolectric.setupActivity(IDActivity.class);
        id.findViewById(R.id.ll_take_picture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        // The failure is reported by toast, and the camera screen is never started.
        TestServer.await(() -> "下载模型失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(id).getNextStartedActivityForResult());
        // Counts models left in the dlib directory; none may remain after a failed check. The
        // tessdata subdirectory is not counted here.
        int kept = 0;
        for (String model : WalfareEndpoints.MODELS) {
            kept += new File(Constants.getDLibDirectoryPath(), model).exists() ? 1 : 0;
        }
        assertEquals(0, kept);
    }
}
