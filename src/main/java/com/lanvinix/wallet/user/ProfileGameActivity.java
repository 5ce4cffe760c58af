/*
 * Shows the played games as a paged list with its own empty view. onCreate binds the views and
 * calls initView, which sets the title and adapter and wires pull-to-refresh and load-more to
 * loadGames using a 1-based page field. loadGames posts a signed request for 10 items and passes
 * the results to the adapter's setList. After each successful response the screen shows emptyView
 * with '暂无游戏' when the adapter list is null or empty, and hides it otherwise.
 */
package com.lanvinix.wallet.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ListBaseRequestBean;
import com.lanvinix.wallet.domain.ProfileGame;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.user.adapter.ProfileGameAdapter;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.StatusBarUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 玩过的游戏
 */

public class ProfileGameActivity extends BaseActivity implements ButtonClickListener {

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * tv_no_comment and emptyView belong to the activity layout, not to the adapter; only
     * onSuccess toggles them.
     */
    @BindView(R.id.tv_no_comment)
    TextView tv_no_comment;


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private int retryCount;
    int lastState, statusFlag, errorCode;
    private ProfileGameAdapter gameAdapter;
    /**
     * Paging is 1-based. onSuccess reads the pageIndex that was sent, not this field.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        }
        initView();
    }

    @Override
    protected void initData() {

    }

    private void initView() {
        tv_title.setText("玩过的游戏");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        gameAdapter = new ProfileGameAdapter(this);
        // Adapter button clicks arrive at onButtonClick, which does nothing here.
        gameAdapter.setOnButtonClick(this);
        recyclerView.setAdapter(gameAdapter);
        // Starts the refresh animation; the refresh listener set below resets page to 1 and loads
        // the first page.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            page = 1;
            loadGames(page, true);
        });
        smartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
            // The page is raised before the request: with page at 2, a load-more asks for page 3.
            page++;
            loadGames(page, false);
        });
    }

    @Override
    public void onButtonClick(String name) {

    }

    /**
     * The refresh flag is not read. The requested pageIndex decides whether the list is replaced
     * or appended to.
     */
    public void loadGames(final int pageIndex, final boolean refresh) {
        ListBaseRequestBean baseRequestBean = new ListBaseRequestBean();
        baseRequestBean.setPage(pageIndex);
        // Offset 10 is the page size; onSuccess treats fewer than 10 returned games as the last
        // page.
        baseRequestBean.setOffset(10);
        final SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(baseRequestBean));
        ApiCallback<List<ProfileGame>> articleApiCallback = new ApiCallback<List<ProfileGame>>(ProfileGameActivity.this,
                signedRequest.getToken()) {
            @Override
            public void onSuccess(List<ProfileGame> result) {
                if (result != null && result.size() > 0) {
                    Gson gson = new Gson();
                    List<ProfileGame> profileGames = gson.fromJson(gson.toJson(result),
                            new TypeToken<List<ProfileGame>>() {
                            }.getType());

                    // Page 1 calls setList with true and re-enables load-more after an earlier
                    // end; later pages pass false. For example, page 2 returning 7 games hands
                    // them over and marks no more data, since 7 < 10.
                    if (pageIndex == 1) {
                        gameAdapter.setList(profileGames, true);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.setNoMoreData(false);
                    } else {
                        gameAdapter.setList(profileGames, false);
                        smartRefreshLayout.finishLoadMore();
                        if (profileGames.size() < 10) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // On a null or empty result, only page 1 resets the list to empty. Every empty
                    // result stops both animations and marks no more data.
                    if (pageIndex == 1) {
                        gameAdapter.setList(new ArrayList<ProfileGame>(), true);
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                // The check reads the adapter's list after the update, so an empty later page
                // keeps the earlier rows and emptyView stays hidden.
                if (gameAdapter.getList() == null || gameAdapter.getList().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    tv_no_comment.setText("暂无游戏");

                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // A failed load-more steps page back so the same page is asked again.
                smartRefreshLayout.finishRefresh();
                // finishLoadMore(false) ends the load-more animation in SmartRefreshLayout's
                // failed state.
                smartRefreshLayout.finishLoadMore(false);
                // Steps back only while page still equals the failed request; a refresh in between
                // has already set page to 1 and is left alone.
                if (pageIndex > 1 && page == pageIndex) {
                    page--;
                }
            }
        };
        articleApiCallback.setShowLoading(false);
        articleApiCallback.setShowErrorMsg(false);
        articleApiCallback.setShowSuccessMsg(false);
        RxVolley.post(ApiUrls.getPlayedGameListUrl(), signedRequest.getParams(), articleApiCallback);
    }

    /**
     * Launches the activity with no extras; the screen needs no arguments.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ProfileGameActivity.class);
        context.startActivity(intent);
    }

    @OnClick({R.id.rl_left})
    public void onClick(View v) {
        // Only rl_left is bound to this handler, and it closes the screen.
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
        }
    }
}
