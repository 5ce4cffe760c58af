/*
 * Feeds a RecyclerView with download-task rows, each a DownManagerPbLayoutView that renders one
 * TasksManagerModel. Data comes in through the DataAdapter contract: notifyDataChanged replaces
 * the whole list, and getData, getList and getItems all hand back that same live list. layoutType
 * is fixed at construction and passed to every bound row.
 */
package com.lanvinix.wallet.gameshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvivex.views.list.adapter.DataAdapter;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.lanvinix.wallet.gameshop.ui.view.DownManagerPbLayoutView;

import java.util.LinkedList;
import java.util.List;

public class DownLoadListAdapter extends RecyclerView.Adapter implements DataAdapter {
    /**
     * This list is shared with callers without copying, so a caller that edits it changes what the
     * next bind shows.
     */
    List<TasksManagerModel> items = new LinkedList<>();
    private int layoutType;
    @Override
    public Object getData() {
        return getItems();
    }

    @Override
    public void notifyDataChanged(Object data, boolean isRefresh) {
        // data must be a List of TasksManagerModel; any other object type throws
        // ClassCastException on this cast.
        this.replaceItems((List<TasksManagerModel>) data,isRefresh);
    }

    public DownLoadListAdapter(int layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_down_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Rows are recycled, so each bind points the view at this position's task and layoutType
        // again, then gives it this adapter.
        viewHolder.downManagerPbView.bindTask(items.get(position),layoutType);
        viewHolder.downManagerPbView.setAdapter(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<TasksManagerModel> getList() {
        return items;
    }

    /**
     * isRefresh is ignored: every call clears and refills. If gift is this adapter's own list,
     * clearing first empties it and nothing is added back.
     */
    public void replaceItems(List<TasksManagerModel> gift, boolean isRefresh) {
        items.clear();
        items.addAll(gift);
        notifyDataSetChanged();
    }

    public List<TasksManagerModel> getItems() {
        return items;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.downManagerPbView)
        DownManagerPbLayoutView downManagerPbView;

        ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }

    }
}
