package com.lanvinix.wallet;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A grid of LabelActivity whose cells are checked and unchecked (tags, creators to follow). getChecked() is indexed
 * like the data list.
 */
public abstract class CheckedGridAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected List<T> items;
    protected boolean[] checked;

    protected CheckedGridAdapter(Context context, List<T> items) {
        this.context = context;
        setData(items);
    }

    public void setData(List<T> items) {
        this.items = items;
        checked = new boolean[items == null ? 0 : items.size()];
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
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
