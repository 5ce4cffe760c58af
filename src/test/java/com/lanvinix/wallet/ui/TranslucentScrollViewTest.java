package com.lanvinix.wallet.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.listener.LoadStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TranslucentScrollViewTest {

    private final List<String> calls = new ArrayList<>();

    private final LoadStateListener listener = new LoadStateListener() {
        public void onLoadStart() { calls.add("action"); }
        public void onLoadComplete() { calls.add("back"); }
        public void onLoadFailed() { calls.add("failed"); }
    };

    private static int barAlpha(View bar) {
        return Color.alpha(((ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void barFadesInAsTheContentScrollsAndItsButtonsReportBackAndAction() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TranslucentActionBar bar = new TranslucentActionBar(activity);
        bar.setData("标题", R.mipmap.back_normal, null, R.mipmap.share, null, listener);
        bar.setNeedTranslucent();
        TranslucentScrollView scrollView = new TranslucentScrollView(activity);
        View content = new View(activity);
        content.setMinimumHeight(5000);
        scrollView.addView(content);
        activity.setContentView(scrollView);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 480, 800);
        final List<Integer> alphas = new ArrayList<>();
        scrollView.setTranslucentChangedListener(new TranslucentScrollView.ScrollListener() {
            public void onTranslucentChanged(int alpha) { alphas.add(alpha); }
        });
        scrollView.setTransView(bar);
        scrollView.setTransColor(Color.BLUE);
        assertEquals(0, barAlpha(bar));

        // 200 dp of fade at mdpi: half way is half opaque, past it fully opaque, back at the top clear
        scrollView.scrollTo(0, 100);
        scrollView.scrollTo(0, 400);
        scrollView.scrollTo(0, 0);
        assertEquals("[127, 255, 0]", alphas.toString());
        assertEquals(0, barAlpha(bar));
        scrollView.scrollTo(0, 300);
        assertEquals(255, barAlpha(bar));

        bar.contentLayout.getChildAt(0).performClick();
        bar.contentLayout.getChildAt(1).performClick();
        assertEquals("[back, action]", calls.toString());
    }
}
