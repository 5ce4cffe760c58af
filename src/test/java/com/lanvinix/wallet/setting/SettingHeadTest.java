/*
 * Checks the avatar screen, which is opened through SettingHeadActivity.start from a plain
 * Activity and loads nine presets before each test. A preset can be paged through and chosen, or a
 * photo can come from the camera or the gallery. A photo always passes through a crop intent
 * before it is uploaded, and the screen finishes once the server has the avatar. The camera and
 * the crop are simulated by writing files at the paths their intents name and then delivering
 * RESULT_OK. PathMediaStore records the path the screen inserts, so the capture can be written
 * where the screen expects it.
 */
package com.lanvinix.wallet.setting;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The avatar: a preset from the server's list, or a photo (camera or gallery, then the crop) uploaded. */
@RunWith(RobolectricTestRunner.class)
public class SettingHeadTest {
    /**
     * Write comes before read, and the same order is used in the gallery test, where the grant
     * results are given as a two-element array matching this array.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private StandInServer server;
    private StandInServer.User user;
    private SettingHeadActivity screen;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.logIn(server, "13800001403");
        // A plain Activity acts as the caller, so the intent SettingHeadActivity.start builds can
        // be captured and used to build the screen.
        Activity settings = Robolectric.setupActivity(Activity.class);
        SettingHeadActivity.start(settings);
        screen = Robolectric.buildActivity(SettingHeadActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The nine presets of the first page load asynchronously, and every test starts from them.
        TestServer.await(() -> screen.heads.size() == 9);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void presetsPageThroughAndTheChosenOneBecomesTheAvatar() throws Exception {
        // tv_right pages the presets: the next page has three, and the click after that shows nine
        // again.
        screen.tv_right.performClick();
        TestServer.await(() -> screen.heads.size() == 3);
        screen.tv_right.performClick();
        TestServer.await(() -> screen.heads.size() == 9);

        // The picture is read before the click, so it can be compared with what the server and the
        // prefs store afterwards.
        String pic = screen.heads.get(4).getPic();
        screen.recyclerView.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.iv_avatar).performClick();
        // Runs the main looper's pending work, so the selection's redraw of the cover is done
        // before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.heads.get(4).isSelected());
        assertEquals(android.view.View.VISIBLE,
                screen.recyclerView.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.iv_cover).getVisibility());
        screen.btn_ok.performClick();
        TestServer.await(() -> screen.isFinishing());
        // Confirming stores the chosen preset's picture both on the server's user and in
        // UserPrefs.
        assertEquals(pic, user.avatar);
        assertEquals(pic, UserPrefs.getAvatar());
    }

    /**
     * The media store of the Android versions this code was written for (before 11), which took the file's path
     * (_data) on insert; Robolectric's, as Android 11+, refuses it.
     */
    public static class PathMediaStore extends ContentProvider {
        /**
         * Set on each insert to the _data value the screen sends; the tests write the capture to
         * this path.
         */
        String path;

        public boolean onCreate() {
            return true;
        }

        public Uri insert(Uri uri, ContentValues values) {
            path = values.getAsString(MediaStore.Images.Media.DATA);
            // The returned uri is the table uri with "1" appended; only the path taken from the
            // values matters to the tests.
            return Uri.withAppendedPath(uri, "1");
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Query, getType, delete and update do nothing here; the capture flow in these tests
            // needs only insert.
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A picture as a device (the camera, the crop) writes it to the file it was given. */
    private static void writePicture(String path, int width, int height) throws Exception {
        // try-with-resources closes the file, so the screen can read a complete PNG afterwards.
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Storage and the camera granted, and the media store that takes the capture's path. */
    private static PathMediaStore cameraAllowed() {
        PathMediaStore store = new PathMediaStore();
        // Registered under the media store's authority, so the screen's insert for the capture
        // reaches this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return store;
    }

    /** The camera and the crop are devices: their pictures are the files their intents name. */
    @Test
    public void photoFromTheCameraIsCroppedScaledAndUploaded() throws Exception {
        PathMediaStore store = cameraAllowed();
        screen.btn_take_photo.performClick();
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture is written to the path the screen inserted, and the result carries no data
        // intent; the screen has to use the file it named.
        writePicture(store.path, 400, 300);
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);

        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's input is the captured file itself.
        assertEquals(store.path, crop.getData().getPath());
        writePicture(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 200, 150);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        TestServer.await(() -> screen.isFinishing());

        assertEquals(1, server.settings.avatars.size());
        byte[] png = server.settings.avatars.values().iterator().next();
        // The crop output is 200×150, yet the upload must be 320×320, so the screen scales the
        // cropped picture to that square before sending it.
        assertEquals(320, ImageIO.read(new ByteArrayInputStream(png)).getWidth());
        assertEquals(320, ImageIO.read(new ByteArrayInputStream(png)).getHeight());
        assertTrue(user.avatar.contains("/avatar/"));
        assertEquals(user.avatar, UserPrefs.getAvatar());
    }

    /** Recreated (turned) while the camera was open: the new screen crops the photo the camera wrote, and uploads it. */
    @Test
    public void photoTakenWhileTheScreenIsRecreatedIsStillCroppedAndUploaded() throws Exception {
        PathMediaStore store = cameraAllowed();
        // The photo flow is started on a second screen, so this controller can recreate that
        // screen.
        ActivityController<SettingHeadActivity> controller = Robolectric.buildActivity(SettingHeadActivity.class, screen.getIntent()).setup();
        controller.get().btn_take_photo.performClick();
        Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        writePicture(store.path, 400, 300);
        // Recreation happens while the capture is still pending; the result is delivered to the
        // new instance, which must still know the capture path.
        screen = controller.recreate().get();
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);

        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(store.path, crop.getData().getPath());
        // The captured file is still on disk when the crop starts.
        assertTrue(new File(store.path).exists());
        writePicture(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 200, 150);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        TestServer.await(() -> screen.isFinishing());
        assertEquals(1, server.settings.avatars.size());
    }

    /**
     * Nothing chosen; the gallery refused, then allowed: its pick goes to the crop and is uploaded. Under the native
     * graphics that the app's start runs in, where decoding a file needs java.io opened to Robolectric (the pom).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void refusalsThenTheGalleryPickIsCroppedAndUploaded() throws Exception {
        // With nothing chosen, confirming only shows a toast.
        screen.btn_ok.performClick();
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());

        screen.btn_select_gallery.performClick();
        // The request code of the screen's permission request is reused for both replies below.
        int code = shadowOf(screen).getLastRequestedPermission().requestCode;
        screen.onRequestPermissionsResult(code, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("没有权限访问", ShadowToast.getTextOfLatestToast());
        // After the refusal, the next activity started for a result is the permission request, not
        // the gallery.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());

        // The grant is recorded on the application before the reply, so the screen's own
        // permission check agrees with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        screen.onRequestPermissionsResult(code, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A content uri, not a file path: the crop receives this uri unchanged, as checked below.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getData());
        writePicture(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 150, 150);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        TestServer.await(() -> screen.isFinishing());
        assertEquals(1, server.settings.avatars.size());
        assertEquals(user.avatar, UserPrefs.getAvatar());
    }
}
