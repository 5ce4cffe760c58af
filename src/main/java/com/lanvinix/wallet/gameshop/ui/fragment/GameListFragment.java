/*
 * Shows one paged list of games, with the category chosen from the type argument. A material
 * header is attached to ptrRefresh, and a PtrListLoader built on it drives paging, taking this
 * fragment as its page listener so each request reaches onPageLoad and each result goes back
 * through setData. The fragment also serves as the loader's footer and state views, though only
 * the footer's loading text does anything. A SmartRefreshLayout is bound too, but its load-more
 * only closes itself at once.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kymjs.rxvolley.client.HttpParams;
import com.welvivex.utils.DensityUtils;
import com.welvivex.views.list.loader.ListLoader;
import com.welvivex.views.list.loader.LoadViewFactory;
import com.welvivex.views.list.loader.PageLoadListener;
import com.welvivex.views.list.loader.PtrListLoader;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.ui.view.GameListAdapter;
import com.lanvinix.wallet.gameshop.api.GameApi;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.bean.GameListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.welvivex.net.RequestManager;
import com.welvivex.net.ResponseCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

public class GameListFragment extends AutoLazyFragment implements PageLoadListener, LoadViewFactory.LoadMoreView, LoadViewFactory.LoadView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptrRefresh)
    PtrClassicFrameLayout ptrRefresh;
    public static final int DEFAULT_TYPE = 1;
    public static final int DEFAULT_CATEGORY = 1;
    public static final String ARG_TYPE = "type";
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    protected TextView loadingView;

    private ListLoader<List<GameBean>> loadMoreHelper;
    /**
     * Read from arguments in initViews; stays 0 when there are no arguments, which onPageLoad
     * treats like any type other than 1.
     */
    private int type;


    public static Fragment newInstance(int type) {
        GameListFragment fragment = new GameListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {


        setContentView(R.layout.fragment_list_game);
        initViews();
    }

    private void initViews() {

        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt(ARG_TYPE, DEFAULT_TYPE);
        }
        smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more on this layout ends immediately and is marked as having no more data;
                // pages are fetched through the loader instead.
                refreshlayout.setNoMoreData(true);
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();

            }
        });

        // The same colour three times, so the material header spins in one colour.
        int[] colorSchemeColors = {getResources().getColor(R.color.refresh_blue), getResources().getColor(R.color.refresh_blue), getResources().getColor(R.color.refresh_blue)};
        MaterialHeader header = new MaterialHeader(context);
        header.setPtrFrameLayout(ptrRefresh);
        header.setColorSchemeColors(colorSchemeColors);
        // This fragment is passed for both view roles it implements.
        loadMoreHelper = new PtrListLoader<>(ptrRefresh, this, this);
        ptrRefresh.addPtrUIHandler(header);
        ptrRefresh.setHeaderView(header);
        ptrRefresh.setPinContent(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        loadMoreHelper.setAdapter(new GameListAdapter());
        loadMoreHelper.setListener(this);
        // refresh() starts the first load, after the adapter and the page listener are in place.
        loadMoreHelper.refresh();
    }

    @Override
    public void onPageLoad(int page) {
        HttpParams params = GameApi.createParams(true);
        // Type 1 (DEFAULT_TYPE) asks for category 2 and any other type for category 1, so
        // newInstance(2) sends category 1.
        if (type == DEFAULT_TYPE) {
            params.put("category", 2);
        } else {
            params.put("category", DEFAULT_CATEGORY);
        }
        params.put("page", page);
        // offset is the page size; the 20 given to setData below is the same figure.
        params.put("offset", 20);
        RequestManager.with(this).params(params).get(GameApi.URL_GAME_LIST, new ResponseCallback<GameListBean>() {
            @Override
            public void onSuccess(GameListBean gameListBean) {

                if (gameListBean != null && gameListBean.getData() != null) {
                    loadMoreHelper.setData(gameListBean.getData().getGame_list(), gameListBean.getData().getCount(), 20);
                } else {

                    // Reached when the body or its data is missing: load-more is switched off and
                    // an empty list is stored with page - 1 as the second argument, e.g. 2 after
                    // asking for page 3.
                    loadMoreHelper.setLoadMoreEnable(false);
                    if (gameListBean.getCode() == 404 || gameListBean.getData() == null) {
                        loadMoreHelper.setData(new ArrayList<GameBean>(), page - 1);
                    } else {
                        loadMoreHelper.setData(null, null);
                    }
                }
            }

            @Override
            public void onFail(int statusCode, String code, String info) {
                // Failure and empty replies both still hand the loader a result: a null list here,
                // an empty list in onEmpty, each with no count.
                loadMoreHelper.setData(null, null);
            }

            @Override
            public void onEmpty(int statusCode, String code, String info) {
                loadMoreHelper.setData(new ArrayList<GameBean>(), null);
            }


        });

    }

    @Override
    public void init(LoadViewFactory.FootViewAdder holder, View.OnClickListener listener) {
        // The footer lives inside the loader's content view, so its context comes from there.
        final Context context = holder.getContentView().getContext();
        TextView textView = new TextView(context);
        textView.setTextSize(13);
        textView.setTextColor(Color.GRAY);
        textView.setHeight(DensityUtils.dip2px(context, 15f));
        textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        holder.addFootView(textView);
        // Kept so showLoading and showNormal can toggle it; it is null until init runs, which they
        // check.
        loadingView = textView;
        loadingView.setText("正在加载中..");
    }

    @Override
    public void showLoading() {
        if (loadingView != null)
            loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNormal() {
        // INVISIBLE rather than GONE keeps the footer's 15dp height, so the list does not shift
        // when loading ends.
        if (loadingView != null)
            loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * The remaining LoadMoreView and LoadView callbacks are empty, so failure, empty and no-more
     * states show no view of their own.
     */
    @Override
    public void showFail(Exception e) {

    }

    @Override
    public void tipFail(Exception e) {

    }

    @Override
    public void onLoadEnd(boolean hasData) {

    }

    @Override
    public void init(View error, View.OnClickListener tryAction) {
    }

    @Override
    public void showNomore() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void restore() {

    }
}
