/*
 * Supplies one text row per string to a list widget, writing the string into the textname TextView
 * of R.layout.act_item_popu_list.
 */
package com.lanvinix.wallet.gametrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvinix.wallet.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {
    /**
     * Replaced on every getView call, so it only ever holds the last row's TextView.
     */
    private PopupItemHolder holder;
    private Context context; // 运行上下文
    private List<String> items; // 列表项文字

    // 构造器
    public StringListAdapter(Context context, List<String> users) {
        this.context = context;
        this.items = users;
    }

    @Override
    public int getCount() {
        // Reads the list given to the constructor, so later edits to that list change the count.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 加载布局为一个视图
        holder = new PopupItemHolder();
        if (convertView == null) {
            // Only new rows are inflated, and recycled views just get new text; inflating with a
            // null parent drops the XML root's layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.act_item_popu_list, null);
        }
        holder.textView = convertView.findViewById(R.id.textname);
        holder.textView.setText(items.get(position));

        return convertView;
    }

    private class PopupItemHolder {
        private TextView textView;
    }
}
