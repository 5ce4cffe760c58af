/*
 * Shows a paged list of the user's comments in a pull-to-refresh list and opens a detail screen
 * when a row is tapped. When the lazy view is created, the fragment reads its type argument, wires
 * the adapter and the refresh layout, and starts a refresh. Refresh resets page to 1 and load-more
 * increments it, and both then call loadArticles. loadArticles posts a signed page request to one
 * of two endpoints chosen by type. Its callback either replaces or appends rows and ends the
 * refresh layout's loading state. The page field is shared by the listeners and the callbacks, and
 * the callbacks read it when the response arrives.
 */
package com.lanvinix.wallet.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.ArticleDetailsActivity;
import com.lanvinix.wallet.domain.ArticeleAndCommentReponse;
import com.lanvinix.wallet.domain.ArticleResultBean;
import com.lanvinix.wallet.domain.PageSizeRequest;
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

import java.util.List;

public class UserArticleFragment extends AutoLazyFragment {

    /**
     * Bundle key under which newInstance stores type and onCreateViewLazy reads it back.
     */
    public static final String KEY_TYPE = "type";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private ArticleAdapter articleAdapter;
    /**
     * 1-based number of the page last requested. Refresh sets it to 1, load-more increments it
     * before requesting, and a failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Selects both the endpoint and the detail screen: 1 uses the article comments URL and
     * ArticleDetailActivity, while 2 uses the circle comments URL and ArticleDetailsActivity. It
     * stays 0 when the fragment has no arguments, which posts to the circle URL but makes item
     * taps do nothing.
     */
    private int type = 0;


    public static UserArticleFragment newInstance(int type) {
        UserArticleFragment fragment = new UserArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.user_article_fragment);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A bundle without the key yields 1.
            type = arguments.getInt(KEY_TYPE, 1);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        articleAdapter = new ArticleAdapter(getActivity());
        recyclerView.setAdapter(articleAdapter);
        articleAdapter.openLoadAnimation(4);
        // The adapter shows this view whenever it holds no rows, including after setNewData(null).
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.center_no_data, null);
        TextView tv_empty = emptyView.findViewById(R.id.tv_no_comment);
        tv_empty.setText("暂无评论");
        articleAdapter.setEmptyView(emptyView);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.autoRefresh();
        // pull to refresh: reload from the first page
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadArticles(type);
            }
        });
        // load more: request the next page
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadArticles(type);
            }
        });

        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only types 1 and 2 open a screen; any other value ignores the tap.
                if (type == 1) {
                    // For type 1 the detail screen receives a bean whose only set field is
                    // news_id, copied from the tapped row's id.
                    ArticleResultBean resultBean = new ArticleResultBean();
                    ArticeleAndCommentReponse articeleAndCommentReponse = (ArticeleAndCommentReponse) adapter.getData().get(position);
                    resultBean.setNews_id(articeleAndCommentReponse.getId());
                    ArticleDetailActivity.start(context, resultBean);
                } else if (type == 2) {
                    ArticleDetailsActivity.start(context, ((ArticeleAndCommentReponse) adapter.getData().get(position)).getId());
                }
            }
        });
    }

    /**
     * The type parameter, not the field, picks the endpoint; both listeners pass the field.
     */
    private void loadArticles(int type) {

        // Captures the page this request is for, so onFailure can tell whether page has moved on
        // since, for example through a refresh, before stepping it back.
        final int requestPage = page;
        PageSizeRequest pageSizeRequest = new PageSizeRequest();
        pageSizeRequest.setPage(page);
        // Only page is set on the request. The JSON is wrapped in a SignedRequest, whose token
        // goes to the callback and whose params are posted.
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(pageSizeRequest));

        ApiCallback callback = new ApiCallback<List<ArticeleAndCommentReponse>>(getActivity(), signedRequest.getToken()) {
            @Override
            public void onDataSuccess(List<ArticeleAndCommentReponse> result) {
                if (result != null) {
                    // Serializes result and parses it back with a TypeToken, so tempList is a new
                    // list whose elements are built as ArticeleAndCommentReponse.
                    Gson gson = new Gson();
                    String fLabelListStr = gson.toJson(result);
                    List<ArticeleAndCommentReponse> tempList = gson.fromJson(
                            fLabelListStr,
                            new TypeToken<List<ArticeleAndCommentReponse>>() {
                            }.getType()
                    );
                    // An empty first page clears the rows. An empty later page leaves the current
                    // rows as they are and only calls the layout methods.
                    if (tempList == null || tempList.size() == 0) {
                        if (page == 1) {
                            articleAdapter.setNewData(null);
                        }
                        // All three finish calls are made because an empty response may answer
                        // either a refresh or a load-more.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }

                    // The branch uses page as it is when the response arrives, not requestPage.
                    if (page == 1) {
                        articleAdapter.setNewData(tempList);
                        smartRefreshLayout.finishRefresh();
                        // A successful first page clears any earlier no-more-data state, so
                        // load-more works again after a refresh.
                        smartRefreshLayout.setNoMoreData(false);
                    } else {
                        articleAdapter.addData(tempList);
                        smartRefreshLayout.finishLoadMore();
                        // A later page with fewer than 10 items also triggers
                        // finishLoadMoreWithNoMoreData().
                        if (tempList.size() < 10) {
                            // Example: if page 3 returns 7 rows, they are appended and further
                            // load-more stops; 10 or more rows leave load-more enabled.
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // A null first page clears the rows. A null result calls setNoMoreData(true)
                    // only when the adapter holds no rows at all.
                    if (page == 1) {
                        articleAdapter.setNewData(null);
                    }
                    if (articleAdapter.getData() != null && articleAdapter.getData().size() == 0) {
                        smartRefreshLayout.setNoMoreData(true);

                    }
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }


            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(String msg, String errorno) {
                super.onFailure(msg, errorno);
                // A failed load-more steps page back so the same page is asked again.
                if (requestPage > 1 && page == requestPage) {
                    // Example: if a load-more for page 3 fails, page goes back to 2, so the next
                    // load-more asks for 3 again. If a refresh has reset page to 1 in the
                    // meantime, page no longer equals 3 and stays 1.
                    page--;
                }
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                    // finishLoadMore(false) ends the load-more state as unsuccessful.
                    smartRefreshLayout.finishLoadMore(false);
                }
            }
        };

        // Type 1 posts to the article comments URL. Every other value, including 0 and 2, posts to
        // the circle comments URL.
        if (type == 1) {
            com.kymjs.rxvolley.RxVolley.post(ApiUrls.userArticleCommentsUrl(), signedRequest.getParams(), callback);
        } else {
            com.kymjs.rxvolley.RxVolley.post(ApiUrls.userCircleCommentsUrl(), signedRequest.getParams(), callback);
        }

    }

    /**
     * Binds each ArticeleAndCommentReponse to user_article_item, showing its release time, title
     * and content in three text views.
     */
    private class ArticleAdapter extends BaseQuickAdapter<ArticeleAndCommentReponse, BaseViewHolder> {

        private Context context;

        public ArticleAdapter(Context context) {
            super(R.layout.user_article_item);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ArticeleAndCommentReponse articeleAndCommentReponse) {
            bindArticle(baseViewHolder, articeleAndCommentReponse);

        }

        protected void bindArticle(BaseViewHolder baseViewHolder, ArticeleAndCommentReponse articeleAndCommentReponse) {
            TextView textViewTitle = baseViewHolder.getView(R.id.textView_title);
            TextView textViewTime = baseViewHolder.getView(R.id.textView_time);
            TextView textViewComment = baseViewHolder.getView(R.id.textView_comment);

            textViewTime.setText(articeleAndCommentReponse.getReleaseTime());
            textViewTitle.setText(articeleAndCommentReponse.getTitle());
            textViewComment.setText(articeleAndCommentReponse.getContent());
        }
    }

}
