/*
 * Shows a list of GameBean entries as square cells, each with a name, a description and a cover
 * image, and reports taps back through OnGameClickListener by position. onCreateViewHolder
 * inflates the cell layout, onBindViewHolder sizes the cell from the screen width and fills it,
 * and getItemCount reads the list the caller passed in. Later changes to that list show up only
 * after the caller notifies the adapter.
 */
package com.lanvinix.wallet.gametrade.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.ui.PlaceholderAdapter;

import java.util.List;

public class GameListAdapter extends PlaceholderAdapter {

    private List<GameBean> games;
    private Context context;

    private OnGameClickListener listener;

    private GameItemViewHolder viewHolder;

    public GameListAdapter(Context context, List<GameBean> games, OnGameClickListener listener) {
        this.context = context;
        this.games = games;
        this.listener = listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gametrade_item_game,null);

        viewHolder = new GameItemViewHolder(view);

        parent.getWidth();

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // two square cells per row, minus four 10dp gaps
        int itemWidth = (DensityUtils.getScreenWidth(context) -4*DensityUtils.dip2px(context,10.0F))/ 2;

        final GameItemViewHolder gameHolder  = (GameItemViewHolder)holder;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gameHolder.gameLayout.getLayoutParams();
        params.height=itemWidth;
        params.width=itemWidth;



        gameHolder.gameLayout.setLayoutParams(params);

        gameHolder.nameView.setText(games.get(position).getGamename());
        gameHolder.titleView.setText(games.get(position).getDesc());
        // Cover loading is skipped for an empty or null icon URL, so a recycled cell keeps
        // whatever image its layout or a previous bind gave it.
        if(!TextUtils.isEmpty(games.get(position).getIcon())) {
            Picasso.with(context).load(games.get(position).getIcon()).placeholder(R.mipmap.dummy_token_0).into(gameHolder.coverView);
        }
        gameHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the bound position, not a GameBean, so the listener must index the same
                // list it gave the constructor.
                listener.onGameClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items rather than failing.
        return games==null?0:games.size();
    }

    static class GameItemViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private TextView titleView;
        private ImageView coverView;

        private RelativeLayout gameLayout;
      View rootView;
        public GameItemViewHolder(View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.tv_game_name);
            titleView=itemView.findViewById(R.id.tv_game_title);
            coverView=itemView.findViewById(R.id.iv_game_cover);
            gameLayout = itemView.findViewById(R.id.rl_game);
            rootView=itemView;
        }
    }

    /**
     * Receives the index of the tapped cell in the games list.
     */
    public interface OnGameClickListener{
        void onGameClick(int position);
    }
}
