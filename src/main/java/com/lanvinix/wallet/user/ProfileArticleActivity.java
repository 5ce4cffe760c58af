/*
 * Shows a paged list of the user's own articles. Opening the screen starts a pull-to-refresh: the
 * refresh listener resets page to 1 and calls loadArticles, and scrolling to the bottom advances
 * page and loads the next batch. loadArticles posts a signed request and, on success, either
 * replaces the adapter data (page 1) or appends to it. It then settles the refresh layout's
 * refresh, load-more and no-more-data states. Tapping a child view in a row copies its release
 * time into its date and opens ArticleDetailActivity. loadArticlesByType posts to the follow-list
 * URL and fills the same adapter, sharing the page field.
 */
package com.lanvinix.wallet.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ArticleResultBean;
import com.lanvinix.wallet.domain.ListBaseRequestBean;
import com.lanvinix.wallet.find.ui.ArticleDetailActivity;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.game.domain.FollowListRequestBean;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.StatusBarUtils;
import com.lanvinix.wallet.user.adapter.ProfileArticleAadapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ProfileArticleActivity extends BaseActivity implements ButtonClickListener {


    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private ProfileArticleAadapter adapter;

    /**
     * Pull-to-refresh resets this to 1 and load-more increments it before requesting. The success
     * handler reads the page it was called with, not this field.
     */
    private int page = 1;

    /**
     * Read from the extra_follow_type intent extra in onCreate, and 0 when the extra is absent.
     */
    private int followType;

    @Override
    protected void initData() {

    }

    /*初始化列表数据*/
    private List<ArticleResultBean> articles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        ButterKnife.bind(this);
        // Below API 21 the status bar keeps the theme's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0以上
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white)); //设置白色
        }

        followType = getIntent().getIntExtra("extra_follow_type", 0);
        // setupViews dereferences the bound view fields, so it has to come after ButterKnife.bind;
        // called earlier, those fields are still null and it throws.
        setupViews();

    }

    /*初始化界面*/
    private void setupViews() {
        tv_title.setText("我的投稿");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ProfileArticleAadapter(ProfileArticleActivity.this, articles);
        recyclerView.setAdapter(adapter);
        // Puts the layout into its refreshing state so the first page loads without a user
        // gesture; the refresh listener below answers it with page 1.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to 1 makes the success handler replace the list instead of appending,
                // and re-enables load-more through setNoMoreData(false).
                page = 1;
                loadArticles(page, true);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so with pages 1 and 2 shown the next pull asks
                // for page 3; onFailure steps it back if that request fails.
                page++;
                loadArticles(page, false);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ArticleResultBean articleResultBean = (ArticleResultBean) ProfileArticleActivity.this.adapter.getData().get(position);
                // Sets date on the list item itself, copying its releaseTime, before the same
                // object is handed to the detail screen.
                articleResultBean.setDate(((ArticleResultBean) ProfileArticleActivity.this.adapter.getData().get(position)).getReleaseTime());
                ArticleDetailActivity.start(ProfileArticleActivity.this, articleResultBean);
            }
        });

        // The adapter shows this view in place of rows while its data is empty, for example after
        // a first page that came back null or empty.
        View v = LayoutInflater.from(this).inflate(R.layout.center_no_data, null);
        TextView text = v.findViewById(R.id.tv_no_comment);
        text.setText("暂无内容");
        adapter.setEmptyView(v);

    }


    /**
     * Requests one page of the user's articles, 10 per page. beginPage is sent to the server.
     * Branching in the response uses the requested beginPage, not the field page.
     */
    public void loadArticles(final int beginPage, boolean refresh) {
        ListBaseRequestBean requestBean = new ListBaseRequestBean();
        requestBean.setPage(beginPage);
        // The offset field carries the page size, 10, which is also the threshold the success
        // handler uses to detect the last page.
        requestBean.setOffset(10);


        // The bean's JSON is wrapped in a SignedRequest; its token goes to the callback and its
        // params form the POST body.
        SignedRequest sr = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        ApiCallback<List<ArticleResultBean>> callback = new ApiCallback<List<ArticleResultBean>>(ProfileArticleActivity.this, sr.getToken()) {
            @Override
            public void onSuccess(List<ArticleResultBean> favorites) {

                // A null or empty later page adds nothing, so the list is left unchanged. A null or
                // empty first page clears it.
                if (favorites != null && favorites.size() > 0) {
                    Gson gson = new Gson();
                    // Round-trips the list through JSON, so the adapter receives new
                    // ArticleResultBean objects built by Gson.
                    List<ArticleResultBean> data = gson.fromJson(gson.toJson(favorites), new TypeToken<List<ArticleResultBean>>() {
                    }.getType());
                    if (beginPage == 1) {
                        // A first page replaces everything and clears any earlier no-more-data
                        // state, so load-more works again after a refresh.
                        adapter.setNewData(data);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.setNoMoreData(false);
                    } else {
                        adapter.addData(data);
                        smartRefreshLayout.finishRefresh();
                        // Ends the load-more animation with no delay. A batch shorter than 10
                        // marks the end: 7 items on page 3 sets no-more-data. Exactly 10 leaves
                        // load-more on, and the following page may then come back empty and land
                        // in the else branch.
                        smartRefreshLayout.finishLoadMore(0);
                        if (data.size() < 10) {
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    }
                } else {
                    if (beginPage == 1) {
                        adapter.setNewData(new ArrayList<ArticleResultBean>());
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    // Any empty response, first page or later, turns load-more off until a later
                    // non-empty page 1 calls setNoMoreData(false).
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }


            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; a failed page-1 refresh leaves page at 1.
                if (page > 1) {
                    page--;
                }
                // The layout field is null once the bindings are cleared, so a response arriving
                // after that skips these calls.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }
        };
        // This request shows no loading indicator and no error toast, and skips the login check.
        callback.setShowLoading(false);
        callback.setShowErrorToast(false);
        callback.setCheckLogin(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getMyArticlesUrl(), sr.getParams(), callback);
    }

    @OnClick({R.id.rl_left})
    public void onClick(View view) {
        if (view.getId() == R.id.rl_left) {
            finish();
        }
    }

    @Override
    public void onButtonClick(String pid) {

    }

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, ProfileArticleActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Requests one page of the follow list for the given type and fills the same adapter as
     * loadArticles. It sends no page size, and its success handler branches on the field page
     * rather than on beginPage.
     */
    public void loadArticlesByType(int type, int beginPage) {
        FollowListRequestBean requestBean = new FollowListRequestBean();
        requestBean.setPage(beginPage);
        requestBean.setType(type);

        SignedRequest sr = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        ApiCallback<List<ArticleResultBean>> callback = new ApiCallback<List<ArticleResultBean>>(ProfileArticleActivity.this, sr.getToken()) {
            @Override
            public void onSuccess(List<ArticleResultBean> favorites) {

                if (favorites != null && favorites.size() > 0) {
                    Gson gson = new Gson();
                    List<ArticleResultBean> data = gson.fromJson(gson.toJson(favorites), new TypeToken<List<ArticleResultBean>>() {
                    }.getType());
                    if (page == 1) {
                        adapter.setNewData(data);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.setNoMoreData(false);
                    } else {
                        adapter.addData(data);
                        smartRefreshLayout.finishLoadMore();
                        // A batch under 10 ends paging; an empty batch also ends it and finishes
                        // any refresh still running.
                        if (data.size() < 10) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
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
            public void onFailure(String errorNo, String strMsg) {
            }
        };
        callback.setShowLoading(false);
        callback.setShowErrorToast(false);
        callback.setCheckLogin(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getFollowListUrl(), sr.getParams(), callback);
    }
}
