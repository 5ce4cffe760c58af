/*
 * Puts two UserArticleFragment pages, made with arguments 1 and 2, in a ViewPager under two text
 * tabs. Tapping a tab selects its page. The line under the tabs is moved from the pager's scroll
 * callbacks, so it tracks both taps and swipes.
 */
package com.lanvinix.wallet.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;

/**
 * 我的评论: the user's comments on articles (page 0) and on circle posts (page 1), in the favourites screen's
 * two-tab layout.
 */
public class ArticleAndCommentActivity extends BaseActivity {
    /**
     * Both fragments are created once with the activity, and getItem hands out these same
     * instances, so page positions follow this array's order.
     */
    private final Fragment[] pages = {UserArticleFragment.newInstance(1), UserArticleFragment.newInstance(2)};

    public static void start(Context context) {
        context.startActivity(new Intent(context, ArticleAndCommentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_and_comment);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.circle_name)).setText("我的评论");
        final TextView tab1 = findViewById(R.id.tab1);
        TextView tab2 = findViewById(R.id.tab2);
        final View tabLine = findViewById(R.id.tabLine);
        final ViewPager viewPager = findViewById(R.id.viewPager);
        tab1.setText("文章评论");
        tab2.setText("圈子评论");
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // tab1's width is used for every tab; with tabs 200px wide and a 40px line, a swipe
            // halfway to page 1 gives x = 200 × 0.5 + 80 = 180.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // the line sits under the tab of the page shown, following the swipe
                tabLine.setX(tab1.getWidth() * (position + positionOffset) + (tab1.getWidth() - tabLine.getWidth()) / 2);
            }
        });
        findViewById(R.id.imageView_back).setOnClickListener(v -> finish());
        // Tab 1 maps to page 0 and tab 2 to page 1, the same order as the array.
        tab1.setOnClickListener(v -> viewPager.setCurrentItem(0));
        tab2.setOnClickListener(v -> viewPager.setCurrentItem(1));
    }
}
