// Stand-in for FlycoTabLayout's CommonTabLayout (com.fly.library, a repackaged FlycoTabLayout, served by no
// registry): a row of tabs (scrolling when they don't fit, sharing the width when they do), the current
// one in blue and underlined; a tap selects a tab and tells the listener.
package com.fly.library.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fly.library.view.tablayout.listener.OnTabSelectListener;
import com.fly.library.view.tablayout.listener.TabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends HorizontalScrollView {
    private static final int SELECT_COLOR = 0xFF4F6FF6, UNSELECT_COLOR = 0xFF666666;
    private final LinearLayout tabs;
    private final Paint linePaint = new Paint();
    private ArrayList<TabEntity> entities;
    private OnTabSelectListener listener;
    private int currentTab;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    /**
     * The attrs are handed only to the scroll view, so no tl_ styling attributes are read:
     * colours, text size and underline stay fixed, whereas FlycoTabLayout styles its tabs from
     * those XML attributes.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        linePaint.setColor(SELECT_COLOR);
    }

    /**
     * An empty list is taken here and gives a row with no tabs, whereas FlycoTabLayout's
     * setTabData throws IllegalStateException for a null or empty list.
     */
    public void setTabData(ArrayList<TabEntity> tabEntities) {
        entities = tabEntities;
        CharSequence[] titles = new CharSequence[tabEntities.size()];
        for (int i = 0; i < titles.length; i++) titles[i] = tabEntities.get(i).getTabTitle();
        setTitles(titles);
    }

    protected void setTitles(CharSequence[] titles) {
        tabs.removeAllViews();
        int padding = dp(10);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(Math.min(currentTab, Math.max(0, titles.length - 1)));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? SELECT_COLOR : UNSELECT_COLOR);
            if (entities != null && i < entities.size()) {
                TabEntity entity = entities.get(i);
                int icon = i == position ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
                tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            }
        }
        if (position < tabs.getChildCount()) {
            final View tab = tabs.getChildAt(position);
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
                }
            });
        }
        invalidate();
    }

    protected void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) listener.onTabReselect(position);
            return;
        }
        setCurrentTab(position);
        if (listener != null) listener.onTabSelect(position);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentTab >= tabs.getChildCount()) return;
        View tab = tabs.getChildAt(currentTab);
        canvas.drawRect(tab.getLeft(), getHeight() - dp(2), tab.getRight(), getHeight(), linePaint);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
