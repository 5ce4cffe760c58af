/*
 * Shows either a fans list or a follows list in one paged screen, chosen by the extra_follow_type
 * value that start() puts in the intent (1 fans, 2 follows). onCreate binds the views and reads
 * the type. initView sets the title, adapter, empty text and the refresh and load-more listeners,
 * which go through loadPage into requestFollows; that method posts a signed request for 10 items
 * of that type. Tapping a row's follow checkbox calls toggleFollow to follow or unfollow on the
 * server and update the row; tapping elsewhere opens that user's profile screen. The page field is
 * shared by the listeners and both list callbacks.
 */
package com.lanvinix.wallet.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.user.KOLActivitiy;
import com.lanvinix.wallet.domain.FollowBean;
import com.lanvinix.wallet.domain.RewardResultBean;
import com.lanvinix.wallet.event.FollowEvent;
import com.lanvinix.wallet.game.domain.FollowListRequestBean;
import com.lanvinix.wallet.game.domain.FollowRequestBean;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.ui.dialog.SweetDialog;
import com.lanvinix.wallet.user.adapter.FollowAdapter;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.StatusBarUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 关注、粉丝共用界面
 */

public class ProfileFollowActivity extends BaseActivity implements ButtonClickListener {


    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tv_title;


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * The adapter gets the follows list at construction; later data arrives through setNewData and
     * addData.
     */
    private FollowAdapter adapter;
    /**
     * Defaults to 0 when the extra is missing; then no title or empty text is set, and 0 is sent
     * as the request type.
     */
    private int followType;
    private int page = 1;
    private List<FollowBean> follows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        ButterKnife.bind(this);
        // The white status bar colour is applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        }
        followType = getIntent().getIntExtra("extra_follow_type", 0);
        initView();
    }

    @Override
    protected void initData() {

    }

    private void initView() {
        // 1 = fans, 2 = follows
        if (followType == 1) {
            tv_title.setText("我的粉丝");
        } else if (followType == 2) {
            tv_title.setText("我的关注");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FollowAdapter(this,follows);
        recyclerView.setAdapter(adapter);
        // Starts the refresh animation; the refresh listener set below resets page to 1 and loads
        // the first page.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            page = 1;
            loadPage(page, true);
        });
        smartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
            page++;
            loadPage(page, false);
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //关注或者取消关注
                if (view.getId() == R.id.cb_follow) {
                    //去关注
                    toggleFollow(position, ((FollowBean) ProfileFollowActivity.this.adapter.getData().get(position)).getUid(), ((FollowBean) ProfileFollowActivity.this.adapter.getData().get(position)).getIsfollow() ? 2 : 1);
                } else {
                    //跳转个人中心
                    KOLActivitiy.start(ProfileFollowActivity.this, ((FollowBean) ProfileFollowActivity.this.adapter.getData().get(position)).getUid());
                }
            }
        });
        View noDataView = LayoutInflater.from(this).inflate(R.layout.center_no_data, null);
        // The empty text follows the same type rule as the title; any other type keeps the
        // layout's default text.
        if (followType == 1) {
            ((TextView) noDataView.findViewById(R.id.tv_no_comment)).setText("暂无粉丝");
        } else if (followType == 2) {
            ((TextView) noDataView.findViewById(R.id.tv_no_comment)).setText("暂无关注");
        }
        adapter.setEmptyView(noDataView);
    }

    @Override
    public void onButtonClick(String name) {

    }

    /**
     * The refresh flag is not read; the page requested comes only from pageIndex.
     */
    public void loadPage(final int pageIndex, final boolean refresh) {
        requestFollows(followType, pageIndex);
    }

    @OnClick({R.id.rl_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;

        }
    }

    public static void start(Context context, int followType) {
        Intent intent = new Intent(context, ProfileFollowActivity.class);
        intent.putExtra("extra_follow_type", followType);
        context.startActivity(intent);
    }


    //请求关注等数据
    public void requestFollows(int type, int page) {
        FollowListRequestBean followListRequestBean = new FollowListRequestBean();
        followListRequestBean.setPage(page);
        followListRequestBean.setOffset(10);
        // The type tells the server whether to return fans (1) or follows (2).
        followListRequestBean.setType(type);
        final SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(followListRequestBean));
        ApiCallback<List<FollowBean>> articleApiCallback = new ApiCallback<List<FollowBean>>(ProfileFollowActivity.this,
                signedRequest.getToken()) {
            @Override
            public void onSuccess(List<FollowBean> result) {
                if (result != null && result.size() > 0) {
                    Gson gson = new Gson();
                    List<FollowBean> issueDetailResultBeans = gson.fromJson(gson.toJson(result),
                            new TypeToken<List<FollowBean>>() {
                            }.getType());
                    // This branch reads the activity's page field when the response arrives, not
                    // the page argument that was sent. For example, if a refresh resets page to 1
                    // before a page 3 response returns, that response replaces the list.
                    if (ProfileFollowActivity.this.page == 1) {
                        adapter.setNewData(issueDetailResultBeans);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.setNoMoreData(false);
                    } else {
                        adapter.addData(issueDetailResultBeans);
                        smartRefreshLayout.finishLoadMore();
                        // Fewer than 10 items means the last page, so load-more is turned off.
                        if (issueDetailResultBeans.size() < 10) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    if (ProfileFollowActivity.this.page == 1) {
                        // An empty first page is replaced with an empty list so the adapter shows
                        // the no-data view.
                        adapter.setNewData(new ArrayList<FollowBean>());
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
                // Any failure with page above 1 steps page back by one, so the next load-more asks
                // for the same page again; for example, a failed page 4 leaves page at 3.
                if (ProfileFollowActivity.this.page > 1) {
                    ProfileFollowActivity.this.page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        };
        articleApiCallback.setShowLoading(false);
        articleApiCallback.setShowErrorMsg(false);
        articleApiCallback.setShowSuccessMsg(false);
        RxVolley.post(ApiUrls.getFollowListUrl(), signedRequest.getParams(), articleApiCallback);
    }

    //去关注或者取消关注
    public void toggleFollow(int position, final int uid, final int type) {

        // follow_who is the row user's uid; type 1 follows and 2 unfollows, as chosen by the click
        // handler.
        FollowRequestBean followRequestBean = new FollowRequestBean();
        followRequestBean.setFollow_who(uid);
        followRequestBean.setType(type);
        final SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(followRequestBean));
        ApiCallback<RewardResultBean> apiCallback = new ApiCallback<RewardResultBean>(ProfileFollowActivity.this,
                signedRequest.getToken()) {
            @Override
            public void onSuccess(RewardResultBean rewardResultBean) {
                //成功之后需要更新的状态
                adapter.getData().get(position).setIsfollow(type == 1);
                //发送关注或取消关注消息
                EventBus.getDefault().post(new FollowEvent(uid, type == 1));
                //弹出关注奖励提示
                if (rewardResultBean != null) {
                    // The reward dialog appears only when the server returns a reward bean, using
                    // its amount and symbol.
                    new SweetDialog().showSweets(ProfileFollowActivity.this.context, "关注成功", "", rewardResultBean.getAmount(), rewardResultBean.getSymbol(), null);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {

                //如果请求失败，则关注按钮显示为相反的状态
                switch (type) {
                    // A failed follow (type 1) sets the row to not followed.
                    case 1:
                        adapter.getData().get(position).setIsfollow(false);
                        break;
                    case 2:
                    // Any other type, including a failed unfollow (2), sets the row to followed.
                    default:
                        adapter.getData().get(position).setIsfollow(true);
                        break;
                }
                // Redraws the whole list so the checkbox shows the restored state; the success
                // path does not call it.
                adapter.notifyDataSetChanged();
            }
        };
        // All display flags are off, so a failure only restores the row and shows no message.
        apiCallback.setShowLoading(false);
        apiCallback.setShowErrorMsg(false);
        apiCallback.setShowSuccessMsg(false);
        RxVolley.post(ApiUrls.getFollowUrl(), signedRequest.getParams(), apiCallback);
    }

}
