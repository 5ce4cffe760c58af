/*
 * Shows a two-column grid of games that can be traded and lets the user pick one for the listing.
 * The first request starts when the view is created. Each response is converted into GameBean
 * entries, which are appended to games, the list given to the adapter. Tapping a game passes its
 * adid, iosid and name to TradePublishActivity and shows fragment 1. Pull-to-refresh empties the
 * list and increments loadGeneration, so that responses to requests started earlier are dropped.
 * The back arrow closes the activity.
 */
package com.lanvinix.wallet.gametrade.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ListBaseRequestBean;
import com.lanvinix.wallet.domain.TradeGameResultBean;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.ui.fragment.AutoLazyFragment;
import com.lanvinix.wallet.gametrade.TradePublishActivity;
import com.lanvinix.wallet.gametrade.adapter.GameListAdapter;
import com.lanvinix.wallet.gametrade.SpaceItemDecoration;
import com.lanvinix.wallet.http.HttpJsonCallback;
import com.lanvinix.wallet.http.HttpParamsBuilder;
import com.lanvinix.wallet.http.HttpUrls;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SetGameFragment extends AutoLazyFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * initViews reads type from the arguments under TYPE_KEY and falls back to TYPE_DEFAULT.
     * newInstance puts nothing in the bundle, so that fallback applies.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SELECTED = 1;
    public static final String TYPE_KEY = "type";

    public static SetGameFragment newInstance() {
        SetGameFragment fragment = new SetGameFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    GameListAdapter adapter;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refresh_layout;

    TradePublishActivity activity;
    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    @BindView(R.id.tv_title)
    TextView tv_title;

    private int type;
    private LinearLayoutManager layoutManager;
    /**
     * page becomes startIndex + 1 after a successful response. offset is sent as the size of each
     * request.
     */
    int page = 0;
    int offset = 20;
    int startIndex = 0;
    /**
     * Incremented only in onRefresh. Each request captures the value it had when it started. For
     * example, request A captures 0, then a refresh moves the value to 1 and starts request B. If
     * A's response arrives later, its 0 no longer matches and the response is ignored.
     */
    private int loadGeneration = 0;
    private List<GameBean> games = new ArrayList<>();

    @Override
    protected void onCreateViewLazy(Bundle state) {
        setContentView(R.layout.fragment_trade_set_game);

        // The activity must be assigned before the grid can be tapped, since the click callback
        // calls it.
        activity = (TradePublishActivity) getActivity();
        initViews();

        reload();
    }

    private void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(TYPE_KEY, TYPE_DEFAULT);
        }

        rl_left.setOnClickListener(this);
        tv_title.setText(getResources().getString(R.string.gt_trade_set_game_title));

        // Two columns, with a SpaceItemDecoration of 10 between items.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        SpaceItemDecoration decoration = new SpaceItemDecoration(10);
        recycler_view.addItemDecoration(decoration);
        recycler_view.setLayoutManager(manager);


        adapter = new GameListAdapter(getContext(), games, new GameListAdapter.OnGameClickListener() {

            @Override
            public void onGameClick(int position) {
                // position indexes games directly, so the adapter's positions must match the order
                // of entries in games.
                activity.setGame(games.get(position).adid, games.get(position).iosid, games.get(position).getGamename());
                activity.showFragment(1);
            }
        });

        recycler_view.setAdapter(adapter);
        refresh_layout.setOnRefreshListener(this);
    }

    /**
     * Starts over from page 0. onFinish in loadGames stops the refresh indicator.
     */
    public void reload() {

        // Leaves loadGeneration unchanged; only onRefresh advances it.
        games.clear();
        page = 0;
        loadGames(0);
    }


    @Override
    public void onRefresh() {

        games.clear();
        page = 0;
        loadGeneration++;
        loadGames(0);
        // Notifying right after the clear empties the grid at once, while the new request is still
        // in flight.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                activity.close();
                break;
        }
    }



    public void loadGames(final int startIndex) {

        // Captured once per request and compared against the field when the response arrives.
        final int generation = loadGeneration;
        ListBaseRequestBean request = new ListBaseRequestBean();
        request.page = startIndex;
        request.offset = offset;
        HttpParamsBuilder client = new HttpParamsBuilder(GsonUtils.getGson().toJson(request));
        HttpJsonCallback responseHandler = new HttpJsonCallback<List<TradeGameResultBean>>(getActivity(), client.getAuthKey()) {

            @Override
            public void onDataSuccess(List<TradeGameResultBean> result) {
                if (result == null || result == null || generation != SetGameFragment.this.loadGeneration) {
                    return;
                }
                Gson gson = new Gson();
                String json = gson.toJson(result);
                List<TradeGameResultBean> games_ = gson.fromJson(json, new TypeToken<List<TradeGameResultBean>>() {
                }.getType());
                // Each entry's name is used as both gamename and desc, and tran_pic becomes the
                // icon.
                List<GameBean> data = new ArrayList<>();
                for (int i = 0; i < games_.size(); i++) {
                    GameBean goodsInfo= new GameBean();
                    goodsInfo.adid = games_.get(i).adid;
                    goodsInfo.iosid = games_.get(i).iosid;
                    goodsInfo.setGamename(games_.get(i).name);
                    goodsInfo.setDesc(games_.get(i).name);
                    goodsInfo.setIcon(games_.get(i).tran_pic);
                    goodsInfo.setType(games_.get(i).type);
                    data.add(goodsInfo);
                }
                games.addAll(data);
                // Records the next page to request; for example, a successful load of page 0 sets
                // page to 1.
                SetGameFragment.this.page = startIndex + 1;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtils.showShort(getContext(), msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // unbind in SetGameFragment_ViewBinding nulls refresh_layout. This check keeps a
                // response that arrives after unbinding from dereferencing null.
                if (refresh_layout != null) {
                    refresh_layout.setRefreshing(false);
                }
            }

        };
        // Disables the callback's own tips, loader and error toast; onFailure shows the message
        // itself.
        responseHandler.setShowTips(false);
        responseHandler.setShowLoading(false);
        responseHandler.setShowErrorToast(false);
        RxVolley.post(HttpUrls.getTradeGameListUrl(), client.getHttpParams(), responseHandler);
    }


}
