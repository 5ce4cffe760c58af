/*
 * Shows one token's balance and a paged list of its account movements, and opens transfer, receive
 * and detail screens. onCreate reads the symbol and balance from the Intent, sets up the list and
 * calls reload; onResume and pull-to-refresh do the same reset, so opening the screen sends the
 * page-0 and balance requests from both onCreate and onResume. loadHistory posts a signed request
 * whose callback merges entries into the shared history list, advances page and sets the footer
 * state of HistoryAdapter. HistoryAdapter draws one row per entry plus a trailing footer, and an
 * idle scroll onto that footer asks for the next page. HistoryViewHolder.bind picks label, icon,
 * sign and colour from each entry's type and from walletAddress.
 */
package com.lanvinix.wallet.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.TokenRequestBean;
import com.lanvinix.wallet.domain.TransactionHistoryRequestBean;
import com.lanvinix.wallet.domain.TransactionHistoryResultBean;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.UserPrefs;
import com.lanvinix.wallet.model.HistoryInfo;
import com.lanvinix.wallet.model.TokenInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 *  帐变记录
 */
public class TransHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View
        .OnClickListener {


    /**
     * Intent keys read in onCreate: the symbol as a String, the balance as a double that defaults
     * to 0 when absent.
     */
    public static final String EXTRA_SYMBOL="extra_symbol";
    public static final String EXTRA_BALANCE="extra_balance";

    /**
     * All view fields are assigned by ButterKnife.bind in onCreate, so they are null before that
     * call and again after unbind.
     */
    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    // 中间显示的文字
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.symbol_balance)
    TextView symbolBalance;
    @BindView(R.id.symbol_value)
    TextView symbolValue;


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.trans_button)
    Button transButton;
    @BindView(R.id.recv_button)
    Button recvButton;

    /**
     * Used as the title, as the symbol in both requests, and by bind to decide the direction of
     * token_convert rows.
     */
    String symbol;
    /**
     * Shown only until a loadBalance reply replaces the text.
     */
    double balance;
    /**
     * Shared with HistoryAdapter, which reads it by position. Only loadHistory's callback changes
     * it: it clears the list for page 0 and appends for every page.
     */
    List<HistoryInfo> history = new ArrayList<>();
    HistoryAdapter historyAdapter;
    /**
     * Holds the next page to request. It moves to page+1 only after a non-empty reply and is reset
     * to 0 by reload, onResume and onRefresh. A reply shorter than pageSize marks the end of the
     * list.
     */
    int page = 0;
    int pageSize = 10;

    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_history);
        ButterKnife.bind(this);

        symbol = getIntent().getStringExtra(EXTRA_SYMBOL);
        balance = getIntent().getDoubleExtra(EXTRA_BALANCE, 0);

        rl_left.setOnClickListener(this);
        transButton.setOnClickListener(this);
        recvButton.setOnClickListener(this);

        tv_title.setText(symbol);
        symbolBalance.setText(String.valueOf(balance));
        // Until loadBalance answers, the raw balance is shown here with two decimals. For example,
        // 3.5 gives "≈￥3.50", and the separator follows the device locale.
        symbolValue.setText(String.format(Locale.getDefault(),"≈￥%.2f", balance));
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        historyAdapter = new HistoryAdapter();
        recyclerView.setAdapter(historyAdapter);

        // Read before any row is bound, because bind compares each transfer's username against it.
        walletAddress = UserPrefs.getAddress();

        refreshLayout.setOnRefreshListener(this);
        // Paging trigger. onScrolled records the last visible position, and the idle check uses
        // that value.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when all of these hold: the footer is visible, the list is
                // longer than what fits on screen, and no load is running. Example: with 10
                // entries plus the footer the count is 11, so last visible 10 gives 11 >= 11.
                if (historyAdapter!=null && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 >= historyAdapter
                        .getItemCount() &&
                        layoutManager.getItemCount() > layoutManager.getChildCount() &&
                        historyAdapter.footerState != HistoryAdapter.STATE_LOADING){
                    // loading
                    historyAdapter.setFooterState(HistoryAdapter.STATE_LOADING);
                    // Uses the field page, which the previous successful reply set to its page +
                    // 1.
                    loadHistory(page);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        reload();
    }

    @Override
    public void setStatusBar() {
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, null);
    }

    /**
     * The list is not cleared here. The page-0 reply clears it, so the old rows stay visible until
     * new data arrives.
     */
    void reload() {
        page = 0;
        loadHistory(page);
        loadBalance();
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 0;
        loadHistory(page);
        loadBalance();
    }

    /**
     * The parameter shadows the field. The callback captures the parameter, so each reply knows
     * which page it answers.
     */
    void loadHistory(final int page) {
        refreshLayout.setRefreshing(true);
        TransactionHistoryRequestBean requestBean = new TransactionHistoryRequestBean();
        requestBean.setPage(page);
        requestBean.setLimit(pageSize);
        requestBean.setSymbol(symbol);
        requestBean.setAscending(0);
        String json = GsonUtils.getGson().toJson(requestBean);

        // The JSON body is wrapped in SignedRequest, whose params are posted and whose token is
        // handed to the callback.
        SignedRequest signedRequest = new SignedRequest(json);

        ApiCallback<TransactionHistoryResultBean> callback = new ApiCallback<TransactionHistoryResultBean>(this, signedRequest
                .getToken()) {
            @Override
            public void onSuccess(TransactionHistoryResultBean result) {
                if(result!=null) {
                    // A non-null reply with an empty history list leaves the list as it is and
                    // shows no more data in the footer.
                    if (result.history!=null && result.history.size() > 0) {
                        // Only page 0 clears the list, so a refresh replaces the rows while later
                        // pages append to them.
                        if (page == 0) {
                            TransHistoryActivity.this.history.clear();
                        }
                        // The adapter is not notified here. The setFooterState call below runs
                        // notifyDataSetChanged, and that also draws the appended rows.
                        TransHistoryActivity.this.history.addAll(result.history);
                        // Example: with pageSize 10, a reply of 10 entries for page 2 sets page to
                        // 3 and the footer to load more. A reply of 7 entries sets no more.
                        TransHistoryActivity.this.page = page+1;
                        // update ui
                        if (result.history.size() < pageSize) {
                            // nomore
                            historyAdapter.setFooterState(historyAdapter.STATE_NO_MORE);
                        } else {
                            if (historyAdapter!=null) {
                                historyAdapter.setFooterState(HistoryAdapter.STATE_LOAD_MORE);
                            }
                        }
                    } else {
                        historyAdapter.setFooterState(HistoryAdapter.STATE_NO_MORE);
                    }
                } else {//空
                    // 没有更多数据
                    historyAdapter.setFooterState(historyAdapter.STATE_NO_MORE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after the request ends. If onSuccess did not move the footer away from
                // loading, it goes back to load more so a later idle scroll can try again.
                refreshLayout.setRefreshing(false);
                if (historyAdapter.footerState == HistoryAdapter.STATE_LOADING) {
                    historyAdapter.setFooterState(HistoryAdapter.STATE_LOAD_MORE);
                }
            }
        };
        callback.setAutoToast(true);
        callback.setUseCache(false);
        callback.setShowLoading(false);

        // Posted with RxVolley to the history endpoint, and the callback above handles the reply.
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getTransactionHistoryUrl(), signedRequest.getParams(), callback);

    }

    /**
     * Fetches the token info for this symbol and replaces both header texts with the first entry's
     * balance and balance_rmb.
     */
    void loadBalance() {
        TokenRequestBean requestBean = new TokenRequestBean();
        requestBean.tokens = symbol;
        String json = GsonUtils.getGson().toJson(requestBean);
        SignedRequest signedRequest = new SignedRequest(json);
        signedRequest.getParams().getUrlParams();
        ApiCallback<List<TokenInfo>> callback = new ApiCallback<List<TokenInfo>>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(List<TokenInfo> result) {
                if (result!=null && result.size()>0) {
                    // The result is serialised and parsed again as List<TokenInfo> before its
                    // fields are read. Only entry 0 is used.
                    Gson gson = new Gson();
                    String json = gson.toJson(result);
                    List<TokenInfo> tokens = gson.fromJson(json, new TypeToken<List<TokenInfo>>() {}.getType());
                    double latestBalance = tokens.get(0).balance;
                    symbolBalance.setText(String.valueOf(latestBalance));
                    symbolValue.setText(String.format(Locale.getDefault(),"≈￥%.2f", tokens.get(0).balance_rmb));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
        callback.setAutoToast(true);
        callback.setUseCache(false);
        callback.setShowLoading(false);

        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getTokensUrl(), signedRequest.getParams(), callback);
    }
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_left: // 只是关闭
                finish();
                break;
            case R.id.trans_button: {
                HashMap<String, String> map = new HashMap<>();
                map.put("symbol",symbol);
                MobclickAgent.onEvent(this,"mgc_wallet_home_token_detail_transfer_enter_click",map);
                intent = new Intent(this, TransferActivity.class);
                intent.putExtra(TransferActivity.EXTRA_SYMBOL, symbol);
                startActivity(intent);
            }
            break;
            case R.id.recv_button: {
                HashMap<String, String> map = new HashMap<>();
                map.put("symbol",symbol);
                MobclickAgent.onEvent(this,"mgc_wallet_home_token_detail_receive_enter_click",map);
                intent = new Intent(this, RecvActivity.class);
                // The key is the literal "extra_symbol", the same text as this class's
                // EXTRA_SYMBOL.
                intent.putExtra("extra_symbol", symbol);
                startActivity(intent);
            }
            break;
        }

    }

    /**
     * Same steps as reload: return to page 0, then request history and balance.
     */
    @Override
    public void onRefresh() {
        page = 0;
        loadHistory(page);
        loadBalance();
    }

    /**
     * Logs an analytics event and opens TransDetailActivity with the tapped entry under
     * "extra_trans".
     */
    void openDetail(HistoryInfo item) {
        HashMap<String, String> map = new HashMap<>();
        map.put("symbol",symbol);
        MobclickAgent.onEvent(this,"mgc_wallet_home_token_detail_trans_record_click",map);
        Intent intent = new Intent(this, TransDetailActivity.class);
        intent.putExtra("extra_trans", item);
        startActivity(intent);
    }

    /**
     * Positions 0 to history.size()-1 are entries, and the last position is always the footer.
     */
    class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // getItemViewType returns only these two types, so the null return is reached for no
            // type it produces.
            if (viewType == TYPE_ITEM) {
                // 每个item的根布局
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
                return new HistoryViewHolder(view);
            } else if (viewType == TYPE_FOOTER) {
                // 底部加载更多的根布局
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_footer, parent, false);
                return new FooterViewHolder(view);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof HistoryViewHolder) {
                HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
                // The index is in range because the footer position, which equals history.size(),
                // never reaches this branch.
                viewHolder.info = history.get(position);
                viewHolder.bind();

                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the list at click time, using the position captured when the row
                        // was bound.
                        openDetail(history.get(position));
                    }
                });

            } else if (holder instanceof FooterViewHolder) {
                final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // The footer text follows footerState and is redrawn when setFooterState calls
                // notifyDataSetChanged.
                switch (footerState) {
                    case STATE_LOAD_MORE:

                        footerViewHolder.footerText.setText(getString(R.string.pull_load_more));
                        break;
                    case STATE_LOADING:
                        footerViewHolder.footerText.setText(getString(R.string.pull_loading));
                        break;
                    case STATE_NO_MORE:
                        footerViewHolder.footerText.setText(getString(R.string.pull_no_more_data));
                        break;
                    default:
                        break;
                }
            }
        }


        @Override
        public int getItemCount() {
            // An empty list gives a count of 1, which is the footer alone.
            if(history==null) {
                return 1;
            }
            return history.size() + 1;
        }



        @Override
        public int getItemViewType(int position) {

            // Example: 3 entries give a count of 4, so position 3 is the footer and positions 0 to
            // 2 are items.
            if (position + 1 == getItemCount()) {
                return TYPE_FOOTER;
            }else {
                return TYPE_ITEM;
            }
        }

        private static final int TYPE_ITEM = 0;


        private static final int TYPE_FOOTER = 1;
        /**
         * 没有更多了
         */
        public static final int STATE_NO_MORE = 2;
        /**
         * 上拉加载更多
         */
        public static final int STATE_LOAD_MORE = 0;
        /**
         * 正在加载中
         */
        public static final int STATE_LOADING = 1;
        /**
         * Read directly by the activity's scroll listener, to block a second load, and by
         * onFinish.
         */
        private int footerState = STATE_LOAD_MORE;

        /**
         * Redraws the whole list, not just the footer, which is how new history rows appear.
         */
        public void setFooterState(int state) {
            this.footerState = state;
            notifyDataSetChanged();
        }

    }

    /**
     * Non-static so that bind can read the activity's walletAddress and symbol.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public HistoryInfo info;

        TextView receiverText; // receiver
        TextView timeText; // time
        TextView amountText; // amount
        ImageView iconView; // icon
        View rootView;
        public HistoryViewHolder(View v) {
            super(v);

            receiverText = v.findViewById(R.id.receiver);
            timeText = v.findViewById(R.id.time);
            amountText = v.findViewById(R.id.amount);
            iconView = v.findViewById(R.id.icon);
            rootView = v;  // the root view
        }

        /**
         * Types are matched ignoring case. Out rows use the 0xFFF99C00 text colour with a minus
         * sign, and in rows use 0xFF1A70FB with a plus sign, both opaque ARGB.
         */
        public void bind() {

            // The amount is shown through Java's double-to-string conversion. For example, 2.0
            // shows as "2.0" and 0.0001 as "1.0E-4".
            double amount = this.info.amount;

            if(this.info.type.equalsIgnoreCase("transfer")) {
                // A transfer sent from this wallet shows the receiver as an outgoing row. Any
                // other transfer shows the sender as an incoming row.
                if(walletAddress.equals(this.info.username)) {
                    receiverText.setText(this.info.receiver);
                    iconView.setImageResource(R.mipmap.th_icon_out);
                    amountText.setText("-"+amount);
                    amountText.setTextColor(0xFFF99C00);
                } else {
                    receiverText.setText(this.info.username);
                    iconView.setImageResource(R.mipmap.th_icon_in);
                    amountText.setText("+"+amount);
                    amountText.setTextColor(0xFF1A70FB);
                }
            } else if(this.info.type.equalsIgnoreCase("recharge")) {
                receiverText.setText("充值");
                iconView.setImageResource(R.mipmap.th_icon_in);
                amountText.setText("+"+amount);
                amountText.setTextColor(0xFF1A70FB);
                // A DT recharge replaces the label set just above.
                if(this.info.symbol.equalsIgnoreCase("DT")){
                    receiverText.setText("充值赠送");
                }
            } else if(this.info.type.equalsIgnoreCase("consume")) {
                receiverText.setText("消费");
                iconView.setImageResource(R.mipmap.th_icon_out);
                amountText.setText("-"+amount);
                amountText.setTextColor(0xFFF99C00);
            } else if(this.info.type.equalsIgnoreCase("red_envelop_create")) { //发送红包
                receiverText.setText("发送红包");
                iconView.setImageResource(R.mipmap.th_icon_out);
                amountText.setText("-"+amount);
                amountText.setTextColor(0xFFF99C00);
            } else if(this.info.type.equalsIgnoreCase("red_envelop_claim")) {
                receiverText.setText("收到红包");
                iconView.setImageResource(R.mipmap.th_icon_in);
                amountText.setText("+"+amount);
                amountText.setTextColor(0xFF1A70FB);
            } else if(this.info.type.equalsIgnoreCase("red_envelop_refund")) {
                receiverText.setText("红包退款");
                iconView.setImageResource(R.mipmap.th_icon_in);
                amountText.setText("+"+amount);
                amountText.setTextColor(0xFF1A70FB);
            } else if(this.info.type.equalsIgnoreCase("mining_award")) {
                receiverText.setText("挖矿奖励");
                iconView.setImageResource(R.mipmap.th_icon_in);
                amountText.setText("+"+amount);
                amountText.setTextColor(0xFF1A70FB);
            } else if(this.info.type.equalsIgnoreCase("token_convert")) {
                receiverText.setText("兑换");
                if(null != this.info.result && this.info.result.size()>0){
                    // Converting away from this symbol shows the first result entry's amount with
                    // a minus sign. Otherwise, and with no result entries, info.amount is shown
                    // with a plus sign.
                    if(symbol.equals(this.info.result.get(0).from)) {
                        // result.get(0).from already equals symbol at this point, so the loop
                        // stops at i = 0 and takes entry 0's amount.
                        for(int i=0; i<this.info.result.size(); i++) {
                            if(this.info.result.get(i).from.equals(symbol)) {
                                amount = this.info.result.get(i).amount;
                                break;
                            }
                        }
                        iconView.setImageResource(R.mipmap.th_icon_out);
                        amountText.setText("-"+amount);
                        amountText.setTextColor(0xFFF99C00);
                    } else {
                        iconView.setImageResource(R.mipmap.th_icon_in);
                        amountText.setText("+"+amount);
                        amountText.setTextColor(0xFF1A70FB);
                    }
                } else {
                    iconView.setImageResource(R.mipmap.th_icon_in);
                    amountText.setText("+"+amount);
                    amountText.setTextColor(0xFF1A70FB);
                }
            }

            // A non-empty log_title overrides the label chosen above for every type.
            if(!TextUtils.isEmpty(this.info.log_title)){
                receiverText.setText(this.info.log_title);
            }

            // Date reads timestamp as milliseconds since the epoch, and the text is formatted in
            // the device's time zone and locale.
            long ts = this.info.timestamp;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String t = sdf.format(new Date(ts));

            timeText.setText(t);
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Holds the footer row inflated from view_footer; its text is set in onBindViewHolder.
     */
    static public class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView footerText;

        public FooterViewHolder(View view) {
            super(view);
            footerText = view.findViewById(R.id.foot_view_item_tv);
        }
    }

    /**
     * Set from UserPrefs in onCreate.
     */
    String walletAddress;

    /**
     * Updated on every scroll event and read when scrolling goes idle.
     */
    private int lastVisiblePosition = 0;

}
