/*
 * Shows one paged article list chosen by the type and category id passed to newInstance, loading
 * pages from the article list endpoint into a list the adapter reads. Pull-to-refresh resets the
 * page counter to 1 and load-more raises it; loadArticles sends the current page, and its callback
 * either replaces the list (page 1) or appends to it, then closes the refresh layout's indicators.
 * A failed page rolls the counter back so the same page is asked for again.
 */
package com.lanvinix.wallet.find.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.adapter.CircleItemCallbacks;
import com.lanvinix.wallet.circle.user.KOLActivitiy;
import com.lanvinix.wallet.domain.ArticleRequestBean;
import com.lanvinix.wallet.domain.ArticleResultBean;
import com.lanvinix.wallet.find.adapter.ArticleListAdapter;
import com.lanvinix.wallet.find.ui.ArticleDetailActivity;
import com.lanvinix.wallet.gameshop.ui.fragment.AutoLazyFragment;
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

/**
 * A paged list of articles: type 1 the news of one category, type 2 the articles users publish. A row opens the
 * article, its avatar the author's page, its box follows the author.
 */
public class ArticleListFragment extends AutoLazyFragment {
    /** Rows of a full page; a shorter page is the last. */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;

    private ArticleListAdapter adapter;
    /**
     * Handed to the adapter at creation; the callbacks change it and then notify the adapter.
     */
    private final List<ArticleResultBean> articles = new ArrayList<>();
    private int type;
    private int categoryId;
    /**
     * Page of the latest request, starting at 1; it is changed before the request is sent, not
     * after a success.
     */
    private int page = 1;

    public static Fragment newInstance(int type) {
        // Category id 0 is sent for lists that don't use one.
        return newInstance(type, 0);
    }

    public static Fragment newInstance(int type, int categoryId) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_article_list);
        // Arguments exist only when the fragment was built through newInstance; otherwise
        // getArguments is null here.
        type = getArguments().getInt("type");
        categoryId = getArguments().getInt("category_id");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ArticleListAdapter(articles);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // The position indexes articles, the list the adapter was given.
                ArticleResultBean article = articles.get(position);
                if (view.getId() == R.id.cb_follow) {
                    CheckBox box = (CheckBox) view;
                    // The local follow flag takes the box's new state first, so a rebound row
                    // shows it while the follow call runs.
                    article.getKol().setIsfollow(box.isChecked() ? 1 : 0);
                    CircleItemCallbacks.follow(getActivity(), article.getKol().getId(), box.isChecked(), box);
                } else if (view.getId() == R.id.iv_avatar) {
                    KOLActivitiy.start(getActivity(), article.getKol().getId());
                } else {
                    ArticleDetailActivity.start(getActivity(), article);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                page = 1;
                loadArticles();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Raised before the request; onFailure lowers it again, e.g. a failed page 3
                // returns the counter to 2, so the next pull asks for 3 again.
                page++;
                loadArticles();
            }
        });
        loadArticles();
    }

    private void loadArticles() {
        ArticleRequestBean request = new ArticleRequestBean();
        request.setType(type);
        request.setCategory_id(categoryId);
        request.setPage(page);
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
        ApiCallback<List<ArticleResultBean>> callback = new ApiCallback<List<ArticleResultBean>>(getActivity(), signedRequest.getToken()) {
            @Override
            public void onSuccess(List<ArticleResultBean> list) {
                // Page 1 means a refresh or the first load: old rows go, and the no-more-data
                // state left by an earlier short page is cleared.
                if (page == 1) {
                    articles.clear();
                    refreshLayout.setNoMoreData(false);
                }
                if (list != null) {
                    articles.addAll(list);
                }
                adapter.notifyDataSetChanged();
                // The empty hint shows only when the whole list is empty, not when a later page
                // comes back empty.
                tv_no_data.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
                refreshLayout.finishRefresh();
                // A short page ends the list: with PAGE_SIZE 10, a page of 7 rows or a null list
                // switches load-more off until the next refresh.
                if (list == null || list.size() < PAGE_SIZE) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Page 1 is never lowered, so a failed refresh keeps the counter at 1.
                if (page > 1) {
                    page--;
                }
                // Both indicators are finished because either gesture may have started this
                // request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                tv_no_data.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
            }
        };
        // The callback's own loading display is switched off; the refresh layout's header and
        // footer are the progress shown.
        callback.setShowLoading(false);
        RxVolley.post(ApiUrls.getArticleListUrl(), signedRequest.getParams(), callback);
    }
}
