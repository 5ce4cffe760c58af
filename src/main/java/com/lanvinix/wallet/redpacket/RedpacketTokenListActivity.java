/*
 * Shows a pull-to-refresh list of tokens fetched from the server and hands the one the user taps
 * back to the calling activity. onCreate binds the views, sets up the adapter and starts the first
 * fetch. requestTokenList posts a signed request; on success it replaces the shared tokens array
 * and tells the adapter to redraw, and the adapter and view holders read that array directly.
 * Tapping a row logs an analytics event, returns the chosen TokenInfo as "extra_redpacket_token"
 * with RESULT_OK, and finishes. The back area finishes with result code 0 and no data.
 */
package com.lanvinix.wallet.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.model.TokenInfo;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * Description: 红包选择代币
 */
public class RedpacketTokenListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    @BindView(R.id.iv_return)
    ImageView iv_return;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    TokenAdapter adapter;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Last successful token list, shared with the adapter; it is null until the first response
     * arrives, which getItemCount treats as zero rows.
     */
    TokenInfo[] tokens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacket_token_list);

        // The status bar colour call is made only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        }

        // Binding must come before initViews, which dereferences tv_title, recyclerView and
        // refreshLayout that the binding fills in.
        ButterKnife.bind(this);
        initViews();
        refreshTokens();
    }

    private void initViews() {
        tv_title.setText(getResources().getString(R.string.redpacket_token_list_title));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TokenAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * On a user swipe the layout already shows its indicator, so onRefresh only fetches; a fetch
     * started from code must switch the indicator on itself. onFinish switches it off.
     */
    void refreshTokens() {
        refreshLayout.setRefreshing(true);
        requestTokenList();
    }

    @OnClick({R.id.rl_left})
    @Override
    public void onClick(View v) {
        // Only rl_left is handled here; a click on any other view does nothing.
        if (v.getId() == R.id.rl_left) {
            // Result code 0 equals RESULT_CANCELED, so the caller gets a cancel with no intent.
            setResult(0, null);
            finish();
        }
    }

    @Override
    public void onRefresh() {
        requestTokenList();
    }

    /**
     * Keeps no data of its own: it sizes and binds rows from the activity's tokens array and
     * delegates creation and binding to inflateHolder and bindHolder.
     */
    class TokenAdapter extends RecyclerView.Adapter<TokenViewHolder> {
        public TokenViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redpacket_token, parent, false);
            return new TokenViewHolder(v);
        }

        public void bindHolder(TokenViewHolder holder, final int position) {
            // position indexes the shared array directly and is valid for the array that
            // getItemCount last reported.
            holder.token = tokens[position];
            holder.bind();
            // The listener is set again on every bind, so a recycled row view drops the listener
            // from its earlier position.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap<>();
                    // The event carries the chosen symbol as a "symbol" parameter.
                    map.put("symbol", tokens[position].symbol);
                    MobclickAgent.onEvent(RedpacketTokenListActivity.this, "mgc_wallet_home_red_config_choose_token_choose_click", map);

                    Intent intent = new Intent();
                    // The TokenInfo object itself travels in the result intent, so the caller
                    // reads it back under the same key.
                    intent.putExtra("extra_redpacket_token", tokens[position]);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null array gives 0 rows, so the list stays empty until a fetch succeeds.
            return tokens == null ? 0 : tokens.length;
        }

        @Override
        public TokenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(TokenViewHolder holder, int position) {
            bindHolder(holder, position);
        }
    }

    public class TokenViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView balanceText;
        ImageView iconView;

        public View rootView;

        public TokenInfo token;

        public TokenViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            balanceText = itemView.findViewById(R.id.balance);
            iconView = itemView.findViewById(R.id.icon);
            rootView = itemView;
        }

        /**
         * token must be assigned first. It shows the symbol, the balance via String.valueOf, and
         * the icon URL, with a fallback image if loading fails.
         */
        public void bind() {
            titleText.setText(token.symbol);
            balanceText.setText(String.valueOf(token.balance));
            Picasso.with(RedpacketTokenListActivity.this).load(token.icon).error(R.mipmap.dummy_token_0).into(iconView);
            // The symbol "TT" is shown with a string resource instead of the raw symbol.
            if (token.symbol.equals("TT")) {
                titleText.setText(getResources().getString(R.string.tt_symbol));
            }
        }
    }

    /**
     * Serializes an empty BaseRequestBean to JSON and wraps it in a SignedRequest. It then posts
     * that request's params to the token list URL with a callback that fills tokens.
     */
    public void requestTokenList() {
        BaseRequestBean loginModel = new BaseRequestBean();
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(loginModel));
        ApiCallback<List<TokenInfo>> listener = new ApiCallback<List<TokenInfo>>(this, signedRequest.getKey()) {
            @Override
            public void onSuccess(List<TokenInfo> status) {
                // A null response leaves the current tokens and rows unchanged.
                if (status != null) {
                    Gson temp = new Gson();
                    // The Gson round trip through JSON builds new TokenInfo objects in a List
                    // typed by the TypeToken. tokens is then built from that list, not from the
                    // callback's.
                    List<TokenInfo> listcard = temp.fromJson(temp.toJson(status), new TypeToken<List<TokenInfo>>() {
                    }.getType());
                    tokens = listcard.toArray(new TokenInfo[0]);
                    // The adapter is checked because it is assigned in initViews.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the swipe indicator whether refreshTokens or a user swipe started it; the
                // null check covers a cleared binding.
                if (RedpacketTokenListActivity.this.refreshLayout != null)
                    RedpacketTokenListActivity.this.refreshLayout.setRefreshing(false);

            }
        };
        listener.setShowLoading(true);
        listener.setShowToast(false);
        listener.setShowError(false);
        RxVolley.post(ApiUrls.getTokenListUrl(), signedRequest.getParams(), listener);
    }
}
