/*
 * RecyclerView grid adapter for game categories: each cell shows a category name, and tapping it
 * opens GameListActivity for that category. Through DataAdapter, generic list code can read the
 * items as an Object and push new data back. Incoming data goes through setItems, which either
 * replaces or appends, then triggers a full redraw.
 */
package com.lanvinix.wallet.gameshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvivex.views.list.adapter.DataAdapter;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.bean.ClassifyListBean.ClassifyBean;
import com.lanvinix.wallet.gameshop.ui.GameListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏分类列表的adapter
 */
public class ClassifyRcyGridAdapter extends RecyclerView.Adapter<ClassifyRcyGridAdapter.ClassifyViewHolder> implements DataAdapter {

    /**
     * Never null; setItems copies incoming entries into this list rather than keeping the caller's
     * list.
     */
    private List<ClassifyBean> items = new ArrayList<>();

    @Override
    public Object getData() {
        return getItems();
    }

    @Override
    public void notifyDataChanged(Object data, boolean refresh) {

        // The Object must be a list of ClassifyBean; anything that is not a List fails the cast.
        setItems((List<ClassifyBean>) data, refresh);

    }

    @Override
    public ClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_classify_grid, parent, false);
        return new ClassifyViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(final ClassifyViewHolder holder, int position) {

        holder.tvClassifyName.setText(items.get(position).getTypename());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//游戏分类项点击

                // The position is read when the tap happens, not the one from binding, since items
                // can move in the meantime. NO_POSITION means the holder has no current slot, so
                // the tap is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION)
                    return;
                ClassifyBean type = items.get(adapterPosition);

                // The int typeid becomes a string by concatenation; the last three arguments are
                // passed as null.
                GameListActivity.start(v.getContext(), type.getTypename(), type.getTypeid() + "", null, null, null);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ClassifyBean> items, boolean refresh) {
        // refresh true replaces the list and false appends to it; duplicates are not filtered.
        if (refresh)
            this.items.clear();
        this.items.addAll(items);
        // Redraws every cell, because the change may be an append or a full replacement.
        notifyDataSetChanged();
    }

    public List<ClassifyBean> getItems() {
        return items;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    static class ClassifyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_classifyName)
        TextView tvClassifyName;

        ClassifyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
