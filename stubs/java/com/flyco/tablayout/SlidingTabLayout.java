// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout, served by no registry): the repackaged
// copy in com.fly.library, which it extends, with titles that may be given instead of the adapter's.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SlidingTabLayout extends com.fly.library.view.tablayout.SlidingTabLayout {
    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        super.setViewPager(viewPager, titles);
    }
}
