/*
 * Adds equal padding around every RecyclerView item: getItemOffsets writes the same spacing value
 * into all four sides of the offset rect, so neighbouring items end up two spacing widths apart.
 */
package com.lanvinix.wallet.gametrade;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    /**
     * Stays true when the one-argument constructor is used.
     */
    private boolean useTopSpacing = true;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpaceItemDecoration(int spacing, boolean useTopSpacing) {
        this.spacing = spacing;
        this.useTopSpacing = useTopSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        outRect.top = spacing;

        if (parent.getChildAdapterPosition(view) == 0) {
            if(useTopSpacing) {
                outRect.top = spacing;
            }else {
                outRect.left = spacing;
            }
        }
    }
}
