// Stand-in for jeasonlzy HeaderViewPager's HeaderScrollHelper (com.lzy.widget, served by no registry): knows
// the scrollable view of the page now shown, and whether it is scrolled to its top.
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {
    private ScrollableContainer container;

    /** A page under the header: gives the view that scrolls its content. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
