/*
 * Shows a grid of up to eight circles above a paged list of posts, and reloads both whenever the
 * page is shown or pulled down. Each section is loaded by its own request and has its own page
 * counter: circlePage picks the batch of circles, and page picks the page of posts. Post responses
 * carry the page they asked for, so a reply that arrives after the counter has moved on is
 * ignored. Callbacks from the list rows update the shared posts list and open the detail screens.
 */
package com.lanvinix.wallet.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.adapter.CircleItemCallbacks;
import com.lanvinix.wallet.circle.adapter.CircleListAdapter;
import com.lanvinix.wallet.domain.CircleBean;
import com.lanvinix.wallet.domain.CircleRequestBean;
import com.lanvinix.wallet.domain.CircleTieZiListResponse;
import com.lanvinix.wallet.gameshop.ui.fragment.AutoLazyFragment;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The circle page (discover tab, game shop): a batch of circles (a tap opens one, "换一批" shows the next batch,
 * "全部圈子" lists them all) above the newest posts of every circle, paged.
 */
public class CircleFragment extends AutoLazyFragment implements CircleItemCallbacks.CircleItemListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * A page of posts with fewer than this many items is taken as the last page.
     */
    private static final int PAGE_SIZE = 10;
    /** Circles of one batch. */
    private static final int BATCH = 8;

    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout circle_linearLayout;
    GridLayout gridLayoutBottom;
    TextView textView_up_circle;
    TextView textView_down_circle;
    TextView textView_down_refresh;
    TextView textView_down;
    RecyclerView recyclerView;
    LinearLayout circle_fragment_come_on;

    /**
     * Created in onCreateViewLazy, so the load methods must only run after that.
     */
    private CircleListAdapter adapter;
    /**
     * The list handed to the adapter; every change to it here is followed by notifyDataSetChanged.
     */
    private final List<CircleTieZiListResponse> posts = new ArrayList<>();
    /**
     * The posts page to request next, starting at 1; it goes up on load-more and goes back to 1 on
     * refresh or resume.
     */
    private int page = 1;
    /**
     * The circle batch to request. Refresh does not reset it, but an empty batch past the first
     * one does.
     */
    private int circlePage = 1;

    public static Fragment newInstance() {
        return new CircleFragment();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_circle);
        // Four columns of eight tiles give two rows.
        gridLayoutBottom.setColumnCount(4);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CircleListAdapter(posts, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The circles are reloaded with the current circlePage, so a refresh keeps the
                // batch being shown.
                loadCircles();
                // This must come before loadPosts, because loadPosts reads page when it is called.
                page = 1;
                loadPosts();
            }
        });
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == textView_down_circle) {
                    CircleListActivity.start(getActivity());
                } else {
                    // The "next batch" tap: for example, going from batch 2 to batch 3. If batch 3
                    // comes back empty, the load wraps to batch 1.
                    circlePage++;
                    loadCircles();
                }
            }
        };
        textView_down_circle.setOnClickListener(clicks);
        textView_down_refresh.setOnClickListener(clicks);
    }

    /** Each time the page shows, circles and posts are read again (a post may have been written or edited). */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        loadCircles();
        page = 1;
        loadPosts();
    }

    private void loadCircles() {
        CircleRequestBean request = new CircleRequestBean();
        request.setPage(circlePage);
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
        ApiCallback<List<CircleBean>> callback = new ApiCallback<List<CircleBean>>(getActivity(), signedRequest.getToken()) {
            @Override
            public void onSuccess(List<CircleBean> circles) {
                // The wrap only happens when circlePage is above 1; an empty first batch just
                // shows an empty grid, which keeps this from looping.
                if ((circles == null || circles.isEmpty()) && circlePage > 1) {
                    // past the last batch: back to the first
                    circlePage = 1;
                    loadCircles();
                    return;
                }
                showCircles(circles == null ? new ArrayList<CircleBean>() : circles);
            }
        };
        callback.setShowLoading(false);
        RxVolley.post(ApiUrls.getCircleListUrl(), signedRequest.getParams(), callback);
    }

    private void showCircles(List<CircleBean> circles) {
        // The old tiles are cleared first, so each load replaces the grid rather than adding to
        // it.
        gridLayoutBottom.removeAllViews();
        // At most BATCH tiles are shown; a reply of 12 circles shows only the first 8.
        for (int i = 0; i < circles.size() && i < BATCH; i++) {
            final CircleBean circle = circles.get(i);
            View tile = LayoutInflater.from(getActivity()).inflate(R.layout.item_circle_tile, gridLayoutBottom, false);
            ((TextView) tile.findViewById(R.id.tv_circle_name)).setText(circle.getName());
            GlideHelper.withContext(getActivity()).load(circle.getHeader()).placeholder(R.mipmap.circle_def).into((ImageView) tile.findViewById(R.id.iv_circle_header));
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircleDetailsActivity.start(getActivity(), circle.getId());
                }
            });
            // A column weight of 1 with a width of 0 makes the four tiles in a row share the
            // grid's width equally.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            gridLayoutBottom.addView(tile, params);
        }
    }

    private void loadPosts() {
        CircleRequestBean request = new CircleRequestBean();
        // The page is captured when the request is made, so the callbacks can tell whether page
        // has moved on since.
        final int requestPage = page;
        request.setPage(requestPage);
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
        ApiCallback<List<CircleTieZiListResponse>> callback = new ApiCallback<List<CircleTieZiListResponse>>(getActivity(), signedRequest.getToken()) {
            // Set once any success arrives, so that onComplete can tell a failed request from one
            // that succeeded.
            private boolean answered;

            @Override
            public void onSuccess(List<CircleTieZiListResponse> list) {
                answered = true;
                // A stale reply is dropped: for example, page-2 posts that arrive after a refresh
                // has set page back to 1.
                if (requestPage != page) {
                    return;
                }
                // Page 1 replaces the list; later pages add to it.
                if (requestPage == 1) {
                    posts.clear();
                }
                if (list != null) {
                    posts.addAll(list);
                }
                adapter.notifyDataSetChanged();
                circle_fragment_come_on.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
                // A short or null page stops load-more: 7 posts is below 10, so loadMoreEnd is
                // called.
                if (list == null || list.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onComplete() {
                swipeRefreshLayout.setRefreshing(false);
                // Only a failed load-more page that is still current is rolled back: if page 3
                // fails, page goes back to 2, and the next load-more asks for page 3 again.
                if (!answered && requestPage > 1 && requestPage == page) {
                    page--;
                    adapter.loadMoreFail();
                }
            }
        };
        callback.setShowLoading(false);
        RxVolley.post(ApiUrls.getCirclePostsUrl(), signedRequest.getParams(), callback);
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadPosts();
    }

    @Override
    public void onFollowClick(boolean checked, CheckBox checkBox, int kolId, int position) {
        // The new follow state is written into the post's model so the row draws it correctly
        // again; the request itself is sent by CircleItemCallbacks.follow.
        posts.get(position).getKol().setIsfollow(checked ? 1 : 0);
        CircleItemCallbacks.follow(getActivity(), kolId, checked, checkBox);
    }

    @Override
    public void onMoreClick(ImageView more, int position, int isEdit, int isDelete, final CircleTieZiListResponse post) {
        // showPostMenu decides when the Runnable runs. When it does, it removes this post object
        // from the list and redraws.
        CircleItemCallbacks.showPostMenu(getActivity(), more, post, new Runnable() {
            @Override
            public void run() {
                posts.remove(post);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(int position, CircleTieZiListResponse post) {
        ArticleDetailsActivity.start(getActivity(), post.getPost_id());
    }
}
