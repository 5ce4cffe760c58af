/*
 * Shows a paged list of TT token transactions in a RecyclerView, with pull-to-refresh and loading
 * of more rows when the list is scrolled to its end, and also fetches the TT balance. refreshData
 * and onResume reset nextPage to 0 and call loadHistory and loadTokenBalance. loadHistory posts a
 * signed request; a non-empty page is appended to historyList and advances nextPage, and the
 * footer's load state decides whether the scroll listener may fetch again. The balance is not
 * shown here; it is posted as a TimeTokenEvent on the EventBus. HistoryAdapter reads historyList
 * directly and always adds one footer row after the items, and HistoryViewHolder picks each row's
 * label, icon, sign and colour from the record's type.
 */
package com.lanvinix.wallet.timetoken;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.TokenRequestBean;
import com.lanvinix.wallet.domain.TransactionHistoryRequestBean;
import com.lanvinix.wallet.domain.TransactionHistoryResultBean;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.event.TimeTokenEvent;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.UserPrefs;
import com.lanvinix.wallet.model.HistoryInfo;
import com.lanvinix.wallet.model.TokenInfo;
import com.lanvinix.wallet.wallet.TransDetailActivity;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 交易记录
 */
public class TTTransHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    

    /**
     * Filled by ButterKnife.bind in onCreateView, so these fields are only usable from
     * onViewCreated onward.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    Unbinder unbinder;


    /**
     * Created in onViewCreated; its footer state is changed both by the scroll listener and by the
     * request callbacks.
     */
    HistoryAdapter adapter;
    /**
     * Wallet address of the signed-in user, compared with each transfer's username to tell
     * outgoing from incoming.
     */
    String currentUsername;
    /**
     * Shared by the request callbacks and the adapter: a page-0 result replaces its contents and
     * later pages are appended.
     */
    List<HistoryInfo> historyList = new ArrayList<>();
    /**
     * Index of the page to request next; it becomes page + 1 only after a non-empty response and
     * goes back to 0 on refresh and resume.
     */
    int nextPage = 0;
    /**
     * Records asked for per request; a response with fewer records than this marks the last page.
     */
    int pageSize = 10;
    private LinearLayoutManager layoutManager;
    /**
     * Written in onScrolled and read when scrolling stops, to tell whether the footer row has come
     * into view.
     */
    int lastVisiblePosition = 0;
    /**
     * Token filter sent with both requests; bind also compares it with the source of conversion
     * records.
     */
    String symbol = "TT";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain recycler_view and refresh_layout, which the binding below looks
        // up as required views.
        View view = inflater.inflate(R.layout.fragment_trade_history_list, container, false);
        unbinder = ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept in a field because the scroll listener queries it for the last visible position and
        // for item and child counts.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HistoryAdapter();
        recyclerView.setAdapter(adapter);

        // Read once per view creation; transfer rows are labelled by comparing the sender against
        // this value.
        currentUsername = UserPrefs.getAddress();

        refreshLayout.setOnRefreshListener(this);


        // Paging is triggered only when scrolling comes to rest, not on every scroll step.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                if (adapter != null) {


                    // Loads only when all hold: scrolling is idle, no request is showing the
                    // spinner, the end has not been reached, the footer is the last visible row
                    // (10 records give 11 rows, and a last visible position of 10 gives 10 + 1 >=
                    // 11), and the list is longer than the rows on screen, so a short list never
                    // pages.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                            !refreshLayout.isRefreshing() &&
                            adapter.loadState != HistoryAdapter.STATE_NO_MORE &&
                            lastVisiblePosition + 1 >= adapter.getItemCount() &&
                            layoutManager.getItemCount() > layoutManager.getChildCount()) {
                        //加载更多
                        adapter.setLoadState(HistoryAdapter.STATE_LOADING);
                        // Asks for nextPage, which only moves on after a non-empty page, so a
                        // failed load repeats the same page.
                        loadHistory(nextPage);
                    }
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Returns RecyclerView.NO_POSITION (-1) when nothing is laid out, which keeps the
                // footer test above false.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

            }


        });

        // First load for the view; pull-to-refresh and onResume go through the same page-0 path.
        refreshData();

    }

    /**
     * Starting again at page 0 makes a non-empty result replace the list instead of being appended
     * to it.
     */
    void refreshData(){
        nextPage = 0;
        loadHistory(nextPage);
        loadTokenBalance();

    }

    /**
     * Reloads page 0 and the balance each time the fragment resumes, for example when returning
     * from the detail screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        nextPage = 0;
        loadHistory(nextPage);
        loadTokenBalance();

    }

    /**
     * Builds a request for one page of records, signs its JSON, posts it with RxVolley, and lets
     * the callback merge the result into historyList and set the footer state.
     */
    void loadHistory(final int page) {
        // The spinner stays on until onFinish; while it is on, the scroll listener's isRefreshing
        // check stops a second page load from starting.
        refreshLayout.setRefreshing(true);
        TransactionHistoryRequestBean param = new TransactionHistoryRequestBean();
        param.setPage(page);
        param.setLimit(pageSize);
        param.setSymbol(symbol);
        param.setAscending(0);


        // The request bean's JSON is wrapped in a SignedRequest, and its token is handed to the
        // callback.
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(param));
        ApiCallback<TransactionHistoryResultBean> callback = new ApiCallback<TransactionHistoryResultBean>(getActivity(), signedRequest.getToken()) {
            @Override
            public void onSuccess(TransactionHistoryResultBean result) {

                if (result != null) {
                    if (result.history != null && result.history.size() > 0) {
                        // The old rows are cleared only when page 0 returns records, so an empty
                        // first page leaves the earlier list on screen.
                        if (page == 0) {
                            historyList.clear();
                        }

                        historyList.addAll(result.history);
                        nextPage = page + 1;

                        //如果记录少于每页标准，则认为是最后一页，不需要再load
                        if (result.history.size() < pageSize) {
                            adapter.setLoadState(HistoryAdapter.STATE_NO_MORE);
                        } else {
                            // A full page allows more to be loaded; setLoadState also redraws the rows.
                            if (adapter != null)
                                adapter.setLoadState(HistoryAdapter.STATE_LOAD_MORE);
                        }


                    } else {
                        // An empty page marks the end and leaves nextPage unchanged.
                        adapter.setLoadState(HistoryAdapter.STATE_NO_MORE);
                    }
                } else {
                    adapter.setLoadState(HistoryAdapter.STATE_NO_MORE);
                }
            }

            // Turns the spinner off; if onSuccess did not move the footer out of LOADING, it goes
            // back to LOAD_MORE so a later scroll can ask for the same page again.
            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.setRefreshing(false);
                if (adapter != null && adapter.loadState == HistoryAdapter.STATE_LOADING)
                    adapter.setLoadState(HistoryAdapter.STATE_LOAD_MORE);
            }
        };
        // Request errors are shown to the user; the swipe spinner is the only progress indicator
        // for this call.
        callback.setShowError(true);
        callback.setShowLoading(false);
        callback.setCancelable(false);


        com.kymjs.rxvolley.RxVolley.post(ApiUrls.transactionHistoryUrl(), signedRequest.getParams(), callback);
    }

    /**
     * Asks for the balance of symbol and, when the list is non-empty, posts its first entry as a
     * TimeTokenEvent; TimeTokenActivity subscribes to it and updates its header.
     */
    void loadTokenBalance() {
        TokenRequestBean param = new TokenRequestBean();
        param.tokens = symbol;

        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(param));
        signedRequest.getParams().getUrlParams();


        ApiCallback<List<TokenInfo>> callback = new ApiCallback<List<TokenInfo>>(getActivity(),
                signedRequest.getToken()) {
            @Override
            public void onSuccess(List<TokenInfo> list) {

                if (list != null && list.size() > 0) {

                    Gson gson = new Gson();
                    // Serialises the list to JSON and parses it back with a TypeToken, so the
                    // elements are read as TokenInfo objects.
                    List<TokenInfo> tokens = gson.fromJson(gson.toJson(list),
                            new TypeToken<List<TokenInfo>>() {}.getType());
                    double balance = tokens.get(0).balance;
                    //发消息通知
                    EventBus.getDefault().post(new TimeTokenEvent(tokens.get(0)));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };


        callback.setShowError(true);
        callback.setShowLoading(false);
        callback.setCancelable(false);


        com.kymjs.rxvolley.RxVolley.post(ApiUrls.tokenBalanceUrl(), signedRequest.getParams(), callback);
    }

    /**
     * Called by the SwipeRefreshLayout on a pull gesture; it reloads from page 0.
     */
    @Override
    public void onRefresh() {
        refreshData();
    }

    void openDetail(HistoryInfo model) {
        Intent intent = new Intent(getActivity(), TransDetailActivity.class);
        // The record travels to TransDetailActivity under the key extra_trans.
        intent.putExtra("extra_trans", model);
        startActivity(intent);
    }


    /**
     * Inner, non-static class, so bind can read the fragment's currentUsername and symbol; the
     * adapter sets info before each bind call.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView receiverView, timeView, amountView;
        View rootView;
        public HistoryInfo info;
        ImageView iconView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            receiverView = itemView.findViewById(R.id.receiver);
            timeView = itemView.findViewById(R.id.time);
            amountView = itemView.findViewById(R.id.amount);
            iconView = itemView.findViewById(R.id.icon);
            rootView = itemView;
        }

        /**
         * Matches info.type case-insensitively. Outgoing kinds show "-", the out icon and
         * 0xFFF99C00; incoming kinds show "+", the in icon and 0xFF1A70FB. The amount is printed
         * as a Java double, so 3 shows as "3.0".
         */
        public void bind() {
            double amount = info.amount;


            if (info.type.equalsIgnoreCase("transfer")) {

                // If the current user sent the transfer, the row names the receiver as outgoing;
                // otherwise it names the sender as incoming.
                if (currentUsername.equals(info.username)) {
                    receiverView.setText(info.receiver);
                    iconView.setImageResource(R.mipmap.th_icon_out);
                    amountView.setText("-" + amount);
                    amountView.setTextColor(0xFFF99C00);
                } else {
                    receiverView.setText(info.username);
                    iconView.setImageResource(R.mipmap.th_icon_in);
                    amountView.setText("+" + amount);
                    amountView.setTextColor(0xFF1A70FB);
                }


            } else if (info.type.equalsIgnoreCase("recharge")) {
                receiverView.setText("充值");
                iconView.setImageResource(R.mipmap.th_icon_in);
                amountView.setText("+" + amount);
                amountView.setTextColor(0xFF1A70FB);
                // A recharge record in the DT symbol gets its own label in place of the plain
                // recharge text.
                if (info.symbol.equalsIgnoreCase("DT")) {
                    receiverView.setText("充值赠送");
                }

            } else if (info.type.equalsIgnoreCase("consume")) {
                receiverView.setText("消费");
                iconView.setImageResource(R.mipmap.th_icon_out);
                amountView.setText("-" + amount);
                amountView.setTextColor(0xFFF99C00);

            } else if (info.type.equalsIgnoreCase("red_envelop_create")) {
                receiverView.setText("发送红包");
                iconView.setImageResource(R.mipmap.th_icon_out);
                amountView.setText("-" + amount);
                amountView.setTextColor(0xFFF99C00);

            } else if (info.type.equalsIgnoreCase("red_envelop_claim")) {
                receiverView.setText("收到红包");
                iconView.setImageResource(R.mipmap.th_icon_in);
                amountView.setText("+" + amount);
                amountView.setTextColor(0xFF1A70FB);

            } else if (info.type.equalsIgnoreCase("red_envelop_refund")) {
                receiverView.setText("红包退款");
                iconView.setImageResource(R.mipmap.th_icon_in);
                amountView.setText("+" + amount);
                amountView.setTextColor(0xFF1A70FB);

            } else if (info.type.equalsIgnoreCase("mining_award")) {
                receiverView.setText("挖矿奖励");
                iconView.setImageResource(R.mipmap.th_icon_in);
                amountView.setText("+" + amount);
                amountView.setTextColor(0xFF1A70FB);

            } else if (info.type.equalsIgnoreCase("token_convert")) {
                receiverView.setText("兑换");
                // The first result entry decides the direction. If its from equals symbol, the
                // amount shown is that of the first entry whose from is symbol: [{from TT, amount
                // 5}] shows "-5.0". Otherwise, or with no result entries, info.amount is shown as
                // incoming.
                if (info.result != null && info.result.size() > 0) {
                    if (symbol.equals(info.result.get(0).from)) {
                        //用户支出
                        for (int i = 0; i < info.result.size(); i++) {
                            if (info.result.get(i).from.equals(symbol)) {
                                amount = info.result.get(i).amount;
                                break;
                            }
                        }
                        iconView.setImageResource(R.mipmap.th_icon_out);
                        amountView.setText("-" + amount);
                        amountView.setTextColor(0xFFF99C00);
                    } else {
                        iconView.setImageResource(R.mipmap.th_icon_in);
                        amountView.setText("+" + amount);
                        amountView.setTextColor(0xFF1A70FB);
                    }
                } else {
                    iconView.setImageResource(R.mipmap.th_icon_in);
                    amountView.setText("+" + amount);
                    amountView.setTextColor(0xFF1A70FB);
                }
            } else if (info.type.equalsIgnoreCase("candy_award")) {
                receiverView.setText("糖果奖励");
                iconView.setImageResource(R.mipmap.th_icon_in);
                amountView.setText("+" + amount);
                amountView.setTextColor(0xFF1A70FB);
            } else if (info.type.equalsIgnoreCase("invitation_award")) {
                receiverView.setText("邀请奖励");
                iconView.setImageResource(R.mipmap.th_icon_in);
                amountView.setText("+" + amount);
                amountView.setTextColor(0xFF1A70FB);
            }

            // A non-empty log_title takes the place of the label chosen by any branch above.
            if (!TextUtils.isEmpty(info.log_title)) {
                receiverView.setText(info.log_title);

            }

            // timestamp is read as milliseconds since the epoch and shown in the device's default
            // time zone.
            String formatedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(info.timestamp));
            timeView.setText(formatedTime);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Static, since it only holds the footer text; the adapter writes that text from loadState.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView footerText;

        public FooterViewHolder(final View itemView) {
            super(itemView);
            footerText = itemView.findViewById(R.id.foot_view_item_tv);
        }
    }

    /**
     * Rows are historyList in order, followed by one footer row. setLoadState redraws every row,
     * and the footer text follows loadState.
     */
    class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * recycleview 类型
         * 一种是列表项
         * 一种是下拉加载footer
         */
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_FOOTER = 1;
        /**
         * 每次需要新加载时 recycleview底部footview 的状态
         */
        public final static int STATE_LOAD_MORE = 0;
        public final static int STATE_LOADING = 1;
        public final static int STATE_NO_MORE = 2;
        /**
         * Starts as STATE_LOAD_MORE; the fragment reads it directly, which it may do because the
         * adapter is nested in it.
         */
        private int loadState = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
                return new HistoryViewHolder(v);
            } else if (viewType == TYPE_FOOTER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_footer, parent, false);
                return new FooterViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof HistoryViewHolder) {
                HistoryViewHolder holder1 = (HistoryViewHolder) holder;
                // The record is read from historyList by adapter position, and the click handler
                // uses that same position when tapped.
                holder1.info = historyList.get(position);
                holder1.bind();
                holder1.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(historyList.get(position));
                    }
                });

            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                switch (loadState) {
                    case STATE_LOAD_MORE:
                        footerViewHolder.footerText.setText(getString(R.string.pull_load_more));
                        break;
                    case STATE_LOADING:
                        footerViewHolder.footerText.setText(getString(R.string.pull_loading));
                        break;
                    case STATE_NO_MORE:
                        footerViewHolder.footerText.setText(getString(R.string.pull_no_more_data));
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer: 10 records give 11 rows, and an empty list still shows
            // the footer alone.
            return historyList == null ? 1 : historyList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always the footer, so on an empty list position 0 is the
            // footer.
            if (position + 1 == getItemCount()) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }


        //修改底部FooterView状态
        public void setLoadState(int state) {
            loadState = state;
            notifyDataSetChanged();
        }
    }
}
