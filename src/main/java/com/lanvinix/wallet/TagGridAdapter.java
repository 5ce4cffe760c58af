package com.lanvinix.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvinix.wallet.domain.GuidanceResultBean;

import java.util.List;

/**
 * The interest tags of LabelActivity: one cell per tag, shown activated (blue) while checked. getChecked() is
 * indexed like the data list.
 */
public class TagGridAdapter extends BaseAdapter {
    private final Context context;
    private List<GuidanceResultBean.LabelTag> tags;
    private boolean[] checked;

    public TagGridAdapter(Context context, List<GuidanceResultBean.LabelTag> tags) {
        this.context = context;
        setData(tags);
    }

    public void setData(List<GuidanceResultBean.LabelTag> tags) {
        this.tags = tags;
        checked = new boolean[tags == null ? 0 : tags.size()];
    }

    public void toggle(int position) {
        checked[position] = !checked[position];
        notifyDataSetChanged();
    }

    public boolean[] getChecked() {
        return checked;
    }

    @Override
    public int getCount() {
        return checked.length;
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_label_tag, parent, false));
        view.setText(tags.get(position).getName());
        view.setActivated(checked[position]);
        return view;
    }
}
