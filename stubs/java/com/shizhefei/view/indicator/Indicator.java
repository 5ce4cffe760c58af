// Stand-in for shizhefei ViewPagerIndicator's Indicator (com.shizhefei.view, served by no registry): a row
// of tabs made by an adapter, one of them selected.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

public interface Indicator {
    void setAdapter(IndicatorAdapter adapter);

    /** Told when the user taps a tab that the click listener left alone. */
    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener);

    void setCurrentItem(int item);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    interface OnIndicatorItemClickListener {
        /** true keeps the tap from selecting the tab. */
        boolean onItemClick(View clickItemView, int position);
    }

    interface OnTransitionListener {
        /** selectPercent goes from 0 (not selected) to 1 (selected) as the pages move. */
        void onTransition(View view, int position, float selectPercent);
    }

    abstract class IndicatorAdapter {
        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);
    }
}
