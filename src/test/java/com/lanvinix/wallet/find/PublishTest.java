package com.lanvinix.wallet.find;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.find.ui.ArticlePublishActivity;
import com.lanvinix.wallet.find.ui.SelectImageActivity;
import com.lanvinix.wallet.model.Image;
import com.lanvinix.wallet.server.FindEndpoints;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import static com.lanvinix.wallet.find.Screens.open;
import static com.lanvinix.wallet.find.Screens.picture;
import static com.lanvinix.wallet.find.Screens.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing an article with pictures from the picker. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    private StandInServer server;
    private StandInServer.User user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000162");
        server.find.seed();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Publishing: a text under 20 characters is refused; two pictures go up and the article lists with them. */
    @Test
    public void publishArticleWithPictures() throws Exception {
        // one.png is kept to compare with the first stored picture. two.png is written only so it
        // exists, and being written later it is the newer of the two.
        byte[] first = Files.readAllBytes(picture("one.png").toPath());
        picture("two.png");
        ArticlePublishActivity.start(RuntimeEnvironment.getApplication(), 0);
        ArticlePublishActivity publish = open(ArticlePublishActivity.class);
        ((EditText) publish.findViewById(R.id.et_title)).setText("我的攻略");
        ((EditText) publish.findViewById(R.id.et_content)).setText("太短了");
        // tv_right is the publish action. The content is under 20 characters, so the page refuses
        // it with a toast.
        publish.findViewById(R.id.tv_right).performClick();
        assertEquals("内容不少于20字", ShadowToast.getTextOfLatestToast());

        ((EditText) publish.findViewById(R.id.et_content)).setText("这是一篇很长的攻略，写满了二十个字以上的内容。");
        publish.findViewById(R.id.iv_add).performClick();
        // Position 1 is the newest file, two.png, and position 2 is one.png. Picking 2 and then 1
        // makes one.png the first chosen, which the check on pics.get(0) below relies on.
        Screens.pick(publish, 2, 1);
        // Two chosen pictures give three items in the image list.
        assertEquals(3, Screens.rows((RecyclerView) publish.findViewById(R.id.rv_image)));
        publish.findViewById(R.id.tv_right).performClick();
        // The page finishes only after the pictures are uploaded and the article is accepted.
        TestServer.await(publish::isFinishing);
        assertEquals("发布成功，请等待审核！", ShadowToast.getTextOfLatestToast());

        // The new article is at index 1 of the server's list for 0, and its first picture URL must
        // serve one.png's bytes.
        FindEndpoints.Article article = server.find.articlesOf(0).get(1);
        assertEquals("我的攻略", article.title);
        assertEquals(user, article.author);
        assertEquals(2, article.pics.size());
        try (InputStream in = new URL(article.pics.get(0)).openStream()) {
            assertArrayEquals(first, readAll(in));
        }
    }

    /** A picture the server refuses ends the wait: the upload dialog goes, a message asks to retry, the page stays. */
    @Test
    public void refusedPictureEndsTheWait() throws Exception {
        picture("one.png");
        // Every upload now gets a JSON answer with code 500, so publishing stops at the picture
        // step.
        server.plain("api/upload", form -> StandInServer.Reply.json(500, "服务器错误", null));
        ArticlePublishActivity.start(RuntimeEnvironment.getApplication(), 0);
        ArticlePublishActivity publish = open(ArticlePublishActivity.class);
        ((EditText) publish.findViewById(R.id.et_title)).setText("我的攻略");
        ((EditText) publish.findViewById(R.id.et_content)).setText("这是一篇很长的攻略，写满了二十个字以上的内容。");
        publish.findViewById(R.id.iv_add).performClick();
        Screens.pick(publish, 1);
        publish.findViewById(R.id.tv_right).performClick();
        TestServer.await(() -> "图片上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the upload wait dialog; it must be dismissed, and the page must
        // stay open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(publish.isFinishing());
    }

    /**
     * Copies the stream one byte at a time until read returns -1; an empty stream gives an empty
     * array.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        return out.toByteArray();
    }

    /** The picker keeps to its limit, and the camera's picture is saved and chosen. */
    @Test
    public void pickerLimitAndCamera() throws Exception {
        picture("a.png");
        picture("b.png");
        // The extra limits the picker to two pictures.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectImageActivity.class).putExtra("extra_image_number", 2);
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recyclerView);
        // Three items: the camera tile at 0, then b.png and a.png, newest first.
        assertEquals(3, Screens.rows(grid));
        // The click on row 1 chooses b.png; the click on row 0 starts the camera for a result.
        row(grid, 1).performClick();
        row(grid, 0).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 4 x 4 bitmap under "data" stands as the camera's thumbnail; the picker saves it, the
        // grid grows to four, and the photo counts as chosen.
        Intent photo = new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        shadowOf(picker).receiveResult(camera, android.app.Activity.RESULT_OK, photo);
        assertEquals(4, Screens.rows(grid));
        // b.png and the photo already fill the limit of two, so a third choice is refused with a
        // toast.
        row(grid, 3).performClick();
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());

        picker.findViewById(R.id.tv_right).performClick();
        // On confirm the picker returns result code 14, with the chosen list under
        // "select_photo_list"; the saved camera picture comes second, and its path contains
        // "IMG_".
        assertEquals(14, shadowOf(picker).getResultCode());
        List<Image> chosen = (List<Image>) shadowOf(picker).getResultIntent().getSerializableExtra("select_photo_list");
        assertEquals(2, chosen.size());
        assertTrue(chosen.get(1).getPath().contains("IMG_"));
    }
}
