/*
 * Binds each tag's name into a text cell whose activated state follows the shared checked array;
 * flips go through toggle().
 */
package com.lanvinix.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvinix.wallet.domain.GuidanceResultBean;

import java.util.List;

/**
 * The interest tags of LabelActivity: one cell per tag, shown activated (blue) while checked.
 */
public class TagGridAdapter extends CheckedGridAdapter<GuidanceResultBean.LabelTag> {

    public TagGridAdapter(Context context, List<GuidanceResultBean.LabelTag> tags) {
        super(context, tags);
    }

    /**
     * Position must lie inside the list. notifyDataSetChanged redraws the grid so the cell shows
     * its new state.
     */
    public void toggle(int position) {
        checked[position] = !checked[position];
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cell layout's root must be a TextView for this cast to succeed.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_label_tag, parent, false));
        view.setText(items.get(position).getName());
        view.setActivated(checked[position]);
        return view;
    }
}
