/*
 * Tests drive WalfareActivity under Robolectric against a server started fresh for each test, with
 * one user logged in. hub() opens the screen and waits for its card list, and click() binds and
 * taps one card; nextStarted then reports which screen that card launched. The withdrawal card
 * runs a face check first. keepFace writes a portrait file and sets the user's grade on the server
 * so that the recorded portrait either matches the file's hash or does not. A match leads through
 * the liveness and camera screens to DrawCashActivity, and any other case leads to IDActivity.
 */
package com.lanvinix.wallet.walfare;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.auth.CameraActivity;
import com.lanvinix.wallet.auth.IDActivity;
import com.lanvinix.wallet.auth.IDCompareActivity;
import com.lanvinix.wallet.auth.Screens;
import com.lanvinix.wallet.redpacket.RedpacketSendActivity;
import com.lanvinix.wallet.server.CoreEndpoints;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.util.ClickUtils;
import com.lanvinix.wallet.util.FileHashUtils;
import com.lanvinix.wallet.walfare.drawcash.DrawCashActivity;
import com.lanvinix.wallet.walfare.drawtt.DrawttActivity;
import com.lanvinix.wallet.walfare.invite.InviteActivity;
import com.lanvinix.wallet.walfare.lucky.LuckyActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import static com.lanvinix.wallet.auth.Screens.answer;
import static com.lanvinix.wallet.auth.Screens.cameraHolds;
import static com.lanvinix.wallet.auth.Screens.nextStarted;
import static com.lanvinix.wallet.auth.Screens.opened;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The welfare hub: its cards from the server, each opening its screen; the face check before withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalfareTest {
    private StandInServer server;
    private StandInServer.User user;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and tearDown stops it, so balances, grades and overridden
        // APIs never carry over between tests.
        server = TestServer.start();
        user = TestServer.logIn(server, "13800000072");
        Screens.device();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WalfareActivity hub() throws Exception {
        WalfareActivity hub = Robolectric.setupActivity(WalfareActivity.class);
        RecyclerView list = (RecyclerView) hub.findViewById(R.id.recyclerView);
        // The list fills asynchronously from the server. Comparing against the server's own card
        // count means a partly loaded list does not let the test go on.
        TestServer.await(() -> list.getAdapter().getItemCount() == server.walfare.cards.size());
        return hub;
    }

    private static TextView click(WalfareActivity hub, int position) {
        RecyclerView list = (RecyclerView) hub.findViewById(R.id.recyclerView);
        // Building and binding a holder directly runs the adapter's own binding and click listener
        // at any position, without depending on which rows the list has laid out.
        RecyclerView.ViewHolder card = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(card, position);
        card.itemView.performClick();
        // Returning the bound title lets a caller confirm which card sits at that position.
        return (TextView) card.itemView.findViewById(R.id.tv_title_1);
    }

    @Test
    public void cardsOpenTheirScreens() throws Exception {
        WalfareActivity hub = hub();
        assertEquals("幸运大转盘", click(hub, 0).getText().toString());
        assertEquals(LuckyActivity.class.getName(), nextStarted(hub));
        // Position 1 is the withdrawal card, which needs the face check and is covered by the
        // tests further down.
        click(hub, 2);
        assertEquals(RedpacketSendActivity.class.getName(), nextStarted(hub));
        click(hub, 3);
        assertEquals(InviteActivity.class.getName(), nextStarted(hub));
        assertEquals("时间币抽奖", click(hub, 4).getText().toString());
        assertEquals(DrawttActivity.class.getName(), nextStarted(hub));
    }

    /** A refresh the server fails ends, so a later pull asks the server again. */
    @Test
    public void failedRefreshEnds() throws Exception {
        WalfareActivity hub = hub();
        AtomicInteger asked = new AtomicInteger();
        // From here on, every walfare_list request fails with a 500, and the counter records how
        // many requests reached the server.
        server.api("walfare_list", call -> {
            asked.incrementAndGet();
            throw new StandInServer.Failure(500, "服务器错误");
        });
        SmartRefreshLayout pull = (SmartRefreshLayout) hub.findViewById(R.id.refreshLayout);
        pull.autoRefresh();
        // The error toast shows that the first refresh came back with the failure.
        TestServer.await(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        // The second pull can reach the server only if the first refresh actually ended, so the
        // counter reaching 2 proves that it did.
        pull.autoRefresh();
        TestServer.await(() -> asked.get() == 2);
    }

    private void keepFace(String portrait) throws Exception {
        // The directory is created first so that the stream below can create face.jpg inside it.
        new File(Constants.getDLibImageDirectoryPath()).mkdirs();
        try (FileOutputStream out = new FileOutputStream(Constants.getDLibImageDirectoryPath() + "/face.jpg")) {
            // The bytes themselves do not matter. Only the file's hash is compared with the
            // grade's portrait.
            out.write(new byte[]{1, 2, 3});
        }
        CoreEndpoints.Grade grade = server.core.grade(user);
        grade.isFace = 1;
        // With null, the portrait is the uppercase SHA-256 of the file just written, so the
        // server's record matches the local face. Any other value, such as "ab12", does not match.
        grade.portrait = portrait != null ? portrait
                : FileHashUtils.getFileHash(Constants.getDLibImageDirectoryPath() + "/face.jpg", "sha-256").toUpperCase();
    }

    @Test
    public void checkedFacePassesLivenessAndCameraToWithdrawal() throws Exception {
        keepFace(null);
        WalfareActivity hub = hub();
        withdraw(hub);
        // the grade request's loading dialog first, then the model download's
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        // The liveness screen is started for a result, so the test waits for that kind of start
        // before answering it.
        TestServer.await(() -> shadowOf(hub).peekNextStartedActivityForResult() != null);

        // The picture file is named before each screen is opened, so the order matters:
        // IDCompareActivity's file comes first, then CameraActivity's.
        cameraHolds(IDCompareActivity.PICTURE_FILE);
        IDCompareActivity living = opened(hub, IDCompareActivity.class);
        assertEquals("living", living.getIntent().getStringExtra("type"));
        living.findViewById(R.id.btn_ok).performClick();
        // answer hands the finished screen's result back to the hub, and that result is what moves
        // the flow on to the camera step.
        answer(hub, living);
        cameraHolds(CameraActivity.PICTURE_FILE);
        CameraActivity camera = opened(hub, CameraActivity.class);
        camera.findViewById(R.id.btn_ok).performClick();
        answer(hub, camera);
        // The hub starts withdrawal only after both screens have answered.
        assertEquals(DrawCashActivity.class.getName(), nextStarted(hub));
    }

    /** The withdrawal card: the face check starts (a tap counts again after a tap elsewhere). */
    private static void withdraw(WalfareActivity hub) {
        ClickUtils.isFastClick(0, 0);
        click(hub, 1);
    }

    @Test
    public void uncheckedOrOtherFaceGoesToIdCard() throws Exception {
        WalfareActivity hub = hub();
        // No keepFace has run yet, so the grade has no checked face and the hub sends the user to
        // the ID card screen.
        withdraw(hub);
        TestServer.await(() -> shadowOf(hub).peekNextStartedActivity() != null);
        assertEquals(IDActivity.class.getName(), nextStarted(hub));

        // The face is now marked checked, but "ab12" never equals the file's hash, so the second
        // tap also ends at IDActivity.
        keepFace("ab12");
        withdraw(hub);
        // The grade request is asynchronous, so the test waits for a start before reading it.
        TestServer.await(() -> shadowOf(hub).peekNextStartedActivity() != null);
        assertEquals(IDActivity.class.getName(), nextStarted(hub));
    }
}
