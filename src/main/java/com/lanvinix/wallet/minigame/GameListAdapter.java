/*
 * Backs a vertical list of mini-games: each row shows a name, a play count, promotional text and
 * an icon, plus an open button. Rows are recycled through a view holder kept as the view's tag,
 * and every bind rewrites each field so no value carries over from the previous row. Every open
 * button makes the same ShareHelper.openGameBox call, whichever game the row shows.
 */
package com.lanvinix.wallet.minigame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.MinigameResultBean;
import com.lanvinix.wallet.util.ShareHelper;

import java.util.List;

public class GameListAdapter extends BaseAdapter {

    private List<MinigameResultBean.GameListModel> games;
    private Context context;


    public GameListAdapter(Context context, List<MinigameResultBean.GameListModel> list) {
        this.context = context;
        this.games = list;
    }

    @Override
    public int getCount() {
        // Both branches return the list size; the list must be non-null or this throws.
        if (games.size() > 0) {
            return games.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameListViewHolder listViewHolder = null;
        View view = null;
        if (convertView == null) {
            listViewHolder = new GameListViewHolder();
            view = View.inflate(context, R.layout.mini_game_more_list, null);
            listViewHolder.nameText = view.findViewById(R.id.tv_game_name);
            listViewHolder.fractionText = view.findViewById(R.id.textView_game_Fraction);
            listViewHolder.descText = view.findViewById(R.id.tv_game_desc);
            listViewHolder.iconView = view.findViewById(R.id.iv_game_icon);
            listViewHolder.openButton = view.findViewById(R.id.open_btn);
            view.setTag(listViewHolder);
        } else {
            view = convertView;
            listViewHolder = (GameListViewHolder) view.getTag();
        }

        MinigameResultBean.GameListModel bannerModel = games.get(position);
        listViewHolder.nameText.setText(bannerModel.getName());
        // Concatenating with an empty string turns the play count into text; if an int were passed
        // straight to setText, it would be read as a string resource id instead.
        listViewHolder.fractionText.setText(bannerModel.getPlay_num() + "");
        listViewHolder.descText.setText(bannerModel.getPublicity());

        Glide.with(context).load(bannerModel.getIcon()).into(listViewHolder.iconView);
        // The listener is set again on every bind because the button is recycled across rows; it
        // ignores the row and always opens the game box.
        listViewHolder.openButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShareHelper.openGameBox();
            }
        });

        return view;
    }


    class GameListViewHolder {
        TextView nameText;
        TextView fractionText;
        TextView descText;
        ImageView iconView;
        Button openButton;
    }
}
