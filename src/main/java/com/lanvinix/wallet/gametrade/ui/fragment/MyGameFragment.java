/*
 * Shows the user's game list as a paged, pull-to-refresh RecyclerView backed by GameListAdapter2.
 * A refresh resets pageIndex to 0 and loads with clearFirst true, and a load-more increments
 * pageIndex and appends. loadGames posts a signed page request, maps each TradeGameResultBean to a
 * GameBean and hands the page to the adapter. The pageIndex field is shared by both listeners,
 * reload() and the response callback, which reads it to choose between refresh and load-more
 * completion and steps it back when an appended page fails.
 */
package com.lanvinix.wallet.gametrade.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ListBaseRequestBean;
import com.lanvinix.wallet.domain.TradeGameResultBean;
import com.lanvinix.wallet.gameshop.animator.ListItemAnimator;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.ui.fragment.AutoLazyFragment;
import com.lanvinix.wallet.gametrade.adapter.GameListAdapter2;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyGameFragment extends AutoLazyFragment {

    public static final String TYPE_KEY = "type";
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    Unbinder unbinder6;
    /**
     * Zero-based index of the last requested page; it is advanced before a load-more request and
     * stepped back in onFailure if that request fails.
     */
    int pageIndex;

    // 数据源
    GameListAdapter2 gameAdapter;
    private LinearLayoutManager layoutManager;
    List<GameBean> games = new ArrayList<>();

    /**
     * Rows per page, sent as the request's offset; the short-page check in onDataSuccess compares
     * against the literal 10, which equals this value.
     */
    int pageSize = 10;
    int lastPage = 0;

    public static MyGameFragment newInstance() {
        MyGameFragment fragment = new MyGameFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setContentView(R.layout.game_new_list);
        initViews();

        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.white), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ListItemAnimator());
        gameAdapter = new GameListAdapter2();
        recyclerView.setAdapter(gameAdapter);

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

        ((TextView) emptyView.findViewById(R.id.tv_no_comment)).setText("暂无内容");

        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A pull-down always restarts from the first page and replaces the list.
                pageIndex = 0;
                loadGames(pageIndex, true);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The index is advanced before the request and onFailure undoes it, so a failed
                // page 3 leaves pageIndex at 2 and the next load-more asks for page 3 again.
                pageIndex++;
                loadGames(pageIndex, false);
            }
        });
    }

    public void reload() {
        // Resets paging and replaces the list by calling loadGames directly, not through the
        // refresh listener.
        pageIndex = 0;
        loadGames(0, true);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void loadGames(int pageIndex, boolean clearFirst) {
        ListBaseRequestBean requestBean = new ListBaseRequestBean();
        // offset is filled with pageSize, not with a row position.
        requestBean.page = pageIndex;
        requestBean.offset = pageSize;

        String data = GsonUtils.getGson().toJson(requestBean);
        // The request JSON is wrapped in a SignedRequest; its key is handed to the ApiCallback and
        // its params are the body posted below.
        SignedRequest request = new SignedRequest(data);
        ApiCallback<List<TradeGameResultBean>> callBack = new ApiCallback<List<TradeGameResultBean>>(getActivity(), request.getKey()) {
            @Override
            public void onDataSuccess(List<TradeGameResultBean> games) {
                // A null list ends both refresh and load-more and marks no more data; the empty
                // view appears only if the adapter holds no rows yet, so rows loaded earlier stay
                // visible.
                if (null == games || games == null) {
                    if (gameAdapter.getGames() != null) {
                        if (gameAdapter.getGames().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Round-trips the list through JSON into a new List of TradeGameResultBean
                    // before each entry is mapped.
                    Gson gson = new Gson();
                    String jsstr = gson.toJson(games);
                    List<TradeGameResultBean> gameBeans = gson.fromJson(jsstr, new TypeToken<List<TradeGameResultBean>>() {
                    }.getType());

                    List<GameBean> gameList = new ArrayList<>();
                    for (int i = 0; i < gameBeans.size(); i++) {
                        GameBean gameBean = new GameBean();
                        gameBean.setGameid(gameBeans.get(i).gameid);
                        gameBean.setGamename(gameBeans.get(i).name);
                        gameBean.setDesc(gameBeans.get(i).desc);
                        // desc fills both the description and the one-line summary, and below
                        // androidurl likewise fills both downlink and androidurl.
                        gameBean.setOneword(gameBeans.get(i).desc);
                        gameBean.setIcon(gameBeans.get(i).icon);
                        gameBean.setType(gameBeans.get(i).gametype);
                        gameBean.setSize(gameBeans.get(i).size);
                        gameBean.setDownlink(gameBeans.get(i).androidurl);
                        gameBean.setDowncnt(gameBeans.get(i).downcnt);
                        gameBean.setAndroidurl(gameBeans.get(i).androidurl);
                        gameBean.setPackagename(gameBeans.get(i).packagename);
                        gameList.add(gameBean);
                    }

                    // A non-null but empty page goes to the else branch, which ends loading and
                    // marks no more data without showing the empty view.
                    if (null != gameBeans && 0 != gameBeans.size()) {
                        emptyView.setVisibility(View.GONE);
                        // The branch reads the field pageIndex, not the parameter; reload() and
                        // pull-refresh both set the field to 0, so they take the refresh branch.
                        if (MyGameFragment.this.pageIndex == 0) {
                            gameAdapter.addGames(gameList, clearFirst);
                            smartRefreshLayout.finishRefresh();
                            // Re-enables load-more after an earlier page had marked the end.
                            smartRefreshLayout.setNoMoreData(false);
                        } else {
                            gameAdapter.addGames(gameList, clearFirst);
                            smartRefreshLayout.finishLoadMore();
                            // Only a page shorter than 10 rows, the pageSize, calls
                            // finishLoadMoreWithNoMoreData().
                            if (gameList.size() < 10) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Skips these calls once MyGameFragment_ViewBinding.unbind() has set the field to
                // null.
                if (null != smartRefreshLayout) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // failures are not reported to the user
                if (!clearFirst) {
                    // Only appended loads are rolled back; a failed refresh leaves pageIndex at 0.
                    MyGameFragment.this.pageIndex--;
                }
            }
        };
        callBack.setShowLoading(false);
        callBack.setShowTip(false);
        callBack.setShowErrorTip(false);

        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getMyGameListUrl(), request.getParams(), callBack);
    }

}
