/*
 * Binds mini-game models to grid cells that show each game's icon, loaded by Glide, and its name.
 * Views are recycled through a holder stored as the cell's tag, so findViewById runs only when a
 * cell is first inflated.
 */
package com.lanvinix.wallet.minigame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.MinigameResultBean;

import java.util.List;

public class GameGridAdapter extends BaseAdapter {

    private List<MinigameResultBean.GameListModel> games;
    private Context context;

    /**
     * The list is kept as passed and must be non-null, since getCount reads its size.
     */
    public GameGridAdapter(Context context, List<MinigameResultBean.GameListModel> list) {
        this.context = context;
        this.games = list;
    }
    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameGridViewHolder viewHolder = null;
        // A null convertView means no recycled cell is available; otherwise the holder attached at
        // inflation is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_minigame_grid, null);
            viewHolder = new GameGridViewHolder();
            viewHolder.iconView = convertView.findViewById(R.id.image_view);
            viewHolder.nameText = convertView.findViewById(R.id.text_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GameGridViewHolder) convertView.getTag();
        }
        MinigameResultBean.GameListModel bannerModel = games.get(position);
        // Glide replaces any earlier request on the same ImageView, so a late result for the
        // previous row does not overwrite this icon.
        Glide.with(context).load(bannerModel.getIcon()).into(viewHolder.iconView);
        viewHolder.nameText.setText(bannerModel.getName());
        return convertView;
    }

    class GameGridViewHolder {
        ImageView iconView;
        TextView nameText;
    }
}
