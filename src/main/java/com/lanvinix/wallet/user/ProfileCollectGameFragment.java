/*
 * Lists the user's favourited games ten at a time and loads the first page when the fragment is
 * first shown. Pull-to-refresh resets page to 1 and load-more increments it, each calling
 * loadGames, which posts a signed request and replaces or appends the adapter's list through
 * setList. After each successful response, tv_no_data is shown when the adapter holds no games and
 * hidden otherwise. A failed request finishes the refresh or load-more as unsuccessful and steps
 * page back when it still matches the failed page.
 */
package com.lanvinix.wallet.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ListBaseRequestBean;
import com.lanvinix.wallet.domain.ProfileGame;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.gameshop.ui.fragment.AutoLazyFragment;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.user.adapter.ProfileGameAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ProfileCollectGameFragment extends AutoLazyFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;

    private ProfileGameAdapter adapter;

    /**
     * Next page for load-more, advanced before each request and read back in onFailure.
     */
    private int page = 1;

    public static ProfileCollectGameFragment newInstance() {
        return new ProfileCollectGameFragment();
    }


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_article_list);
        setupRecycler();
    }

    private void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ProfileGameAdapter(context);
        adapter.setOnButtonClick(new ButtonClickListener() {
            @Override
            public void onButtonClick(String pid) {
            }
        });
        recyclerView.setAdapter(adapter);
        // Enters the refreshing state so the first page loads without a gesture; the refresh
        // listener answers it with page 1.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadGames(page, true);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadGames(page, false);
            }
        });
    }

    /**
     * Opens the host activity, ProfileCollectActivity, in which this fragment is the second page.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, ProfileCollectActivity.class);
        mContext.startActivity(intent);
    }




    /**
     * Requests one page of favourited games, 10 per page. Branching in the response uses the
     * requested beginPage, not the field page.
     */
    public void loadGames(final int beginPage, boolean refresh) {
        ListBaseRequestBean requestBean = new ListBaseRequestBean();
        requestBean.setPage(beginPage);
        // The offset carries the page size of 10 that the success handler compares each batch
        // against.
        requestBean.setOffset(10);
        SignedRequest sr = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        ApiCallback<List<ProfileGame>> callback = new ApiCallback<List<ProfileGame>>(getActivity(), sr.getToken()) {
            @Override
            public void onSuccess(List<ProfileGame> favorites) {

                if (favorites != null && favorites.size() > 0) {
                    Gson gson = new Gson();
                    List<ProfileGame> data = gson.fromJson(gson.toJson(favorites), new TypeToken<List<ProfileGame>>() {
                    }.getType());
                    // Branches on the page that was requested, so a page-1 response resets the
                    // list and re-enables load-more even if page has moved on since.
                    if (beginPage == 1) {
                        adapter.setList(data,true);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.setNoMoreData(false);
                    } else {
                        adapter.setList(data,false);
                        smartRefreshLayout.finishLoadMore();
                        // Seven games on page 2 ends paging; exactly 10 leaves it on, and an empty
                        // next page then ends it in the else branch.
                        if (data.size() < 10) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // An empty first page clears the list; an empty later page keeps what is
                    // shown. Either way load-more stays off until a later non-empty page 1.
                    if (beginPage == 1) {
                        adapter.setList(new ArrayList<ProfileGame>(), true);
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }

                // Runs after every success, so a refresh that empties the list shows 暂无游戏 and one
                // that refills it hides the label again.
                if (adapter.getList() == null || adapter.getList().size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("暂无游戏");
                } else {
                    tv_no_data.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // The false argument finishes the refresh and the load-more as failed.
                smartRefreshLayout.finishRefresh(false);
                smartRefreshLayout.finishLoadMore(false);
                // Steps back only for a later page that is still the latest request. If page 3
                // fails after page 4 was already asked for, page stays 4, and a failed page 1
                // never changes it.
                if (beginPage > 1 && page == beginPage) {
                    page--;
                }

            }
        };
        callback.setShowLoading(false);
        callback.setShowErrorToast(false);
        callback.setCheckLogin(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getCollectGameUrl(), sr.getParams(), callback);
    }

}
