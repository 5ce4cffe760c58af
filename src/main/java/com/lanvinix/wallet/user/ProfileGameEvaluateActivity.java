/*
 * Shows the user's game evaluations in a paged list inside a pull-to-refresh layout. A pull resets
 * pageIndex to 1 and a load-more increments it, and both then call loadEvaluates. Its callback
 * replaces the adapter data for page 1 or appends for later pages, then tells the refresh layout
 * whether more can be loaded. The callbacks read the pageIndex field, so it must already hold the
 * requested page when a response arrives. Tapping an item's child view opens the game detail
 * screen for that evaluation's id.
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
import com.jaeger.library.StatusBarUtil;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.GameEvaluate;
import com.lanvinix.wallet.domain.ListBaseRequestBean;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.game.ui.GameDetailActivity;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.user.adapter.ProfileGameEvaluateAadapter;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.StatusBarUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ProfileGameEvaluateActivity extends BaseActivity implements ButtonClickListener {

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tv_title;
    int errorCode;
    int lastState;
    private    ProfileGameEvaluateAadapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView                         recyclerView;
    private    View emptyView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    int statusFlag;
    private    int                        pageIndex =1;
    private    int                        pageSize  ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        ButterKnife.bind(this);
        // The status bar colour is set only on API level 21 and later. Older devices keep the
        // default colour.
        if (Build.VERSION.SDK_INT >= 21) {
           StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.white));
        }
        initViews();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, null);
    }

    private void initViews() {
        tv_title.setText("我的评价");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ProfileGameEvaluateAadapter(context);
        recyclerView.setAdapter(adapter);
        // Nothing else here loads page 1. The first load comes from this automatic refresh through
        // the refresh listener registered next.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadEvaluates(pageIndex,true);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after page 1 has loaded, a load-more sets pageIndex to 2, which asks
                // for items 11 to 20 at 10 per page.
                pageIndex++;
                loadEvaluates(pageIndex,false);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data list directly, because no header view is
                // added. The numeric id is turned into a string for GameDetailActivity.start.
                GameDetailActivity.start(ProfileGameEvaluateActivity.this, ((GameEvaluate) ProfileGameEvaluateActivity.this.adapter.getData().get(position)).getId()+"");
            }
        });
        emptyView = LayoutInflater.from(this).inflate(R.layout.center_no_data, null);
        // The empty view starts invisible so it does not show before any response. It becomes
        // visible only when a page comes back empty.
        emptyView.setVisibility(View.INVISIBLE);
        TextView tv = emptyView.findViewById(R.id.tv_no_comment);
        tv.setText("暂无评价");
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onButtonClick(String url) {

    }


    /**
     * The parameter shadows the field pageIndex. The success callback below reads the field, not
     * this argument.
     */
    public void loadEvaluates(int pageIndex,boolean isRefresh) {
        ListBaseRequestBean requestBean = new ListBaseRequestBean();
        requestBean.setPage(pageIndex);
        // The value 10 acts as the page size. The success callback treats a page with fewer than
        // 10 items as the last one.
        requestBean.setOffset(10);

        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(requestBean));

        ApiCallback<List<GameEvaluate>> callback=new ApiCallback<List<GameEvaluate>>(this,signedRequest.getToken()) {
            @Override
            public void onSuccess(List<GameEvaluate> results) {
                if (results != null && results.size() > 0) {
                    Gson gson=new Gson();
                    String resultsObjectStr=gson.toJson(results);
                    // The results are written to JSON and parsed again as List<GameEvaluate>, so
                    // rs is a new list of that type, and that list goes to the adapter.
                    List<GameEvaluate> rs=gson.fromJson(resultsObjectStr,new TypeToken<List<GameEvaluate>>(){}.getType());

                    // The field, not the argument, decides whether to replace or append. On page 1
                    // no-more-data is cleared, so load-more works again after a refresh that
                    // follows the end of the list.
                    if (ProfileGameEvaluateActivity.this.pageIndex == 1) {
                        adapter.setNewData(rs);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.setNoMoreData(false);
                    }else {
                        adapter.addData(rs);
                        smartRefreshLayout.finishLoadMore();
                        // Example: page 3 returning 4 items appends them and ends load-more.
                        // Returning exactly 10 leaves it on, and the end then comes when a later
                        // page is empty.
                        if (rs.size()<10){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }else {
                    // A null or empty result clears the list only on page 1. Rows already loaded
                    // from earlier pages stay.
                    if (ProfileGameEvaluateActivity.this.pageIndex == 1) {
                        adapter.setNewData(new ArrayList<GameEvaluate>());
                    }
                    emptyView.setVisibility(View.VISIBLE);
                    // Both finish calls run because an empty result can answer either a refresh or
                    // a load-more. Either way, the layout is then marked as having no more data.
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
            public void onFailure(String errorCode, String msg) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore(false);
                // The field is stepped back only if no newer request has changed it since.
                // Example: a load-more set pageIndex to 3 and failed, so it returns to 2 and the
                // next load-more asks for 3 again. A failed page 1 is left unchanged.
                if (pageIndex > 1 && ProfileGameEvaluateActivity.this.pageIndex == pageIndex) {
                    ProfileGameEvaluateActivity.this.pageIndex--;
                }
            }

        };
        // No loading indicator or error tip is shown. A failure resets the refresh layout and, for a
        // load-more, steps pageIndex back so the same page is asked again.
        callback.setShowLoading(false);
        callback.setShowErrorTip(false);
        callback.setAutoDismiss(false);
        RxVolley.post(ApiUrls.getGameEvaluateListUrl(), signedRequest.getParams(), callback );
    }

    @OnClick({R.id.rl_left})
    public void onClick(View view) {
        switch (view.getId()) {
            // rl_left is the only id bound to this handler, and it closes the screen.
            case R.id.rl_left:
                finish();
                break;
        }
    }
    public static void start(Context context) {
        // No extras are passed. The screen loads its own data when it opens.
        Intent intent = new Intent(context, ProfileGameEvaluateActivity.class);
        context.startActivity(intent);
    }
}
