/*
 * Shows a list of GameBean rows as ListGameNewItem views, and when a row is tapped it logs an
 * analytics event and opens MyAccountListActivity for that game. Callers fill it through addGames,
 * either appending or replacing, and each change redraws the whole list with notifyDataSetChanged
 * rather than item-level notifications.
 */
package com.lanvinix.wallet.gametrade.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welvivex.views.list.adapter.DataAdapter;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.listener.GameBeanHolder;
import com.lanvinix.wallet.gameshop.ui.view.ListGameNewItem;
import com.lanvinix.wallet.gametrade.MyAccountListActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter over GameBean rows. The overridden getData(), notifyDataChanged(Object,
 * boolean) and isEmpty() forward to getGames, addGames and an emptiness check.
 */
public class GameListAdapter2 extends RecyclerView.Adapter
        implements DataAdapter {

    /**
     * Backing list read by getItemCount and onBindViewHolder; getGames returns this same instance,
     * so edits made through it skip the notify call in addGames.
     */
    List<GameBean> games = new ArrayList<>();

    @Override
    public Object getData() {
        return getGames();
    }

    @Override
    public void notifyDataChanged(Object o, boolean refresh) {
        // o must be a List of GameBean; refresh true replaces the current rows, false appends
        // them.
        addGames((List<GameBean>) o, refresh);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListGameNewItem v = new ListGameNewItem(parent.getContext());
        v.setTopVisiable(false);
        // Each row gets full parent width and content height, whether or not the item view already
        // carried layout params.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(params);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        return new GameViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GameViewHolder gameViewHolder = (GameViewHolder) holder;
        final GameBean gameBean = games.get(position);
        // The adapter position is written onto the bean on every bind, so it tracks where the row
        // was last drawn.
        gameBean.setItemPosition(position);


        // Item views that do not implement GameBeanHolder are not given the bean and keep whatever
        // they showed before.
        if (gameViewHolder.itemView instanceof GameBeanHolder) {
            ((GameBeanHolder) gameViewHolder.itemView).setGameBean(gameBean);
        }
        // Every bind sets a new listener that replaces the previous one, so a recycled row opens
        // the game it currently shows.
        gameViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("game", gameBean.getGameid());
                MobclickAgent.onEvent(v.getContext(), "mgc_wallet_game_store_detail_enter_click", params);
                MyAccountListActivity.startWithGame(v.getContext(), gameBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    /**
     * With clearFirst false the page is appended: 10 rows then a page of 7 gives 17. A null list
     * throws from addAll.
     */
    public void addGames(List<GameBean> games, boolean clearFirst) {
        if (clearFirst) {
            this.games.clear();
        }
        this.games.addAll(games);
        notifyDataSetChanged();
    }

    public List<GameBean> getGames() {
        return games;
    }

    @Override
    public boolean isEmpty() {
        return games.isEmpty();
    }

    public interface OnPositionClickListener {
        void onPositionClick(int position);
    }

    static class GameViewHolder extends RecyclerView.ViewHolder {
        GameViewHolder(View itemView) {
            super(itemView);
        }
    }
}
