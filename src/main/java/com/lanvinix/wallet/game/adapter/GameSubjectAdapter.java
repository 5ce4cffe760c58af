/*
 * Lays out a list of games followed by one footer row, so the item count is one more than the list
 * size and the footer sits at index games.size(). Game rows are IssueGameItem views made in code
 * and bound from the shared list; the footer text is picked from footerState, which setLoadState
 * sets before rebinding every row.
 */
package com.lanvinix.wallet.game.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.game.model.IssueGame;
import com.lanvinix.wallet.game.ui.view.IssueGameItem;
import com.lanvinix.wallet.ui.PlaceholderAdapter;
import com.lanvinix.wallet.viewholder.FootViewHolder;

import java.util.List;

/**
 * The games of a subject, one IssueGameItem row each (a tap on the row: onItemClick(position); a finished download:
 * the context's ButtonClickListener, if it is one), then a footer row whose text follows the load state
 * (0 more to load, 1 loading, 2 no more).
 */
public class GameSubjectAdapter extends PlaceholderAdapter {
    private static final int TYPE_GAME = 0;
    /**
     * Any value other than TYPE_GAME works; getItemViewType returns it only for the last position.
     */
    private static final int TYPE_FOOTER = 20;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * Held by reference, so the caller's changes show after a notify call.
     */
    private final List<IssueGame> games;
    private final OnItemClickListener listener;

    public GameSubjectAdapter(Context context, List<IssueGame> games, OnItemClickListener listener) {
        this.context = context;
        this.games = games;
        this.listener = listener;
    }

    static class GameViewHolder extends RecyclerView.ViewHolder {
        GameViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FootViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_footer, parent, false));
        }
        IssueGameItem item = new IssueGameItem(parent.getContext());
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The download callback is attached only when the context implements ButtonClickListener;
        // otherwise the item gets none.
        if (context instanceof ButtonClickListener) {
            item.setOnButtonClick((ButtonClickListener) context);
        }
        return new GameViewHolder(item);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootViewHolder) {
            // States other than 1 and 2 fall back to the load-more text.
            int text = footerState == 2 ? R.string.pull_no_more_data : footerState == 1 ? R.string.pull_loading : R.string.pull_load_more;
            ((FootViewHolder) holder).footText.setText(text);
            return;
        }
        IssueGameItem item = (IssueGameItem) holder.itemView;
        item.setGameBean(games.get(position));
        item.refreshTags();
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time instead of the bound position, so the index stays right after
                // rows move; NO_POSITION, a row being removed, is skipped.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onItemClick(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer; an empty game list still shows it.
        return games.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == games.size() ? TYPE_FOOTER : TYPE_GAME;
    }

    public void setLoadState(int state) {
        footerState = state;
        // Rebinds all rows, not just the footer.
        notifyDataSetChanged();
    }
}
