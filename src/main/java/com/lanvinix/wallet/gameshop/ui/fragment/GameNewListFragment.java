/*
 * Shows a paged list of games in a RecyclerView inside a SmartRefreshLayout, built only when the
 * lazy view is created. onCreateViewLazy inflates the layout and calls initList, which reads the
 * type, category and cp id filters from the arguments, attaches a GameListAdapter and wires
 * pull-to-refresh and load-more to loadPage. loadPage signs a JSON request holding the filters and
 * posts it with RxVolley. Its callback passes results to the adapter, toggles the empty view and
 * closes the refresh and load-more states. The page field is shared by the listeners and the
 * callbacks, and a failed load-more rolls it back.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.GameNewListRequest;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.ui.view.GameListAdapter;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class GameNewListFragment extends AutoLazyFragment {

    public static final String TYPE_KEY = "type";
    public static final String CATEGORY_KEY = "category";
    public static final String CP_ID_KEY = "cp_id";
    public static final String ITEM_NAME_KEY = "itemName";
    public static final int MODE_NONE = 0;
    public static final int MODE_NEW = 1;
    /**
     * Static, so every instance shares it; onCreateViewLazy sets it to true and nothing in this
     * class sets it back to false.
     */
    public static boolean initialized = false;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    private GameListAdapter adapter;
    private int type = 0;
    private int category = 0;
    private int cpId = 0;
    /**
     * One-based page number. The refresh listener resets it to 1, the load-more listener
     * increments it before requesting, and onFailure decrements it again when that load-more
     * fails.
     */
    private int page = 1;

    /**
     * The filters go into the arguments bundle so they are still there if the fragment is
     * re-created; initList reads them back with 0 as the default.
     */
    public static GameNewListFragment newInstance(int type, int category, int cpId) {
        GameNewListFragment fragment = new GameNewListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        bundle.putInt(CATEGORY_KEY, category);
        bundle.putInt(CP_ID_KEY, cpId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.game_new_list);
        initialized = true;
        initList();
    }

    private void initList() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt(TYPE_KEY, 0);
            category = arguments.getInt(CATEGORY_KEY, 0);
            cpId = arguments.getInt(CP_ID_KEY, 0);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new GameListAdapter();
        recyclerView.setAdapter(adapter);
        ((TextView) emptyView.findViewById(R.id.tv_no_comment)).setText("暂无内容");
        // No direct call to loadPage is made here; the first load depends on the refresh listener
        // registered below.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1 and passes refresh=true to the adapter.
                page = 1;
                loadPage(page, true);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request. If the request fails, onFailure
                // takes it back, so page 3 returns to 2 and the next load-more asks for 3 again.
                ++page;
                loadPage(page, false);
            }
        });
    }

    /**
     * Builds the request from the given page and the stored filters, with classify fixed at 3. The
     * request is serialized to JSON and wrapped in a SignedRequest, whose token goes to the
     * callback and whose params go to the POST.
     */
    public void loadPage(final int page, final boolean refresh) {

        GameNewListRequest newListRequest = new GameNewListRequest();
        newListRequest.setPage(page);
        newListRequest.setType(type);
        newListRequest.setCategory(category);
        newListRequest.setCp_id(cpId);
        newListRequest.setClassify(3);
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(newListRequest));
        ApiCallback<List<GameBean>> callback = new ApiCallback<List<GameBean>>(getActivity(), request.getToken()) {
            @Override
            public void onSuccess(List<GameBean> data) {
                // unbind sets these fields to null, so a response that arrives after the view is
                // gone is ignored.
                if (emptyView == null || smartRefreshLayout == null) return;
                if (data != null) {
                    emptyView.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    // Converts data to JSON and back into a new List<GameBean>, using the element
                    // type taken from the TypeToken.
                    List<GameBean> gameBeanList = gson.fromJson(gson.toJson(data), new TypeToken<List<GameBean>>() {
                    }.getType());
                    // An empty page ends both refresh and load-more and marks that there is no
                    // more data. The empty view shows only if the adapter holds no items yet.
                    if (gameBeanList == null || gameBeanList.size() == 0) {
                        if (adapter.getGameList().size() == 0) emptyView.setVisibility(View.VISIBLE);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // This reads the fragment's page field, not the parameter. Page 1 is the
                        // refresh case, which clears the no-more-data flag so load-more works
                        // again.
                        if (GameNewListFragment.this.page == 1) {
                            adapter.updateItems(gameBeanList, refresh);
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.setNoMoreData(false);
                        } else {
                            adapter.updateItems(gameBeanList, refresh);
                            smartRefreshLayout.finishLoadMore();
                            // A page with fewer than 10 items is treated as the last one: 7 items
                            // stops further load-more, while 10 or more leaves it enabled.
                            if (gameBeanList.size() < 10)
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // Null data is handled like an empty result: loading ends and load-more is
                    // disabled. The empty view shows only when the adapter's list exists and is
                    // empty.
                    if (adapter.getGameList() != null && adapter.getGameList().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setNoMoreData(true);
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Undoes the increment made in onLoadMore, but only if page has not changed since
                // this request was sent. A failed refresh leaves page at 1.
                if (!refresh && GameNewListFragment.this.page == page) {
                    GameNewListFragment.this.page--;
                }
                if (emptyView != null && (adapter.getGameList() == null || adapter.getGameList().size() == 0)) {
                    // Shown only when no items are listed.
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                    // Passing false marks the load-more as unsuccessful in the refresh layout.
                    smartRefreshLayout.finishLoadMore(false);
                }
            }
        };
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getGameNewListUrl(), request.getParams(), callback);
    }

}
