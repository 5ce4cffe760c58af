/*
 * Binds each cell from the creator list and lets a tap flip that cell's entry in the shared
 * checked array, which the caller reads back through getChecked().
 */
package com.lanvinix.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvinix.wallet.domain.GuidanceResultBean;

import java.util.List;

/**
 * The creators to follow on LabelActivity: avatar and name, a tap checks or unchecks the cell (the grid has no item
 * listener of its own).
 */
public class MemGridAdapter extends CheckedGridAdapter<GuidanceResultBean.LabelMems> {

    public MemGridAdapter(Context context, List<GuidanceResultBean.LabelMems> mems) {
        super(context, mems);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_label_mem, parent, false);
        GuidanceResultBean.LabelMems mem = items.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(mem.getName());
        GlideHelper.withContext(context).load(mem.getAvatar()).placeholder(R.mipmap.default_avatar)
                .into((ImageView) view.findViewById(R.id.iv_avatar));
        // Set on every bind, since a recycled view may still show another cell's state.
        view.setActivated(checked[position]);
        // Replaced on each bind so it holds the current position. The tap updates the array and
        // this view only, without redrawing the grid.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked[position] = !checked[position];
                v.setActivated(checked[position]);
            }
        });
        return view;
    }
}
