// Stand-in for FlycoTabLayout's SlidingTabLayout (com.fly.library, a repackaged FlycoTabLayout, served by no
// registry): the tab row of a ViewPager, titled by its adapter's page titles; a tapped tab turns the
// pager, a turned page selects its tab.
package com.fly.library.view.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SlidingTabLayout extends CommonTabLayout {
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        CharSequence[] titles = new CharSequence[viewPager.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) titles[i] = viewPager.getAdapter().getPageTitle(i);
        setViewPager(viewPager, titles);
    }

    protected void setViewPager(ViewPager viewPager, CharSequence[] titles) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
        setTitles(titles);
        setCurrentTab(viewPager.getCurrentItem());
    }

    @Override
    protected void onTabClick(int position) {
        super.onTabClick(position);
        if (viewPager != null) viewPager.setCurrentItem(position);
    }
}
