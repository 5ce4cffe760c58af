/*
 * Shows a three-page intro pager of full-width guide images, then routes the user onward from its
 * last page. Page bitmaps are decoded and scaled lazily by loadScaledBitmap and cached in
 * guideBitmaps, indexed in step with guideImages. A page-change listener shows the start button
 * only on the final page. Tapping that button records that the guide was seen, opens
 * LoginActivity, MainActivity or LabelActivity depending on login and auto-login state, and
 * finishes this activity.
 */
package com.lanvinix.wallet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanvinix.wallet.util.AppSession;
import com.lanvinix.wallet.util.UserPrefs;
import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * 介绍页面
 */
public class GuideActivity extends FragmentActivity {
    private int guideImages[] = {R.mipmap.mgc_guide0, R.mipmap.mgc_guide1, R.mipmap.mgc_guide2};

    private Button startButton;
    /**
     * Must have the same length as guideImages, because getViewForPage indexes both arrays by the
     * same position.
     */
    private Bitmap[] guideBitmaps = new Bitmap[]{null, null, null};
    private IndicatorViewPager indicator;
    private LayoutInflater inflater;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_viewpager);
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, null);

        ViewPager viewPager = this.findViewById(R.id.guide_viewPager);
        com.shizhefei.view.indicator.Indicator indicatorView = (com.shizhefei.view.indicator.Indicator) findViewById(R.id.guide_indicator);
        startButton = findViewById(R.id.start_in_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide flag is saved before the target is chosen, so it is set whichever
                // screen opens.
                UserPrefs.setGuide(true);
                // LabelActivity stays the target when the user is logged in but auto-login is off.
                Intent intent = new Intent(GuideActivity.this, LabelActivity.class);
                if (!UserPrefs.isLoggedIn()) {
                    intent = new Intent(GuideActivity.this, LoginActivity.class);
                }else{
                    // The saved agent game and token are copied into the session before
                    // MainActivity starts, so it has credentials.
                    if(AppSession.autoLogin) {
                        AppSession.agentGame=UserPrefs.getAgentGame();
                        AppSession.userToken= UserPrefs.getUserToken();
                        intent = new Intent(GuideActivity.this, MainActivity.class);
                    }
                }
                startActivity(intent);
                // Finishing removes the guide from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        });

        indicator = new IndicatorViewPager(indicatorView, viewPager);
        inflater = LayoutInflater.from(this.getApplicationContext());
        indicator.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrollStateChanged(int arg0) {
            }

            @Override public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // ViewPager does not fire this for the page shown first, so the button's starting
            // visibility comes from the layout. For three images, only index 2 shows it.
            @Override public void onPageSelected(int arg0) {
                if (arg0 == guideImages.length - 1) {
                    startButton.setVisibility(View.VISIBLE);
                } else {
                    startButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Scales to the screen width and keeps the aspect ratio. For example, a 720x1280 image on a
     * 1080-wide screen gives round(1080*1280/720.0) = 1920 high. Returns null if decoding fails.
     */
    public Bitmap loadScaledBitmap(int resId) {
        Point point = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(point);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);

        if (bitmap == null) {
            return null;
        }

        int newWidth = point.x;
        int newHeight = Math.round(point.x * bitmap.getHeight() * 1.0f / bitmap.getWidth());

        // Passing filter false scales without smoothing.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
    }

    private IndicatorViewPager.IndicatorPagerAdapter pagerAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // No per-position data is bound, so every tab in the indicator uses the same
                // tab_guide layout.
                view = inflater.inflate(R.layout.tab_guide, parent, false);
            }
            return view;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = new View(getApplicationContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Each bitmap is decoded once and reused when the page is rebuilt; a null result from
            // loadScaledBitmap is retried on the next call.
            if (guideBitmaps[position] == null) {
                guideBitmaps[position] = loadScaledBitmap(guideImages[position]);
            }
            view.setBackground(new BitmapDrawable(getResources(), guideBitmaps[position]));

            return view;
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }

        // POSITION_NONE makes the pager rebuild every page whenever the adapter data changes.
        @Override public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    };
}
