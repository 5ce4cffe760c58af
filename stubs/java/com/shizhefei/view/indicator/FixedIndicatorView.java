// Stand-in for shizhefei ViewPagerIndicator's FixedIndicatorView (com.shizhefei.view, served by no registry),
// named by the guide screen's layout: the same row of tabs as ScrollIndicatorView, for tabs that fit.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;

public class FixedIndicatorView extends ScrollIndicatorView {
    public FixedIndicatorView(Context context) {
        super(context);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
