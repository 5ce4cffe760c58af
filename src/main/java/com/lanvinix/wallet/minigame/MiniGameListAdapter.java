/*
 * Backs the mini-game home list: row 0 is a banner of pictures, and each later row is a game
 * category with a title, a grid of its games and a conditional "more" link. Positions are shifted
 * by one, so row n shows category n-1. Clicks on banner pictures and grid cells all open the game
 * box through ShareHelper, while the more link starts MiniMoreActivity with the category's id and
 * name.
 */
package com.lanvinix.wallet.minigame;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.MinigameResultBean;
import com.lanvinix.wallet.util.ShareHelper;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class MiniGameListAdapter extends BaseAdapter implements com.youth.banner.listener.OnBannerListener {

    private List<MinigameResultBean.GamesModel> games;
    private GameGridAdapter gridAdapter;
    private Banner banner;
    private List<MinigameResultBean.BannerModel> banners;
    private Context context;

    /**
     * Both lists must be non-null: getCount reads games, and building the banner row iterates
     * banners.
     */
    public MiniGameListAdapter(Context context, MinigameResultBean list) {
        this.context = context;
        this.games = list.getGames();
        this.banners = list.getBanners();
    }

    @Override
    public int getCount() {
        // With no categories, no rows are returned, so the banner is hidden too; otherwise one
        // extra row holds the banner. Example: 3 categories give 4 rows, and row 2 maps to
        // games[1].
        if (games.size() > 0) {
            return games.size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return banners;
        }
        return games.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 0 is the banner and type 1 a category row; because getViewTypeCount returns 2, the
     * ListView only passes back a convertView of the same type, so the tag casts below match the
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BannerViewHolder bannerViewHolder = null;
        GameRowViewHolder viewHolder = null;
        if (convertView == null) {
            if (position == 0) {
                bannerViewHolder = new BannerViewHolder();
                convertView = View.inflate(context, R.layout.item_minigame_banner, null);
                banner = convertView.findViewById(R.id.banner);
                // The banner is set up only when its view is first inflated, so a recycled banner
                // view keeps the picture URLs it was built with.
                banner.setImageLoader(new BannerImageLoader());
                banner.setOnBannerListener(MiniGameListAdapter.this);
                bannerViewHolder.banner = banner;
                List<String> urls = new ArrayList<>();
                for (int i = 0; i < banners.size(); i++) {
                    String url = banners.get(i).getPic();
                    urls.add(url);
                }
                bannerViewHolder.banner.setImages(urls);
                bannerViewHolder.banner.start();
            } else {
                viewHolder = new GameRowViewHolder();
                convertView = View.inflate(context, R.layout.item_minigame_list, null);
                viewHolder.title = convertView.findViewById(R.id.title);
                viewHolder.gridView = convertView.findViewById(R.id.gridviewProcess);
                viewHolder.moreButton = convertView.findViewById(R.id.more_textview);
                viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ShareHelper.openGameBox();
                    }
                });
                convertView.setTag(viewHolder);
            }
        } else {
            if (position == 0) {
                bannerViewHolder = (BannerViewHolder) convertView.getTag();
            } else {
                viewHolder = (GameRowViewHolder) convertView.getTag();
            }
        }
        if (position != 0) {
            final MinigameResultBean.GamesModel game = games.get(position - 1);
            viewHolder.title.setText(game.getName());
            // A new grid adapter is created on every bind, so each category's grid is rebuilt from
            // its current game list.
            gridAdapter = new GameGridAdapter(context, game.getGameList());
            viewHolder.gridView.setAdapter(gridAdapter);
            int count = game.getCount();
            // The link shows only when the category reports more than 8 games: 9 shows it and 8
            // hides it. INVISIBLE keeps the link's space in the layout.
            if (count > 8) {
                viewHolder.moreButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.moreButton.setVisibility(View.INVISIBLE);
            }
            viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // MiniMoreActivity casts GameType back to a String and parses it as an
                    // integer, so the id must be integer text.
                    Intent intent = new Intent(context, MiniMoreActivity.class);
                    intent.putExtra("GameType", game.getId());
                    intent.putExtra("GameTitle", game.getName());
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    @Override
    public void OnBannerClick(int position) {
        ShareHelper.openGameBox();
    }

    class GameRowViewHolder {
        TextView title;
        NoScrollGridView gridView;
        TextView moreButton;
    }

    class BannerViewHolder {
        Banner banner;
    }

    /**
     * Loads each banner entry, one of the URL strings passed to setImages, into its ImageView with
     * Glide.
     */
    public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }

    }

}
