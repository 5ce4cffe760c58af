// Stand-in for shizhefei ViewPagerIndicator's slidebar.ScrollBar (com.shizhefei.view, served by no
// registry): the view drawn under (or over) the selected tab, following the pages as they move.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {
    enum Gravity { TOP, CENTER, BOTTOM }

    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    View getSlideView();

    Gravity getGravity();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
