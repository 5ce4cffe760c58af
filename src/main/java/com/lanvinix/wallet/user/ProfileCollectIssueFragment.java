/*
 * Shows the collected issues as a paged list in a lazily created fragment. onCreateViewLazy sets
 * the layout and calls initView, which wires the RecyclerView, the pull-to-refresh and load-more
 * listeners, item clicks and the empty view. Both listeners go through loadPage, which posts a
 * signed request for 10 items and fills the adapter from the response. The page field is shared by
 * the listeners and onFailure, while onSuccess branches only on the pageIndex captured for that
 * request. Tapping an item's view button routes by its function_id to a subject screen, the red
 * packet send screen or a web subject screen.
 */
package com.lanvinix.wallet.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ListBaseRequestBean;
import com.lanvinix.wallet.game.domain.IssueDetailResultBean;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.game.model.GameSubject;
import com.lanvinix.wallet.game.ui.GameSubjectActivity;
import com.lanvinix.wallet.game.ui.GameSubjectWebActivity;
import com.lanvinix.wallet.gameshop.ui.fragment.AutoLazyFragment;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.redpacket.RedpacketSendActivity;
import com.lanvinix.wallet.user.adapter.ProfileCollectAadapter;
import com.lanvinix.wallet.util.GsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 收藏专辑
 */
public class ProfileCollectIssueFragment extends AutoLazyFragment implements ButtonClickListener {

    /**
     * Filled by ProfileCollectIssueFragment_ViewBinding from the inflated layout;
     * findRequiredViewAsType throws if the id is missing or has another type.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Holds IssueDetailResultBean items; the click handler casts getData() entries to that type,
     * so nothing else may be added.
     */
    private ProfileCollectAadapter adapter;

    /**
     * Paging is 1-based. A refresh resets it to 1 and each load-more adds 1. onSuccess reads the
     * pageIndex that was sent, not this field.
     */
    private int page = 1;
    private int pendingPage;

    public static ProfileCollectIssueFragment newInstance() {
        return new ProfileCollectIssueFragment();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView uses the bound RecyclerView and SmartRefreshLayout, so it runs only after the
        // content view is set.
        setContentView(R.layout.fragment_article_list);
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ProfileCollectAadapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Starts the refresh animation; the refresh listener registered below sets page to 1 and
        // performs the actual first load.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            page = 1;
            loadPage(page, true);
        });
        smartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
            // The page is raised before the request: with page at 2, a load-more asks for page 3,
            // and onFailure lowers it again if that request fails.
            page++;
            loadPage(page, false);
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks on the btn_view child act; any other child id is ignored.
                if (view.getId() == R.id.btn_view) {
                    IssueDetailResultBean bean = (IssueDetailResultBean) ProfileCollectIssueFragment.this.adapter.getData().get(position);
                    GameSubject gameSubject = new GameSubject();
                    gameSubject.setPic(((IssueDetailResultBean) ProfileCollectIssueFragment.this.adapter.getData().get(position)).getCover_pic());
                    gameSubject.setTitle(((IssueDetailResultBean) ProfileCollectIssueFragment.this.adapter.getData().get(position)).getTitle());
                    // issue_id arrives as a string and must be a decimal number, or Long.parseLong
                    // throws NumberFormatException.
                    gameSubject.setIssue_id(Long.parseLong(((IssueDetailResultBean) ProfileCollectIssueFragment.this.adapter.getData().get(position)).getIssue_id()));
                    gameSubject.setFunction_id(((IssueDetailResultBean) ProfileCollectIssueFragment.this.adapter.getData().get(position)).function_id);
                    // function_id 1 or 3 opens GameSubjectActivity, 2 logs an analytics event and
                    // opens the red packet send screen, 4 opens the web subject screen, and any
                    // other value does nothing.
                    if (bean.getFunction_id() == 1 || bean.getFunction_id() == 3) {
                        GameSubjectActivity.start(getActivity(), gameSubject);
                    } else if (bean.getFunction_id() == 2) {
                        MobclickAgent.onEvent(ProfileCollectIssueFragment.this.getActivity(), "mgc_wallet_home_red_entrance_enter_click");
                        startActivity(new Intent(getActivity(), RedpacketSendActivity.class));
                    } else if (bean.getFunction_id() == 4) {
                        GameSubjectWebActivity.start(getActivity(), gameSubject);
                    }
                }
            }
        });
        // The adapter shows this view whenever its data is empty, for example after
        // setNewData(null) on an empty first page.
        View noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.center_no_data, null);
        ((TextView) noDataView.findViewById(R.id.tv_no_comment)).setText("暂无收藏");
        adapter.setEmptyView(noDataView);
    }

    @Override
    public void onButtonClick(String name) {
    }

    /**
     * Opens ProfileCollectActivity rather than this fragment directly.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ProfileCollectActivity.class);
        context.startActivity(intent);
    }

    /**
     * Requests one page of the collected-issue list. The refresh flag is not read here; first page
     * or later page is decided from the requested pageIndex.
     */
    public void loadPage(final int pageIndex, final boolean refresh) {
        ListBaseRequestBean baseRequestBean = new ListBaseRequestBean();
        baseRequestBean.setPage(pageIndex);
        // Offset 10 is the page size; onSuccess treats fewer than 10 returned items as the last
        // page.
        baseRequestBean.setOffset(10);
        // The bean is serialized to JSON and wrapped in a SignedRequest, whose token goes to the
        // callback and whose params are posted.
        final SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(baseRequestBean));
        ApiCallback<List<IssueDetailResultBean>> articleApiCallback = new ApiCallback<List<IssueDetailResultBean>>(getActivity(),
                signedRequest.getToken()) {
            @Override
            public void onSuccess(List<IssueDetailResultBean> result) {
                if (result != null && result.size() > 0) {
                    // Serializes the result and parses it back as a typed IssueDetailResultBean
                    // list before handing it to the adapter.
                    Gson gson = new Gson();
                    List<IssueDetailResultBean> issueDetailResultBeans = gson.fromJson(gson.toJson(result),
                            new TypeToken<List<IssueDetailResultBean>>() {
                            }.getType());
                    // Page 1 replaces the data and re-enables load-more; later pages are appended.
                    // For example, page 3 returning 4 items appends them and marks no more data,
                    // since 4 < 10.
                    if (pageIndex == 1) {
                        adapter.setNewData(issueDetailResultBeans);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.setNoMoreData(false);
                    } else {
                        adapter.addData(issueDetailResultBeans);
                        smartRefreshLayout.finishLoadMore();
                        if (issueDetailResultBeans.size() < 10) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // On a null or empty result, only page 1 clears the list. Every empty result
                    // stops both animations and marks no more data, and that mark stays until a
                    // page 1 response with data calls setNoMoreData(false).
                    if (pageIndex == 1) {
                        adapter.setNewData(null);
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
            public void onFailure(String errorNo, String strMsg) {
                // A failure steps the page back and stops the animations. No error is shown
                // because setShowErrorMsg(false) is set below.
                if (pageIndex > 1 && ProfileCollectIssueFragment.this.page == pageIndex) {
                    ProfileCollectIssueFragment.this.page = pageIndex - 1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        };
        // All three display flags are off, so the only feedback is the refresh layout state and
        // the adapter's empty view.
        articleApiCallback.setShowLoading(false);
        articleApiCallback.setShowErrorMsg(false);
        articleApiCallback.setShowSuccessMsg(false);
        RxVolley.post(ApiUrls.getCollectIssueListUrl(), signedRequest.getParams(), articleApiCallback);
    }
}
