/*
 * Base RecyclerView adapter that hands view creation and binding to subclasses through createItem
 * and bindItem, and connects item taps to one shared ItemClickListener. Holders must extend the
 * inner ItemViewHolder, whose constructor reads the listener. So setItemListener has to be called
 * before holders are created, and holders built earlier get no click handlers.
 */
package com.lanvinix.wallet.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可以响应item点击的适配器
 *
 */
public abstract class ClickableAdapter<VH extends ClickableAdapter.ItemViewHolder> extends RecyclerView.Adapter {

    private ItemClickListener itemListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Unchecked cast: every holder passed here must be the VH type that createItem returned.
        bindItem((VH) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The second argument of createItem receives the view type, not an adapter position.
        return createItem(parent, viewType);
    }

    /**
     * 设置item点击监听
     * @param listener
     */
    public void setItemListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    public abstract void bindItem(VH holder, int position);

    public abstract VH createItem(ViewGroup parent, int position);

    @Override
    public abstract int getItemCount();

    public class ItemViewHolder extends RecyclerView.ViewHolder{

        public ItemViewHolder(View itemView) {
            super(itemView);
            if (null != itemListener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition is read at click time, so the position matches where
                        // the holder currently sits in the layout.
                        int position = getLayoutPosition();
                        itemListener.onItemClick(itemView, position);

                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = getLayoutPosition();
                        itemListener.onItemLongClick(itemView, position);
                        return false;
                    }
                });
            }
        }
    }
}
