package com.lanvinix.wallet.gameshop.ui.view;

import android.content.Context;
import android.view.View;

import com.lanvinix.wallet.R;
import com.shizhefei.view.indicator.a.d;

/**
 * Indicator scroll bar drawn with the circle_line image.
 */
public  class CircleLineScrollBar implements d {

    protected View slideView;

    protected int width;

    protected int height;

    protected a_2 gravity;

    /**
     * Height comes before width. Gravity defaults to a_2.BOTTOM.
     */
    public CircleLineScrollBar(Context context, int height, int width) {
        this(context, height, width, a_2.BOTTOM);
    }

    public CircleLineScrollBar(Context context, int height, int width, a_2 gravity) {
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
    public int b(int itemWidth) {
        // 0 means follow the item width, e.g. 0 with a 120 px item gives 120.
        if (width == 0) {
            return itemWidth;
        }
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int d(int tabHeight) {
        // 0 means follow the tab height.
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
    public a_2 getGravity() {
        return gravity;
    }

    public void setGravity(a_2 gravity) {
        this.gravity = gravity;
    }

    @Override
    public void a(int currentItem, float offset, int offsetPixels) {


    }
}
