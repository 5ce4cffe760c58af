/*
 * Checks the picture viewer reached from a game page's screenshot row. A horizontal RecyclerView
 * with a GameImageAdapter over three image URLs is put in a blank activity, and its second row is
 * tapped. The viewer is then built from the intent that tap started, and the test checks the
 * pager's position, the counter, zooming and that a tap on the photo finishes the viewer.
 */
package com.lanvinix.wallet.game.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.adapter.GameImageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.senab.photoview.PhotoView;

import static com.lanvinix.wallet.user.ProfileScreens.laidOut;
import static com.lanvinix.wallet.user.ProfileScreens.startedScreen;
import static com.lanvinix.wallet.user.ProfileScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShowPicVPActivityTest {

    /** A screenshot tapped in a game page's row opens the zoomable pager on it; paging counts, a tap on the picture closes. */
    @Test
    public void screenshotOpensZoomablePagerAndTapCloses() {
        Activity gamePage = Robolectric.setupActivity(Activity.class);
        RecyclerView screenshots = new RecyclerView(gamePage);
        screenshots.setLayoutManager(new LinearLayoutManager(gamePage, LinearLayoutManager.HORIZONTAL, false));
        // Only the count and order of the three URLs matter to the assertions below.
        screenshots.setAdapter(new GameImageAdapter(new ArrayList<>(Arrays.asList("http://127.0.0.1:9/img/s1.png",
                "http://127.0.0.1:9/img/s2.png", "http://127.0.0.1:9/img/s3.png"))));
        gamePage.setContentView(screenshots);
        // Row 1 is the second screenshot, so the viewer should open at pager item 1.
        laidOut(screenshots, 1).performClick();

        ShowPicVPActivity viewer = Robolectric.buildActivity(ShowPicVPActivity.class, startedScreen(ShowPicVPActivity.class)).setup().get();
        View root = viewer.getWindow().getDecorView();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // The counter is one-based: item 1 of 3 reads 2/3.
        assertEquals("2/3", text(root, R.id.tv_photo_count));
        // Without smooth scrolling the page changes at once, so the counter can be checked on the
        // next line.
        pager.setCurrentItem(2, false);
        assertEquals("3/3", text(root, R.id.tv_photo_count));

        // The pager's last child is taken as the page holding the picture shown after moving to
        // item 2.
        PhotoView photo = (PhotoView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.iv_showpicture);
        assertTrue(photo.canZoom());
        // Calls the tap listener directly at the picture's centre, given as fractions of its size,
        // instead of dispatching touch events.
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertTrue(viewer.isFinishing());
    }
}
