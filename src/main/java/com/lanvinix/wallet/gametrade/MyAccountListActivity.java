/*
 * Shows one game's accounts as a paged, vertically scrolling list with pull-to-refresh and
 * load-more. onCreate reads the GameBean extra, binds the views, loads page 0 and subscribes to
 * EventBus. A swipe refresh or a TradeUpdateEvent reloads page 0, and scrolling to rest on the
 * footer requests nextPage. The loadAccounts callback appends results to accountList, advances
 * nextPage and sets the adapter's load state, which both gates the scroll trigger and drives the
 * footer row. withdrawTrade posts a signed withdrawal and, on success, broadcasts TradeUpdateEvent
 * so the list reloads.
 */
package com.lanvinix.wallet.gametrade;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.welvivex.application.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.GameAccountRequestBean;
import com.lanvinix.wallet.domain.MyGameAccountResultBean;
import com.lanvinix.wallet.domain.TradePublishRequestBean;
import com.lanvinix.wallet.event.TradeUpdateEvent;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gametrade.ui.view.GameAccountItem;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.ui.PlaceholderAdapter;
import com.lanvinix.wallet.ui.dialog2.TransferConfirmDialog;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.StatusBarUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的交易列表
 */
public class MyAccountListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    /**
     * Used by both the scroll listener and the request callbacks; its load state is 0 when idle
     * with more pages possible, 1 while loading, and 2 when there is no more data.
     */
    AccountListAdapter accountAdapter;

    /**
     * Set from the intent in onCreate; initViews and loadAccounts both dereference it, so the
     * activity must be started with the "extra_game" extra.
     */
    GameBean gameBean;
    TransferConfirmDialog pendingRequest;

    private LinearLayoutManager layoutManager;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Index of the last item on screen, refreshed on every scroll and compared with the item count
     * once scrolling stops.
     */
    int lastVisiblePosition = 0;
    /**
     * Page to request on the next load-more; set to page + 1 after each successful load, so a
     * page-0 result makes it 1.
     */
    int nextPage = 0;
    /**
     * A page returning at least this many results is taken to mean more may follow.
     */
    int pageSize = 10;//LIMIT
    /**
     * Backing list for the adapter; the footer row always sits at index accountList.size().
     */
    List<MyGameAccountResultBean> accountList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_list);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarColor(this, this.getResources().getColor(R.color.white));
        }
        // Read before initViews and loadAccounts, which both use gameBean.
        if (getIntent() != null) {
            gameBean = (GameBean) getIntent().getSerializableExtra("extra_game");
        }
        ButterKnife.bind(this);
        initViews();
        loadAccounts(0);

        // The guard avoids registering twice, which EventBus rejects; onDestroy unregisters to
        // balance this call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the reload can touch views; withdrawTrade posts this event
     * after a successful withdrawal.
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onTradeUpdateEvent(TradeUpdateEvent event) {
       loadAccounts(0);
    }

    /**
     * Swipe-to-refresh restarts from page 0; the spinner is stopped in the callback's onFinish.
     */
    @Override
    public void onRefresh() {
        loadAccounts(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;

        }
    }

    public void initViews() {

        tv_title.setText(gameBean.getGamename());

        rl_left.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的

        recyclerView.setLayoutManager(layoutManager);
        accountAdapter = new AccountListAdapter();
        recyclerView.setAdapter(accountAdapter);
        refreshLayout.setOnRefreshListener(this);


        // Load-more trigger: it fires only when scrolling has stopped, no load is running (state
        // 0), the footer row is on screen and the items overflow the screen. Example: 10 accounts
        // plus the footer give 11 items; with last visible index 10, 10 + 1 >= 11 passes.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            //newState是当前RecyclerView的滚动状态
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (accountAdapter == null) {
                    return;
                }
                //判断是否滚动到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&//当前RecyclerView正处于空闲状态
                        accountAdapter.getLoadState() == 0 &&
                        //lastVisiblePosition是获得当前显示最后一个item的的position
                        lastVisiblePosition + 1 >= accountAdapter.getItemCount() &&
                        //如果整个item的总高度大于RecycleView的高度,说明此时RecycleView可以向上滚动
                        layoutManager.getItemCount() > layoutManager.getChildCount()) {
                    // Set to loading before the request, so further idle events fail the state
                    // check and don't start a duplicate load.
                    accountAdapter.setLoadState(1);
                    //加载更多
                    loadAccounts(nextPage);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Kept for onScrollStateChanged, which receives only the scroll state.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Fetches one page for gameBean's game: page 0 replaces the list when it arrives, and any
     * other page appends to it.
     */
    void loadAccounts(final int page) {

        GameAccountRequestBean requestBean = new GameAccountRequestBean();
        requestBean.gameid = gameBean.getGameid();
        requestBean.page = page;
        // The page size sent is the literal 10, the same value as pageSize, which decides whether
        // more pages remain.
        requestBean.offset = 10;

        // The JSON body is signed, and the callback receives the same request's token.
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        ApiCallback<List<MyGameAccountResultBean>> callback = new ApiCallback<List<MyGameAccountResultBean>>(this, signedRequest.getToken()) {
            @Override
            public void onDataSuccess(List<MyGameAccountResultBean> bean) {
                // With no data, the footer switches to no-more-data and the list is left as it
                // was.
                if (bean == null || bean == null) {
                    accountAdapter.setLoadState(2);
                    return;
                }
                // Round-trips the list through JSON with a TypeToken of the full generic type, so
                // resultBeanList holds objects that Gson builds as MyGameAccountResultBean.
                Gson gson = new Gson();
                String jsonString = gson.toJson(bean);
                List<MyGameAccountResultBean> resultBeanList;
                Type type = new TypeToken<List<MyGameAccountResultBean>>() {
                }.getType();
                resultBeanList = gson.fromJson(jsonString, type);

                // The list is cleared only once a page-0 response arrives, so the old rows stay
                // visible during a refresh.
                if (page == 0) {
                    accountList.clear();
                }
                accountList.addAll(resultBeanList);
                nextPage = page + 1;
                //是否还有更多数据
                if (resultBeanList.size() >= pageSize) {
                    // A full page of 10 leaves the state at 0, so scrolling can load again; a
                    // short page, for example 7 items, sets 2 and stops further loads.
                    accountAdapter.setLoadState(0);
                } else {
                    accountAdapter.setLoadState(2);
                }

            }

            // Resets the state to 0 rather than 2, so the next idle scroll onto the footer retries
            // the same nextPage. Error toasts are switched off below, so the message is shown
            // here.
            @Override
            public void onFailure(String errCode, String message) {
                refreshLayout.setRefreshing(false);
                accountAdapter.setLoadState(0);

                ToastUtils.showShort(MyAccountListActivity.this, message);
            }

            @Override
            public void onFinish() {
                // Stops the refresh spinner whichever way the request ends; the success path
                // doesn't stop it itself.
                super.onFinish();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        };

        // The callbacks give their own feedback, so the shared loading indicator and toasts are
        // turned off.
        callback.setShowLoading(false);
        callback.setShowErrorToast(false);
        callback.setShowSuccessToast(false);

        RxVolley.post(ApiUrls.getMyGameAccountListUrl(), signedRequest.getParams(), callback);

    }

    /**
     * Opens the list from only an id and a name. The intent is built on the application context
     * but started from the caller's context.
     */
    public static void startWithGameId(Context context, String gameId, String gameName) {

        Intent intent = new Intent(context.getApplicationContext(), MyAccountListActivity.class);
        // onCreate reads the game only as the GameBean under "extra_game".
        GameBean game = new GameBean();
        game.setGameid(gameId);
        game.setGamename(gameName);
        intent.putExtra("extra_game", game);
        context.startActivity(intent);
    }

    /**
     * 撤回订单
     *
     * @param id
     */
    public void withdrawTrade(String id) {
        //withdraw
        TradePublishRequestBean requestBean = new TradePublishRequestBean();
        // Only the trade id is set on the request bean; it is signed like the list request and
        // posted to the withdrawal URL.
        requestBean.setId(id);

        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        // On success, a TradeUpdateEvent(1) goes to every EventBus subscriber, including this
        // activity, which then reloads page 0. Failures show the server message because error
        // toasts are disabled.
        ApiCallback<Object> callback = new ApiCallback<Object>(this, signedRequest.getToken()) {
            @Override
            public void onDataSuccess(Object id) {
                this.onWithdrawSuccess(id);
            }

            public void onWithdrawSuccess(Object id) {
                TradeUpdateEvent event = new TradeUpdateEvent(1);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(String errCode, String message) {
                ToastUtils.showShort(MyAccountListActivity.this, message);
            }

        };

        callback.setShowLoading(false);
        callback.setShowErrorToast(false);
        callback.setShowSuccessToast(false);

        RxVolley.post(ApiUrls.getWithdrawTradeUrl(), signedRequest.getParams(), callback);

    }

    //跳转此页面时传入gamebean
    public static void startWithGame(Context from, GameBean to) {
        // Passes the caller's GameBean straight through as the "extra_game" extra that onCreate
        // reads.
        Intent intent = new Intent(from, MyAccountListActivity.class);
        intent.putExtra("extra_game", to);
        from.startActivity(intent);
    }

    /**
     * Footer row; rootView is kept so binding can hide or show the whole row.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;//提示文本
        private View rootView;

        public FootViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.foot_view_item_tv);
            rootView = itemView;
        }
    }

    /**
     * Wraps a GameAccountItem view; binding casts itemView to hand it the account.
     */
    static class AccountViewHolder extends RecyclerView.ViewHolder {
        AccountViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adapter over accountList with one extra footer row: view type 0 is an account row and 20 is
     * the footer.
     */
    class AccountListAdapter extends PlaceholderAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Layout params are forced to full width and content height, so each account row spans
            // the list.
            if (viewType == 0) {
                View view = null;
                view = new GameAccountItem(parent.getContext());
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(params);
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                return new MyAccountListActivity.AccountViewHolder(view);
            }
            if (viewType == 20) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_footer, parent, false);//自己定义的一个底部布局
                return new FootViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Account rows use the position directly as the accountList index, which holds because
            // the footer is always last.
            if (holder instanceof AccountViewHolder) {
                AccountViewHolder viewHolder = (AccountViewHolder) holder;
                MyGameAccountResultBean itemBean = accountList.get(position);
                ((AccountBeanHolder) viewHolder.itemView).setAccountBean(itemBean);

            } else if (holder instanceof MyAccountListActivity.FootViewHolder) {
                // The footer text follows the load state, but the row is visible only while
                // loading (state 1); states 0 and 2 hide it.
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                switch (footerState) {
                    case 0:
                        footViewHolder.textView.setText(getString(R.string.pull_load_more));
                        footViewHolder.rootView.setVisibility(View.GONE);
                        break;
                    case 1:
                        footViewHolder.textView.setText(getString(R.string.pull_loading));
                        footViewHolder.rootView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        footViewHolder.textView.setText(getString(R.string.pull_no_more_data));
                        footViewHolder.rootView.setVisibility(View.GONE);
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list still yields the single footer row.
            if (accountList == null) {
                return 1;
            }
            return accountList.size() + 1;//+ bottom 1
        }

        //这里需要返回当前的item位置类型，
        @Override
        public int getItemViewType(int position) {
            //最后一个item设置为FooterView
            if (position + 1 == getItemCount()) {
                // Only the last position is the footer. With 3 accounts, position 3 is type 20 and
                // positions 0 to 2 are type 0.
                return 20;
            } else {
                return 0;
            }
        }

        /**
         * Every state change redraws the whole list, which is also how newly added accounts appear
         * after a load.
         */
        public void setLoadState(int state) {
            footerState = state;
            notifyDataSetChanged();
        }

        /**
         * Read by the scroll listener, which allows load-more only in state 0.
         */
        private int getLoadState() {
            return footerState;
        }
    }


}
