/*
 * Drives a sectioned game-trade list: up to four optional header rows (grid layout, banner
 * carousel, hot games grid, new games grid) in that fixed order, then one row per GameBean in
 * games. Section lists arrive through setSectionList, and the paged game list arrives through
 * updateGames or the DataAdapter methods. getItemCount and getItemViewType both derive row
 * positions from which section lists are present, so the two must change together. Grid rows bind
 * nested GameListAdapters, and taps open AccountTradeListActivity for the chosen game.
 */
package com.lanvinix.wallet.gametrade.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.welvivex.log.Logger;
import com.welvivex.utils.DensityUtils;
import com.welvivex.views.list.adapter.DataAdapter;
import com.welvivex.views.grid.GridLayoutList;
import com.lanvinix.wallet.App;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.bean.BannerBean;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.ui.view.ListGameItem;
import com.lanvinix.wallet.gametrade.AccountTradeListActivity;
import com.lanvinix.wallet.gametrade.SpaceItemDecoration;
import com.lanvinix.wallet.gametrade.ui.fragment.TradeGameFragment;
import com.youth.banner.Banner;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GameTradeRcyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DataAdapter {

    /**
     * View type ids. The first four also serve as the section keys passed to setSectionList, and
     * TYPE_LIST_ITEM marks every row after the sections.
     */
    public static final int TYPE_GRID_LAYOUT = 0;
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_HOT_GRID = 2;
    public static final int TYPE_NEW_GRID = 3;
    public static final int TYPE_LIST_ITEM = 4;

    List<BannerBean> banners;
    List<GameBean> hotGames;
    List<GameBean> newGames;
    List<GameBean> gridLayoutGames;
    /**
     * Never reassigned in this class, only cleared and appended by updateGames, so getItemCount
     * calls size() without a null check.
     */
    List<GameBean> games=new ArrayList<>();

    /**
     * Each flag is 1 when its section takes a row and 0 otherwise. They are recomputed on every
     * getItemCount and getItemViewType call, so they only cache the last computation.
     */
    int hasGridLayoutSection;
    int hasBannerSection;
    int hasHotSection;
    int hasNewSection;

    private PtrClassicFrameLayout ptrLayout;

    private TradeGameFragment fragment;

    @Override
    public Object getData() {
        // Hands the paging helper the adapter's own games list.
        return getGames();
    }

    @Override
    public void notifyDataChanged(Object data, boolean refresh) {
        // The data object is cast unchecked to List<GameBean>; refresh true replaces the rows and
        // false appends them.
        updateGames((List<GameBean>) data,refresh);
    }

    /**
     * Adapter position of the banner row as seen at its last bind; null until a banner has been
     * bound.
     */
    private Integer bannerPosition = null;

    public GameTradeRcyAdapter(TradeGameFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Field initialisers run before the constructor body, so the banner height is fixed from the
     * screen width once per adapter. A 1080px screen gives 1080 * 9 / 16 = 607px with integer
     * division.
     */
    int screenWidth = DensityUtils.getScreenWidth(App.getInstance());
    int bannerHeight = screenWidth * 9 / 16;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewholder = null;

        switch (viewType) {
            case TYPE_GRID_LAYOUT: {
                viewholder = new GridLayoutViewHolder(layoutInflater.inflate(R.layout.adapter_rec_gridlyout, parent, false));
                break;
            }
            case TYPE_BANNER: {
                View bannerView = layoutInflater.inflate(R.layout.adapter_gametrade_banner, parent, false);
                BannerViewHolder bannerViewHolder = new BannerViewHolder(bannerView);

                // The 16:9 height goes onto the banner's own layout params when it has them;
                // otherwise the whole inflated row gets full width and that height.
                ViewGroup.LayoutParams bannerLayoutParams = bannerViewHolder.banner.getLayoutParams();

                if (bannerLayoutParams == null) {
                    bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
                } else {
                    bannerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    bannerLayoutParams.height = bannerHeight;
                }

                viewholder = bannerViewHolder;
                break;
            }
            case TYPE_HOT_GRID: {
                viewholder = new GridViewHolder(layoutInflater.inflate(R.layout.adapter_gametrade_grid, parent, false));
                break;
            }
            case TYPE_NEW_GRID: {
                viewholder = new GridViewHolder(layoutInflater.inflate(R.layout.adapter_gametrade_grid, parent, false));
                break;
            }
            case TYPE_LIST_ITEM: {

                // ListGameItem is built in code rather than inflated against parent, so it may
                // have no layout params, hence the null check. The MATCH_PARENT width makes the
                // row span the list.
                View listView = new ListGameItem(parent.getContext());
                listView.setBackgroundResource(R.color.bg_common);

                ViewGroup.LayoutParams params = listView.getLayoutParams();
                if (params == null) {
                    listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                viewholder = new ListGameItemViewHolder(listView);
                break;
            }
            default:
                break;
        }

        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Hot and new sections share GridViewHolder, so the row's view type decides which list,
        // title and click target are bound.
        if (holder instanceof GridViewHolder) {
            switch (getItemViewType(position)) {
                case TYPE_HOT_GRID: {
                    final GridViewHolder hotHolder = (GridViewHolder) holder;

                    // A fresh two-column manager and GameListAdapter are attached on every bind,
                    // so the nested grid shows the hotGames list stored at bind time.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(fragment.getContext(), 2);

                    hotHolder.rec_game_grid.setLayoutManager(gridLayoutManager);

                    hotHolder.tv_game_type.setText("热门游戏");

                    hotHolder.rec_game_grid.setAdapter(new GameListAdapter(fragment.getContext()
                            , hotGames
                            , new GameListAdapter.OnGameClickListener() {
                        @Override
                        public void onGameClick(int position) {
                            AccountTradeListActivity.start(fragment.getContext(), hotGames.get(position).getGameid(),hotGames.get(position).getGamename());
                        }
                    }));

                    Logger.e("xiaoming", "时下热门 onbind ");
                    break;
                }
                // Reached only for TYPE_NEW_GRID, the one other type that creates a
                // GridViewHolder.
                default: {

                    final GridViewHolder newHolder = (GridViewHolder) holder;

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(fragment.getContext(), 2);

                    newHolder.rec_game_grid.setLayoutManager(gridLayoutManager);

                    newHolder.tv_game_type.setText("新品推荐");
                    newHolder.rec_game_grid.setAdapter(new GameListAdapter(fragment.getContext()
                            , newGames
                            , new GameListAdapter.OnGameClickListener() {
                        @Override
                        public void onGameClick(int position) {
                            AccountTradeListActivity.start(fragment.getContext(), newGames.get(position).getGameid(),newGames.get(position).getGamename());
                        }
                    }));
                    Logger.e("xiaoming", "时下热门 onbind ");
                    break;
                }

            }
        } else if (holder instanceof BannerViewHolder) {


            final BannerViewHolder bannerHolder = (BannerViewHolder) holder;
            // URLs and titles are collected in banners order, so the index the carousel reports on
            // click maps straight back into banners.
            ArrayList<String> bannerUrls = new ArrayList<>();
            List<String> bannerTitles = new ArrayList<>();

            // Only reached with a non-empty banners list, because getItemViewType yields
            // TYPE_BANNER only then.
            for (BannerBean bannerData : banners) {
                bannerUrls.add(bannerData.getPic());
                bannerTitles.add(bannerData.getTitle());
            }

            bannerHolder.banner.setBannerStyle(5);
            bannerHolder.banner.setIndicatorGravity(7);
            bannerHolder.banner.setDelayTime(2000);
            bannerHolder.banner.setImages(bannerUrls);
            bannerHolder.banner.setBannerTitles(bannerTitles);
            // The loader casts each image entry to String, which holds because setImages receives
            // the URL list built above.
            bannerHolder.banner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    Picasso.with(context).load((String) path).into(imageView);
                }
            });
            bannerHolder.banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                    // Prefers the ad id, falls back to the iOS id, and does nothing when both are
                    // empty.
                    if (!TextUtils.isEmpty(banners.get(position).getAdid())) {
                        AccountTradeListActivity.start(fragment.getContext(),banners.get(position).getAdid(),banners.get(position).getName());
                    } else if(!TextUtils.isEmpty(banners.get(position).getIosid())){
                        AccountTradeListActivity.start(fragment.getContext(),banners.get(position).getIosid(),banners.get(position).getName());
                    }
                }
            });
            bannerHolder.banner.start();
            bannerPosition = bannerHolder.getAdapterPosition();
        }
    }

    public Integer getBannerPosition() {
        // A banner position from an earlier bind is hidden once banners is null, but an empty
        // banners list still returns the stored value.
        return banners == null ? null : bannerPosition;
    }

    @Override
    public int getItemCount() {

        // Counts one row per present section plus one per game, and sets the section flags along
        // the way; banners must also be non-empty. Example: banners with 3 entries, hotGames set,
        // gridLayoutGames and newGames null, and 5 games gives 0 + 1 + 1 + 0 + 5 = 7.
        int count = (hasGridLayoutSection = (gridLayoutGames != null ? 1 : 0))
                + ((hasBannerSection = (banners != null && !banners.isEmpty() ? 1 : 0))
                + ((hasHotSection = (hotGames != null ? 1 : 0))
                + ((hasNewSection = (newGames != null ? 1 : 0))
                + games.size())));

        return count;

    }

    @Override
    public int getItemViewType(int position) {

        // Compares position against a running total of present sections in row order. With the
        // example from getItemCount, position 0 is TYPE_BANNER, 1 is TYPE_HOT_GRID, and 2 to 6 are
        // TYPE_LIST_ITEM.
        hasGridLayoutSection = (gridLayoutGames != null ? 1 : 0);
        if ((position < hasGridLayoutSection))
            return TYPE_GRID_LAYOUT;

        hasBannerSection = (banners != null && !banners.isEmpty() ? 1 : 0);
        if ((position < hasGridLayoutSection + hasBannerSection))
            return TYPE_BANNER;

        // An empty but non-null hot, new or grid-layout list still takes a row; only banners is
        // checked for emptiness.
        hasHotSection = (hotGames != null ? 1 : 0);
        if (position < hasGridLayoutSection + hasBannerSection + hasHotSection)
            return TYPE_HOT_GRID;

        hasNewSection = (newGames != null ? 1 : 0);
        if (position < hasGridLayoutSection + hasBannerSection + hasHotSection + hasNewSection)
            return TYPE_NEW_GRID;


        return TYPE_LIST_ITEM;
    }

    /**
     * Replaces one section's list, keyed by a TYPE_ constant, then picks the smallest notification
     * that keeps rows consistent. Passing null removes the section. An unrecognised type changes
     * nothing, but it still ends in a full refresh when the fragment is set, because no visible
     * holder matches.
     */
    public void setSectionList(List list, int type) {
        // Taken before the assignment because getItemCount depends on the section list being
        // changed.
        int oldCount = getItemCount();
        switch (type) {
            case TYPE_GRID_LAYOUT: {

                gridLayoutGames = (List<GameBean>) list;
                break;
            }
            case TYPE_HOT_GRID: {
                hotGames = list;
                break;
            }
            case TYPE_NEW_GRID: {
                newGames = list;
                break;
            }
            case TYPE_BANNER: {
                banners = (List<BannerBean>) list;
                break;
            }
        }

        // Without a fragment nothing is notified, so the caller must refresh the list itself.
        if (fragment != null) {
            // The fragment's RecyclerView must use a LinearLayoutManager or a subclass such as
            // GridLayoutManager, or this cast throws.
            LinearLayoutManager llm = (LinearLayoutManager) fragment.getRecyclerView().getLayoutManager();
            int first = llm.findFirstVisibleItemPosition();
            int last = llm.findLastVisibleItemPosition();
            int vCount = last - first + 1;
            // findFirstVisibleItemPosition returns -1 when nothing is laid out, so there is no
            // visible row to target.
            if (first < 0 || vCount <= 0) {
                notifyDataSetChanged();
                return;
            }

            // A section was added or removed, so rows shifted and everything is refreshed.
            if (getItemCount() != oldCount) {
                notifyDataSetChanged();
                return;
            }

            // refresh only the visible holder of the changed section, or everything if it is not on screen
            for (; first <= last; ++first) {
                RecyclerView.ViewHolder holder = fragment.getRecyclerView().findViewHolderForAdapterPosition(first);
                if (type == TYPE_GRID_LAYOUT && holder instanceof GridLayoutViewHolder) {
                    notifyItemChanged(first);
                    break;
                } else if (type == TYPE_BANNER && holder instanceof BannerViewHolder) {
                    notifyItemChanged(first);
                    break;
                } else if (type == TYPE_HOT_GRID && holder instanceof GridViewHolder && getItemViewType(first) == TYPE_HOT_GRID) {
                    notifyItemChanged(first);
                    break;
                } else if (type == TYPE_NEW_GRID && holder instanceof GridViewHolder && getItemViewType(first) == TYPE_NEW_GRID) {
                    notifyItemChanged(first);
                    break;
                }
            }

            // first ends at last + 1 only when the loop finished without a break.
            if (first > last) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * With isRefresh the old rows are dropped before appending; otherwise the new page is added
     * after them. games must be non-null because ArrayList.addAll throws on null, and every call
     * ends in a full notifyDataSetChanged.
     */
    public void updateGames(List<GameBean> games, boolean isRefresh) {
        if (isRefresh) {
            this.games.clear();
        }
        this.games.addAll(games);
        notifyDataSetChanged();
    }

    public List<GameBean> getGames() {
        // Returns the adapter's own list, so changes made by the caller alter the rows without any
        // notification.
        return games;
    }

    @Override
    public boolean isEmpty() {
        // True only when no section is present and no games are loaded. It uses the same presence
        // rules as getItemCount, so it agrees with a count of zero.
        int count = (gridLayoutGames !=null?1:0);
        count = (banners !=null&&!banners.isEmpty() ? count + 1 : count);
        count = (hotGames !=null?count + 1 : count);
        count = (newGames !=null?count + 1 : count);
        count = (games != null && games.size() > 0 ? count + 1 : count);
        return count==0;
    }




    static class GridLayoutViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_game_type)
        TextView tv_game_type;
        @BindView(R.id.gdl_list)
        GridLayoutList gdlList;

        GridLayoutViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    /**
     * Its binding fills banner before the constructor returns, so onCreateViewHolder can read the
     * banner's layout params right away.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.banner)
        public Banner banner;

        BannerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rec_game_grid)
        RecyclerView rec_game_grid;

        @BindView(R.id.tv_game_type)
        TextView tv_game_type;

        GridViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Added once per holder in the constructor. onBindViewHolder replaces the nested
            // adapter on every bind, and adding the decoration there would stack another 20px gap
            // each time.
            SpaceItemDecoration decoration = new SpaceItemDecoration(20, false);
            rec_game_grid.addItemDecoration(decoration);
        }
    }

    /**
     * Holds the same views as LineGridViewHolder, but its nested grid gets three columns, set once
     * at construction.
     */
    static class OutLineGridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_hot_photo)
        ImageView ivHotPhoto;
        @BindView(R.id.igv_refresh)
        ImageView igvRefresh;
        @BindView(R.id.rec_game_grid)
        RecyclerView recyclerView;

        OutLineGridViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        }
    }

    static class LineGridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_hot_photo)
        ImageView ivHotPhoto;
        @BindView(R.id.igv_refresh)
        ImageView igvRefresh;
        @BindView(R.id.rec_game_grid)
        RecyclerView recyclerView;


        LineGridViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
        }
    }

    static class ListGameItemViewHolder extends RecyclerView.ViewHolder {

        ListGameItemViewHolder(View view) {
            super(view);
        }
    }
}
