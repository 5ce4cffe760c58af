package com.welvivex.views.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

/**
 * A grid of item views laid out in rows (GridLayout), placed by layouts.
 */
public class GridLayoutList extends GridLayout {
    public GridLayoutList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
