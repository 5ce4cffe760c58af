// Stand-in for shizhefei ViewPagerIndicator's ScrollIndicatorView (com.shizhefei.view, served by no
// registry): a horizontally scrolling row of the adapter's tabs (tabs without a fixed width share the row's
// width when they fit), with the selected tab marked as selected, coloured by the transition listener and
// underlined by the scroll bar, which follows the pages while they move.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final LinearLayout tabs;
    private OnItemSelectedListener selectedListener;
    private OnIndicatorItemClickListener clickListener;
    private OnTransitionListener transitionListener;
    private ScrollBar scrollBar;
    private int currentItem = -1;
    private int pagePosition;
    private float pageOffset;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabs = new LinearLayout(context);
        tabs.setGravity(Gravity.CENTER);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tab = adapter.getView(i, null, tabs);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null && clickListener.onItemClick(tab, position)) return;
                    int pre = currentItem;
                    setCurrentItem(position);
                    if (selectedListener != null) selectedListener.onItemSelected(tab, position, pre);
                }
            });
            // A tab keeps a fixed width of its own; others share the row's width.
            ViewGroup.LayoutParams own = tab.getLayoutParams();
            LinearLayout.LayoutParams params = own instanceof MarginLayoutParams
                    ? new LinearLayout.LayoutParams((MarginLayoutParams) own) : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            if (params.width < 0) {
                params.width = LayoutParams.WRAP_CONTENT;
                params.weight = 1;
            }
            tabs.addView(tab, params);
        }
        int item = currentItem;
        currentItem = -1;
        setCurrentItem(Math.max(0, Math.min(item, tabs.getChildCount() - 1)));
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    @Override
    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        showSelection(currentItem, 0);
    }

    public void setScrollBar(ScrollBar bar) {
        scrollBar = bar;
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        if (item == currentItem || item >= tabs.getChildCount()) return;
        currentItem = item;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == item);
        }
        showSelection(item, 0);
        final View tab = tabs.getChildAt(item);
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        showSelection(position, positionOffset);
        if (scrollBar != null) scrollBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    /** Page position is shown, with offset of the way to the next one. */
    private void showSelection(int position, float offset) {
        if (position < 0 || position >= tabs.getChildCount()) return;
        pagePosition = position;
        pageOffset = offset;
        if (transitionListener != null) {
            for (int i = 0; i < tabs.getChildCount(); i++) {
                float percent = i == position ? 1 - offset : i == position + 1 ? offset : 0;
                transitionListener.onTransition(tabs.getChildAt(i), i, percent);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar == null || pagePosition >= tabs.getChildCount()) return;
        View tab = tabs.getChildAt(pagePosition);
        View next = pagePosition + 1 < tabs.getChildCount() ? tabs.getChildAt(pagePosition + 1) : tab;
        float center = tab.getLeft() + tab.getWidth() / 2f
                + pageOffset * (next.getLeft() + next.getWidth() / 2f - tab.getLeft() - tab.getWidth() / 2f);
        int width = scrollBar.getWidth(tab.getWidth());
        int height = scrollBar.getHeight(getHeight());
        View slide = scrollBar.getSlideView();
        slide.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        slide.layout(0, 0, width, height);
        float top = scrollBar.getGravity() == ScrollBar.Gravity.TOP ? 0
                : scrollBar.getGravity() == ScrollBar.Gravity.CENTER ? (getHeight() - height) / 2f : getHeight() - height;
        canvas.save();
        canvas.translate(tabs.getLeft() + center - width / 2f, top);
        slide.draw(canvas);
        canvas.restore();
    }
}
