/*
 * Feeds a RecyclerView from a list of game beans kept in this adapter, and lets a generic list
 * loader read and fill that list through DataAdapter. Each row is a ListGameNewItem that receives
 * its bean when bound. Tapping a row logs an analytics event with the game id and opens the game
 * detail screen. The list is changed here only through updateItems, which also rebinds every row.
 */
package com.lanvinix.wallet.gameshop.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welvivex.views.list.adapter.DataAdapter;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.game.ui.GameDetailActivity;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.listener.GameBeanHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  class GameListAdapter extends RecyclerView.Adapter implements DataAdapter {
    /**
     * Live backing list: getGameList and getData return this same instance, so outside changes
     * alter the rows without any notify call.
     */
    List<GameBean> gameList = new ArrayList<>();

    @Override
    public Object getData() {
        return this.getGameList();
    }

    @Override
    public void notifyDataChanged(Object items, boolean refresh) {
        // refresh is passed as the clear flag, so true replaces the list and false appends.
        this.updateItems((List)items, refresh);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListGameNewItem itemView = new ListGameNewItem(parent.getContext());
        if (parent.getContext() instanceof ButtonClickListener) { // a finished download tells the screen (its reward)
            itemView.setOnButtonClick((ButtonClickListener) parent.getContext());
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Each row therefore fills the list's width
        // and is as tall as its content, whether or not the item view already had layout params.
        ViewGroup.LayoutParams p = itemView.getLayoutParams();
        if (p == null) {
            itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        } else {
            p.width = -1;
            p.height = -2;
        }

        return new GameItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GameItemViewHolder holder = (GameItemViewHolder) viewHolder;
        GameBean gameBean = (GameBean)this.gameList.get(position);
        // Stamps the bean with the row index it is being bound at.
        gameBean.setItemPosition(position);
        if (holder.itemView instanceof GameBeanHolder) {
            ((GameBeanHolder)holder.itemView).setGameBean(gameBean);
        }

        // A new listener is set on every bind so it captures this position's bean, not one left
        // over from an earlier binding of the recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String ,String > eventMap = new HashMap<String, String>();
                eventMap.put("game",gameBean.getGameid());

                MobclickAgent.onEvent(v.getContext(),"mgc_wallet_game_store_detail_enter_click",eventMap);
                GameDetailActivity.start(v.getContext(), gameBean.getGameid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.gameList.size();
    }

    /**
     * With 10 rows present and a 5-item list, clearing leaves 5 rows and appending gives 15. Both
     * cases end in a full rebind.
     */
    public void updateItems(List<GameBean> list, boolean clear) {
        if (clear) {
            this.gameList.clear();
        }

        this.gameList.addAll(list);
        this.notifyDataSetChanged();
    }

    public List<GameBean> getGameList() {
        return this.gameList;
    }

    @Override
    public boolean isEmpty() {
        return this.gameList.isEmpty();
    }

    static class GameItemViewHolder extends RecyclerView.ViewHolder {
        GameItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
