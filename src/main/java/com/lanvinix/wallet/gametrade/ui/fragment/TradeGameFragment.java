/*
 * Shows the trade centre: a pull-to-refresh RecyclerView whose GameTradeRcyAdapter has a banner
 * section and two game grids, hot and new. On first creation it puts cached banners into the list,
 * then refreshAll posts three requests: banners, hot games and new games. Each response fills only
 * its own adapter section. Game results are mapped into GameBean items, and banner results are
 * also saved to the cache for the next start. Pulling down repeats refreshAll, and the game
 * requests stop the spinner when they finish.
 */
package com.lanvinix.wallet.gametrade.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivex.views.list.loader.ListLoader;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.TradeGameRequestBean;
import com.lanvinix.wallet.domain.TradeGameResultBean;
import com.lanvinix.wallet.gameshop.api.GameApi;
import com.lanvinix.wallet.gameshop.animator.ListItemAnimator;
import com.lanvinix.wallet.gameshop.bean.BannerBean;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.ui.fragment.AutoLazyFragment;
import com.lanvinix.wallet.gametrade.adapter.GameTradeRcyAdapter;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.CacheUtil;
import com.lanvinix.wallet.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 游戏交易中心
 */

public class TradeGameFragment extends AutoLazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TYPE_KEY = "type";
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private ListLoader<List<GameBean>> pageLoader;
    GameTradeRcyAdapter adapter;

    public static TradeGameFragment newInstance() {
        TradeGameFragment fragment = new TradeGameFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The layout is set and the views set up only here, the first time the lazy fragment
        // builds its view.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_gametrade);
        setupViews();
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.white), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupViews() {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new ListItemAnimator());
        // The adapter gets the fragment itself, so it can call back into loadGames or
        // getRecyclerView.
        adapter = new GameTradeRcyAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Cached banners are put in before the network calls so the banner section has content
        // while the requests run; a successful banner response replaces it.
        loadCachedBanners();
        refreshAll();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 加载游戏
     */
    public void loadGames(final int type) {
        // type chooses both the request flag and the adapter section that receives the result:
        // TYPE_HOT_GRID sets hot to 2, TYPE_NEW_GRID sets remd to 2, and any other type sends
        // neither flag.
        TradeGameRequestBean bean = new TradeGameRequestBean();
        GameApi.setLoading(true);
        if (type == GameTradeRcyAdapter.TYPE_HOT_GRID) {
            bean.hot = 2;
        } else if (type == GameTradeRcyAdapter.TYPE_NEW_GRID) {
            bean.remd = 2;
        }
        // Every call asks for page 0 with offset 10; nothing here requests further pages.
        bean.page = 0;
        bean.offset = 10;
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<List<TradeGameResultBean>> callback = new ApiCallback<List<TradeGameResultBean>>(getActivity(),
                request.getToken()) {
            @Override
            public void onSuccess(List<TradeGameResultBean> tradeGameResultBeen) {
                // A null body empties this grid's section rather than keeping old items.
                if (tradeGameResultBeen == null) {
                    adapter.setSectionList(null, type);
                    return;
                }
                if (tradeGameResultBeen != null) {
                    // Writing the list to JSON and parsing it back with a TypeToken rebuilds it
                    // through Gson as a List of TradeGameResultBean before mapping.
                    Gson gson = new Gson();
                    String json = gson.toJson(tradeGameResultBeen);
                    List<TradeGameResultBean> games = gson.fromJson(json, new TypeToken<List<TradeGameResultBean>>() {
                    }.getType());
                    List<GameBean> convertedList = new ArrayList<GameBean>();
                    for (int i = 0; i < games.size(); i++) {
                        GameBean gameBean = new GameBean();
                        gameBean.setAdid(games.get(i).adid);
                        gameBean.setIosid(games.get(i).iosid);
                        // The Android id wins when both are present. For example, adid "" and
                        // iosid "g7" give gameid "g7", while two empty ids leave gameid unset.
                        if (!TextUtils.isEmpty(games.get(i).adid)) {
                            gameBean.setGameid(games.get(i).adid);
                        } else if (!TextUtils.isEmpty(games.get(i).iosid)) {
                            gameBean.setGameid(games.get(i).iosid);
                        }
                        gameBean.setGamename(games.get(i).name);
                        // desc gets the game name as well, because the result has no separate
                        // description field used here.
                        gameBean.setDesc(games.get(i).name);
                        gameBean.setIcon(games.get(i).tran_pic);
                        convertedList.add(gameBean);
                    }

                    adapter.setSectionList(convertedList, type);
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // A failed request empties the grid, the same as a null body, and no message is
                // shown.
                adapter.setSectionList(null, type);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // refreshLayout can already be null here if the view was unbound before the
                // response arrived. Since only the game callbacks stop the spinner, the first of
                // the two game requests to finish turns it off.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        };
        // No loading dialog, no automatic error text and no cancel, so the three parallel requests
        // do not put up overlapping UI.
        callback.setShowLoading(false);
        callback.setShowErrorMsg(false);
        callback.setCancelable(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getTradeGameUrl(), request.getParams(), callback);
    }

    /**
     * 加载banner
     */
    private void loadBanners() {
        // The banner request sends only the base request fields, signed the same way as the game
        // request.
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(new BaseRequestBean()));
        ApiCallback<List<BannerBean>> callback = new ApiCallback<List<BannerBean>>(getActivity(), request.getToken()) {
            @Override
            public void onSuccess(List<BannerBean> bannerBeen) {
                // With a null body the banners already shown, such as the cached ones, stay in
                // place.
                if (bannerBeen == null) {
                    return;
                }
                if (bannerBeen != null) {
                    Gson gson = new Gson();
                    String json = gson.toJson(bannerBeen);
                    List<BannerBean> banners = gson.fromJson(json, new TypeToken<List<BannerBean>>() {
                    }.getType());

                    adapter.setSectionList(banners, GameTradeRcyAdapter.TYPE_BANNER);
                    // The JSON is saved after the adapter is updated, so a failed save does not
                    // block the display.
                    CacheUtil.save(getContext(), json, "trad_banner");
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // The failure message is shown here directly because automatic error display is
                // turned off below; the banners on screen are left as they are.
                ToastUtils.showShort(getContext(), strMsg);
            }
        };
        callback.setShowLoading(false);
        callback.setShowErrorMsg(false);
        callback.setCancelable(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getTradeBannerUrl(), request.getParams(), callback);
    }

    @Override
    public void onRefresh() {
        refreshAll();
    }

    /**
     * The three requests are independent and may return in any order; each one writes only its own
     * section, so the order does not matter.
     */
    public void refreshAll() {
        loadBanners();
        loadGames(GameTradeRcyAdapter.TYPE_HOT_GRID);
        loadGames(GameTradeRcyAdapter.TYPE_NEW_GRID);
    }

    public void loadCachedBanners() {
        ArrayList<BannerBean> banners = CacheUtil.getTradeBanners(getContext());
        adapter.setSectionList(banners, GameTradeRcyAdapter.TYPE_BANNER);
    }
}
