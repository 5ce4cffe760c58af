/*
 * RecyclerView adapter that shows ProfileGame entries in ProfileGameItem views. It also implements
 * DataAdapter, so generic list code can push data through notifyDataChanged and read it through
 * getData. Each new item view receives the button listener that is set at creation time, and each
 * bind stores the row's position on the model. Tapping a row logs a MobclickAgent event with the
 * game id and opens GameDetailActivity.
 */
package com.lanvinix.wallet.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welvivex.views.list.adapter.DataAdapter;
import com.lanvinix.wallet.domain.ProfileGame;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.game.ui.GameDetailActivity;
import com.lanvinix.wallet.user.view.ProfileGameItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfileGameAdapter extends RecyclerView.Adapter<ProfileGameAdapter.ProfileGameViewHolder>
        implements DataAdapter {
    /**
     * Backing list. getList returns this same instance, so callers that change it also change the
     * adapter's rows.
     */
    List<ProfileGame> games = new ArrayList<>();
    private Context context;
    private ButtonClickListener buttonListener;

    public ProfileGameAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only item views created after this call receive the listener, because onCreateViewHolder is
     * where it is passed on.
     */
    public void setOnButtonClick(ButtonClickListener listener) {
        this.buttonListener = listener;
    }

    @Override
    public ProfileGameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProfileGameItem item = new ProfileGameItem(context);
        item.setOnButtonClick(buttonListener);
        // The item is built in code, so its layout params may be missing. Either way, width is
        // forced to match the parent and height to wrap the content.
        ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
        if (layoutParams == null) {
            item.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return new ProfileGameViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ProfileGameViewHolder holder, int position) {
        final ProfileGame game = games.get(position);
        // Writes the current adapter position into the model before the view is bound to it.
        game.setItemPosition(position);
        ((ProfileGameItem) holder.itemView).setGameBean(game);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("game", game.getGameid());
                MobclickAgent.onEvent(context, "mgc_wallet_game_store_detail_enter_click", map);
                GameDetailActivity.start(context, game.getGameid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void notifyDataChanged(Object o, boolean clear) {
        // The object must be a List of ProfileGame; a non-List fails the cast here.
        setList((List<ProfileGame>) o, clear);
    }

    @Override
    public Object getData() {
        return this.getList();
    }

    /**
     * With clear true the rows are replaced, and with false the list is appended. The list must be
     * non-null, and each call redraws every row through notifyDataSetChanged.
     */
    public void setList(List<ProfileGame> list, boolean clear) {
        if (clear) {
            this.games.clear();
        }
        this.games.addAll(list);

        notifyDataSetChanged();
    }

    public List<ProfileGame> getList() {
        return this.games;
    }

    @Override
    public boolean isEmpty() {
        return this.games.isEmpty();
    }

    static class ProfileGameViewHolder extends RecyclerView.ViewHolder {
        ProfileGameViewHolder(View itemView) {
            super(itemView);
        }
    }
}
