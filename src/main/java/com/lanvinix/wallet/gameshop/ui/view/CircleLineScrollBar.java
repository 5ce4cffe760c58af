/*
 * Supplies a sliding tab indicator bar through the ScrollBar interface. The bar is a single plain
 * View with the circle_line image as its background. Its size is a fixed width and height, and
 * either falls back to the item or tab size when it is zero. Its placement comes from a gravity
 * that can be changed later.
 */
package com.lanvinix.wallet.gameshop.ui.view;

import android.content.Context;
import android.view.View;

import com.lanvinix.wallet.R;
import com.shizhefei.view.indicator.slidebar.ScrollBar;

public  class CircleLineScrollBar implements ScrollBar {

    protected View slideView;

    protected int width;

    protected int height;

    protected Gravity gravity;

    /**
     * Width comes before height (the callers' 28 dp wide, 4 dp tall bar). Gravity defaults to Gravity.BOTTOM.
     */
    public CircleLineScrollBar(Context context, int width, int height) {
        this(context, height, width, Gravity.BOTTOM);
    }

    /**
     * Parameter order here is height then width, the reverse of the three-argument form, so
     * swapping them at a call site silently transposes the bar.
     */
    public CircleLineScrollBar(Context context, int height, int width, Gravity gravity) {
        slideView = new View(context);
        this.width = width;
        this.height = height;
        slideView.setBackgroundResource(R.mipmap.circle_line);
        this.gravity = gravity;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getWidth(int itemWidth) {
        // Zero means no fixed width, so the bar follows the item: with width 0 and itemWidth 120
        // the result is 120, while with width 28 it stays 28.
        if (width == 0) {
            return itemWidth;
        }
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getHeight(int tabHeight) {
        if (height == 0) {
            return tabHeight;
        }
        return height;
    }

    @Override
    public View getSlideView() {
        return slideView;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    public void setGravity(Gravity gravity) {
        this.gravity = gravity;
    }

    /**
     * Empty, so neither the bar's view nor its stored size changes as pages scroll.
     */
    @Override
    public void onPageScrolled(int currentItem, float offset, int offsetPixels) {


    }
}
