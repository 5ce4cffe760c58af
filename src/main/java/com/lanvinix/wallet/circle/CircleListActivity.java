/*
 * Lists all circles page by page, with pull-to-refresh and load-more, and reloads page 1 every
 * time the screen resumes. A row tap opens the circle; the row's join button sends a join or leave
 * request and then swaps in the circle the server returns. Each reply checks the page it asked for
 * against the current page, so a late reply from an older page is ignored.
 */
package com.lanvinix.wallet.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.adapter.CircleItemCallbacks;
import com.lanvinix.wallet.domain.CircleBean;
import com.lanvinix.wallet.domain.CircleRequestBean;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * Every circle, paged: a row opens the circle, its button joins or leaves it; "创建圈子" creates one.
 */
public class CircleListActivity extends BaseActivity {
    /**
     * A page of circles with fewer than this many items ends load-more.
     */
    private static final int PAGE_SIZE = 10;

    RecyclerView recyclerView;
    ImageView imageView_back;
    TextView circle_name;
    TextView ceate_circle;
    SmartRefreshLayout smartRefreshLayout;

    private CircleAdapter adapter;
    /**
     * The page to request, starting at 1; load-more raises it and refresh or resume sets it back
     * to 1.
     */
    private int page = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CircleListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_list);
        ButterKnife.bind(this);
        circle_name.setText("全部圈子");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CircleAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // The circle is looked up by the row position in the adapter's current data.
                CircleDetailsActivity.start(CircleListActivity.this, adapter.getData().get(position).getId());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, final int position) {
                // Only the join button reaches this listener, because convert registers it as the
                // one child click.
                CircleBean circle = adapter.getData().get(position);
                // The third argument is true when the circle is not joined yet, so the button
                // joins an unjoined circle and leaves a joined one.
                CircleItemCallbacks.join(CircleListActivity.this, circle.getId(), circle.getIs_join() != 1, new CircleItemCallbacks.JoinListener() {
                    @Override
                    public void onJoined(CircleBean joined) {
                        // The row is replaced with the server's copy of the circle, so its join
                        // label and counts update.
                        adapter.getData().set(position, joined);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                page = 1;
                loadCircles();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                page++;
                loadCircles();
            }
        });
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ceate_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CircleListActivity.this, CreateCircleActivity.class));
            }
        });
    }

    /** Read again each time the list shows, so that a circle just created is in it. */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        loadCircles();
    }

    private void loadCircles() {
        // The page is captured so that onSuccess can ignore a reply once page has moved on.
        final int requestPage = page;
        CircleRequestBean request = new CircleRequestBean();
        request.setPage(page);
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
        ApiCallback<List<CircleBean>> callback = new ApiCallback<List<CircleBean>>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(List<CircleBean> circles) {
                if (requestPage != page) {
                    return;
                }
                if (requestPage == 1) {
                    // Page 1 clears the list, and setNoMoreData(false) turns load-more back on
                    // after an earlier last page had ended it.
                    adapter.getData().clear();
                    smartRefreshLayout.setNoMoreData(false);
                }
                if (circles != null) {
                    adapter.addData(circles);
                }
                adapter.notifyDataSetChanged();
                smartRefreshLayout.finishRefresh();
                // Fewer than PAGE_SIZE results, for example 4, means this was the last page, so
                // load-more is closed.
                if (circles == null || circles.size() < PAGE_SIZE) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failed page is rolled back so the same page is asked for again; page 1 stays
                // at 1.
                if (page > 1) {
                    page--;
                }
                // Both the refresh and load-more indicators are stopped, because a failure can
                // come from either one.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        };
        callback.setShowLoading(false);
        RxVolley.post(ApiUrls.getCircleListUrl(), signedRequest.getParams(), callback);
    }

    private class CircleAdapter extends BaseQuickAdapter<CircleBean, BaseViewHolder> {
        CircleAdapter() {
            super(R.layout.item_circle);
        }

        @Override
        protected void convert(BaseViewHolder holder, CircleBean circle) {
            holder.setText(R.id.tv_circle_name, circle.getName())
                    .setText(R.id.tv_circle_desc, circle.getDescription())
                    .setText(R.id.tv_circle_count, "成员 " + circle.getMember_count() + " · 帖子 " + circle.getPost_count())
                    .setText(R.id.tv_circle_join, circle.getIs_join() == 1 ? "已加入" : "加入");
            GlideHelper.withContext(mContext).load(circle.getHeader()).placeholder(R.mipmap.circle_def).into((ImageView) holder.getView(R.id.iv_circle_header));
            // Routes taps on the join button to the item child click listener.
            holder.addOnClickListener(R.id.tv_circle_join);
        }
    }
}
