/*
 * Reads the circle named by group_id, shows it, then loads its posts page by page into a list the
 * adapter displays. A successful circle load restarts the posts from page 1, so pull-to-refresh,
 * retry and a newly written post all go through loadCircle; load-more raises page and calls
 * loadPosts directly. Stale page responses are dropped by comparing the page they asked for with
 * the current one. The comment, join and share buttons do nothing until a circle has loaded.
 */
package com.lanvinix.wallet.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.adapter.CircleItemCallbacks;
import com.lanvinix.wallet.circle.adapter.CircleTieZiAdapter;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.domain.CircleBean;
import com.lanvinix.wallet.domain.CircleRequestBean;
import com.lanvinix.wallet.domain.CircleTieZiListResponse;
import com.lanvinix.wallet.find.ui.ArticleDetailActivity;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.AnimationHelper;
import com.lanvinix.wallet.util.GsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * One circle and its posts, paged: join or leave it, write a post, share it; a post opens in full, its menu edits
 * (the edited post comes back on EventBus) or deletes it.
 */
public class CircleDetailsActivity extends BaseActivity implements CircleTieZiAdapter.OnPostActionListener {
    /**
     * A page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Request code passed to CreateTieZiActivtiy and matched in onActivityResult.
     */
    private static final int REQUEST_POST = 1;

    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    View include_title;
    ImageView left_finsh;
    ImageView imageView_shar;
    ImageView iv_comment;
    ImageView iv_circle_join;
    View in_no_network;
    Button btn_retry;
    View in_loading;
    ImageView iv_loading;

    /**
     * Taken from the group_id extra, 0 if it is missing.
     */
    private int groupId;
    /**
     * Null until the first circle load succeeds; the buttons that need it do nothing before then.
     */
    private CircleBean circle;
    /**
     * Passed to the adapter; positions the adapter reports back are used to index it.
     */
    private final List<CircleTieZiListResponse> posts = new ArrayList<>();
    private CircleTieZiAdapter adapter;
    /**
     * The page last asked for; request() sends it for both the circle and the posts.
     */
    private int page = 1;

    public static void start(Context context, int groupId) {
        Intent intent = new Intent(context, CircleDetailsActivity.class);
        intent.putExtra("group_id", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_details);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onPostEdited receives edited posts
        // only while the screen exists.
        EventBus.getDefault().register(this);
        groupId = getIntent().getIntExtra("group_id", 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CircleTieZiAdapter(this, posts, this);
        recyclerView.setAdapter(adapter);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadCircle();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // The page is raised before the request, and a failure lowers it again.
                page++;
                adapter.setFooterState(1);
                loadPosts();
            }
        });
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and retry work at any time; the remaining buttons return early while circle
                // is null.
                if (v == left_finsh) {
                    finish();
                } else if (v == btn_retry) {
                    loadCircle();
                } else if (circle == null) {
                    return;
                } else if (v == iv_comment) {
                    CreateTieZiActivtiy.start(CircleDetailsActivity.this, groupId, REQUEST_POST);
                } else if (v == iv_circle_join) {
                    CircleItemCallbacks.join(CircleDetailsActivity.this, groupId, circle.getIs_join() != 1, new CircleItemCallbacks.JoinListener() {
                        @Override
                        public void onJoined(CircleBean joined) {
                            showCircle(joined);
                        }
                    });
                } else {
                    // Only the share button is left to reach here. For group 12 the shared link is
                    // serverUrl followed by page/circle_12.
                    ArticleDetailActivity.share(CircleDetailsActivity.this, AppConfig.serverUrl + "page/circle_" + groupId, circle.getName());
                }
            }
        };
        left_finsh.setOnClickListener(clicks);
        btn_retry.setOnClickListener(clicks);
        iv_comment.setOnClickListener(clicks);
        iv_circle_join.setOnClickListener(clicks);
        imageView_shar.setOnClickListener(clicks);
        loadCircle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** A post written here: the list is read again from its first page. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_POST && resultCode == RESULT_OK) {
            loadCircle();
        }
    }

    /** A post edited in CircleEditActivity takes its place in the list. */
    @Subscribe
    public void onPostEdited(CircleTieZiListResponse post) {
        // Every post with the edited id is replaced, not just the first.
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).getPost_id() == post.getPost_id()) {
                adapter.replacePost(i, post, adapter);
            }
        }
    }

    private CircleRequestBean request() {
        CircleRequestBean request = new CircleRequestBean();
        request.setGroup_id(groupId);
        request.setPage(page);
        return request;
    }

    private void loadCircle() {
        // The loading overlay stays until onComplete, whatever the outcome.
        in_loading.setVisibility(View.VISIBLE);
        iv_loading.startAnimation(AnimationHelper.getLoadingAnimation());
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request()));
        ApiCallback<CircleBean> callback = new ApiCallback<CircleBean>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(CircleBean result) {
                in_no_network.setVisibility(View.GONE);
                showCircle(result);
                // Reset only after the circle arrives, so refresh, retry and a new post all
                // restart the list from page 1.
                page = 1;
                loadPosts();
            }

            @Override
            public void onFailure(String code, String msg) {
                // The retry view stays up until a later load succeeds.
                in_no_network.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
                in_loading.setVisibility(View.GONE);
                iv_loading.clearAnimation();
                // Also ends a pull-to-refresh, whether the load succeeded or failed.
                smartRefreshLayout.finishRefresh();
            }
        };
        // No dialog; the overlay above shows the progress.
        callback.setShowLoading(false);
        RxVolley.post(ApiUrls.getCircleDetailUrl(), signedRequest.getParams(), callback);
    }

    private void showCircle(CircleBean circle) {
        this.circle = circle;
        ((TextView) include_title.findViewById(R.id.tv_title)).setText(circle.getName());
        ((TextView) findViewById(R.id.tv_circle_desc)).setText(circle.getDescription() + "\n成员 " + circle.getMember_count() + " · 帖子 " + circle.getPost_count());
        iv_circle_join.setSelected(circle.getIs_join() == 1);
        ((TextView) findViewById(R.id.tv_circle_join)).setText(circle.getIs_join() == 1 ? "已加入" : "加入圈子");
    }

    private void loadPosts() {
        // Captured so the response can tell whether it still matches the current page.
        final int requestPage = page;
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request()));
        ApiCallback<List<CircleTieZiListResponse>> callback = new ApiCallback<List<CircleTieZiListResponse>>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(List<CircleTieZiListResponse> list) {
                // A response for a page that is no longer current is dropped, for example page 3
                // arriving after a refresh set page back to 1.
                if (requestPage != page) {
                    return;
                }
                // A null list is treated as empty; the flag passed is true only for page 1.
                adapter.setPosts(list == null ? new ArrayList<CircleTieZiListResponse>() : list, requestPage == 1);
                // With PAGE_SIZE 10, a page of 7 posts (or null) is the last one, giving footer
                // state 2 and no more data. A page of 10 posts leaves load-more on with state 0.
                boolean last = list == null || list.size() < PAGE_SIZE;
                adapter.setFooterState(last ? 2 : 0);
                smartRefreshLayout.setNoMoreData(last);
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(String code, String msg) {
                // Gives back the page that load-more added, so the next attempt asks for it again;
                // page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                adapter.setFooterState(0);
                smartRefreshLayout.finishLoadMore();
            }
        };
        callback.setShowLoading(false);
        RxVolley.post(ApiUrls.getCirclePostsUrl(), signedRequest.getParams(), callback);
    }

    @Override
    public void onFollowToggled(boolean status, CheckBox checkBox, int kolId, int position) {
        // The post's model is updated at once so the row shows the new follow state when it is
        // bound again.
        posts.get(position).getKol().setIsfollow(status ? 1 : 0);
        CircleItemCallbacks.follow(this, kolId, status, checkBox);
    }

    @Override
    public void onMoreClicked(ImageView more, int position, int edit, int delete, final CircleTieZiListResponse response) {
        CircleItemCallbacks.showPostMenu(this, more, response, new Runnable() {
            @Override
            public void run() {
                // The index is looked up when the callback runs, from the post itself, not from
                // the position the menu was opened with.
                adapter.removePostAndRefresh(posts.indexOf(response), adapter);
            }
        });
    }

    @Override
    public void onPostChanged(int position, CircleTieZiListResponse response) {
        // Any change reported for a post opens it in full by its post id.
        ArticleDetailsActivity.start(this, response.getPost_id());
    }
}
