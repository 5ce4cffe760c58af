/*
 * Shows the signed-in user's red envelope configurations as a list that loads pages of ten entries
 * from a signed POST. It supports pull-to-refresh and also loads the next page when the user
 * scrolls to the end. Loaded entries are added to redEnvelops, which the inner adapter shows
 * directly, with one footer row after them. The footer state (0 more, 1 loading, 2 end) links the
 * scroll listener and the request callback: scrolling loads only in state 0, and the callback
 * moves the state on. Tapping a row opens its detail screen, and the share icon leads through a
 * confirm dialog and a platform picker to ShareHelper.share.
 */
package com.lanvinix.wallet.redpacket;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvivex.views.imageview.CircleImageView;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.mining.Float.FloatServiceController;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.model.RedEnvelop;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.redpacket.dialog.ShareDialog;
import com.lanvinix.wallet.redpacket.dialog.SharePlatformDialog;
import com.lanvinix.wallet.redpacket.domain.RedEnvelopDetailRequestBean;
import com.lanvinix.wallet.redpacket.domain.RedEnvelopDetailResultBean;
import com.lanvinix.wallet.ui.PlaceholderAdapter;
import com.lanvinix.wallet.util.DateUtils2;
import com.lanvinix.wallet.util.FormatUtils;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.ShareHelper;
import com.lanvinix.wallet.util.StatusBarUtils;
import com.lanvinix.wallet.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查看已有的红包配置列表
 */
public class RedpacketSetListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * title
     */
    @BindView(R.id.iv_return)
    ImageView iv_return;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Kept so the scroll callbacks can ask it for item, child and last-visible counts.
     */
    private LinearLayoutManager layoutManager;
    RedEnvelopAdapter adapter;
    /**
     * Backing list for the adapter; rows are appended on each successful page and replaced only
     * when page 0 comes back non-empty.
     */
    List<RedEnvelop> redEnvelops = new ArrayList<>();
    /**
     * Zero-based index of the page the scroll trigger will request next; onRefresh resets it to 0.
     */
    int nextPage = 0;
    /**
     * Sent as the request limit and also used as the end test: a page with fewer entries than this
     * sets the footer to 2.
     */
    int pageSize = 10;
    /**
     * Written in onScrolled and read in onScrollStateChanged to tell whether the footer row has
     * come into view.
     */
    int lastVisiblePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacket_set_list);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        // Binding must come before initView, which uses tv_title, recyclerView and refreshLayout.
        ButterKnife.bind(this);
        initView();
        refreshData();
    }

    private void initView() {
        tv_title.setText(getResources().getString(R.string.redpacket_set_list_title));
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RedEnvelopAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        //滑动停止、已到最后一项且内容超过一屏时，显示加载中并加载下一页
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The footer is always the last adapter position, so this holds once it is
                // visible. Example: 10 rows plus the footer give 11 items, and a last visible
                // index of 10 gives 10 + 1 >= 11.
                if (adapter != null && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 >= adapter.getItemCount()) {
                    // The item count must exceed the number of attached children, so a list that
                    // fits on one screen never triggers this. States 1 and 2 are excluded, so only
                    // state 0 loads, and setting 1 first stops a repeat request while one is in
                    // flight.
                    if (layoutManager.getItemCount() > layoutManager.getChildCount()
                            && adapter.currentFooterState() != 1 && adapter.currentFooterState() != 2) {
                        adapter.setFooterState(1);
                        loadRedEnvelops(nextPage);
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

            }
        });

    }
    void refreshData(){
        refreshLayout.setRefreshing(true);
        loadRedEnvelops(0);
    }

    /**
     * The view binding routes rl_left clicks here, and the only case handled closes the screen.
     */
    @OnClick({R.id.rl_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
        }
    }

    /**
     * 加载空投配置記錄
     */
    public void loadRedEnvelops(final int page) {
        // The spinner is shown for next-page loads as well as for refreshes; onFinish hides it.
        refreshLayout.setRefreshing(true);
        RedEnvelopDetailRequestBean detail = new RedEnvelopDetailRequestBean();
        detail.setUsername(UserPrefs.getUsername());
        detail.setInclude_expired(true);
        detail.setInclude_over(true);
        detail.setPage(page);
        detail.setLimit(pageSize);


        // The same SignedRequest supplies both the token handed to the callback and the params
        // that are posted, so they come from one serialized body.
        SignedRequest signRequest = new SignedRequest(GsonUtils.getGson().toJson(detail));
        ApiCallback<RedEnvelopDetailResultBean> callBack = new ApiCallback<RedEnvelopDetailResultBean>(this,
                signRequest.getToken()) {
            @Override
            public void onSuccess(RedEnvelopDetailResultBean data) {
                // Footer outcome: a full page sets 0, a short page sets 2, and an empty or null
                // result sets 2. Example: with pageSize 10, a page of 7 entries ends the list.
                if (data != null) {
                    if ((data.red_envelops != null) && (data.red_envelops.size() > 0)) {
                        // Clearing happens only on a non-empty page 0, so a refresh that returns
                        // nothing leaves the old rows on screen.
                        if (page == 0)
                            redEnvelops.clear();
                        redEnvelops.addAll(data.red_envelops);
                        // nextPage advances only on non-empty results, so a failed page is
                        // requested again next time.
                        nextPage = page + 1;
                        if (data.red_envelops.size() < pageSize) {
                            adapter.setFooterState(2);
                        } else {
                            if (adapter != null) {
                                adapter.setFooterState(0);
                            }
                        }
                    } else {
                        adapter.setFooterState(2);
                    }
                } else {
                    adapter.setFooterState(2);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // After unbind() the bound fields are set to null, so the views are checked before
                // use.
                if(refreshLayout!=null)
                    refreshLayout.setRefreshing(false);
                // If the footer still shows loading here, onSuccess did not change it, so it goes
                // back to 0 and a later scroll can try the same page again.
                if (adapter != null && adapter.currentFooterState() == 1)
                    adapter.setFooterState(0);
            }
        };
        callBack.setShowToast(true);
        callBack.setCancelable(false);
        // No loading dialog is requested; the SwipeRefreshLayout spinner is the only progress
        // indicator.
        callBack.setShowLoading(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getRedEnvelopListUrl(), signRequest.getParams(), callBack);
    }
    @Override
    public void onRefresh() {
        // Restarting at page 0 makes the next successful response replace the list instead of
        // appending to it.
        nextPage=0;
        loadRedEnvelops(nextPage);
    }
    /**
     * Shows one row per entry of redEnvelops plus one trailing footer. The footer state lives in
     * footerState: 0 means more, 1 means loading, 2 means end.
     */
    class RedEnvelopAdapter extends PlaceholderAdapter {


        /**
         * View type 0 is a configuration row and 20 is the footer, matching getItemViewType.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redpacket_set, parent, false);
                return new RedEnvelopViewHolder(itemView);
            } else if (viewType == 20) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_footer, parent, false);
                return new FooterViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof RedEnvelopViewHolder) {
                RedEnvelopViewHolder redEnvelopViewHolder = (RedEnvelopViewHolder) holder;
                // Row positions run from 0 to size-1 and map straight onto redEnvelops, because
                // the footer takes the single extra position at the end.
                redEnvelopViewHolder.redEnvelop  = redEnvelops.get(position);
                redEnvelopViewHolder.bindData();
                redEnvelopViewHolder.shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is read from the holder when the click happens, so it is
                        // whichever envelope the holder is bound to at that moment.
                        double amount = ((RedEnvelopViewHolder)holder).redEnvelop.getAmount();
                        String symbol =((RedEnvelopViewHolder)holder).redEnvelop.getSymbol();
                        // Only the exact symbol "TT" is replaced by a string resource; any other
                        // symbol is shown as received.
                        if(symbol.equals("TT")) symbol = getResources().getString(R.string.title_tt_token);
                        int count = ((RedEnvelopViewHolder)holder).redEnvelop.getMax_user();
                        // The dialog text is filled with the amount, the display symbol and
                        // max_user as the count, in that order.
                        String content = String.format(getString(R.string.redpacket_share_dialog_content), Double.toString(amount), symbol, Integer.toString(count));
                        new ShareDialog().show(RedpacketSetListActivity.this, content, new ShareDialog.ShareListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming moves on to the platform picker; cancelling does
                                // nothing.
                                shareRedEnvelop(((RedEnvelopViewHolder)holder).redEnvelop);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });
                redEnvelopViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(RedpacketSetListActivity.this,"mgc_wallet_home_red_config_have_detail_enter_click");
                        //红包预览
                        Intent intent = new Intent(RedpacketSetListActivity.this, RedpacketDetailActivity.class);
                        // Uses the position captured when the row was bound.
                        intent.putExtra("extra_redpacket_set", redEnvelops.get(position));
                        startActivity(intent);
                    }
                });
            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                switch (footerState) {
                    case 0:// 上拉加载更多
                        footerViewHolder.messageView.setText(getString(R.string.pull_load_more));
                        footerViewHolder.loadingView.setVisibility(View.GONE);
                        break;

                    case 1:// 正在加载更多

                        footerViewHolder.messageView.setText(getString(R.string.pull_loading));
                        footerViewHolder.loadingView.setVisibility(View.VISIBLE);

                        break;

                    case 2:// 加载到最后

                        footerViewHolder.messageView.setText(getString(R.string.pull_no_more_data));
                        footerViewHolder.loadingView.setVisibility(View.GONE);

                        break;
                }
            }

        }

        @Override
        public int getItemCount() {//多返回一个用于加载 footer View
            // One position more than the list, for the footer; a null list still shows the footer
            // alone.
            return redEnvelops == null ? 1 : redEnvelops.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with 3 rows, getItemCount() is 4, so position 3 is the footer (type 20) and
            // positions 0 to 2 are rows (type 0).
            if (position + 1 == getItemCount()) {
                return 20;
            } else {
                return 0;
            }

        }

        /**
         * notifyDataSetChanged rebinds every row, which is how the footer text follows each state
         * change.
         */
        public void setFooterState(int state) {
            this.footerState = state;
            notifyDataSetChanged();
        }

        /**
         * Private, but the enclosing activity can still call it because Java lets an outer class
         * reach its inner class's private members.
         */
        private int currentFooterState() {
            return footerState;
        }
    }
    /**
     * Holds one configuration row; the adapter sets redEnvelop before calling bindData().
     */
    public class RedEnvelopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RedEnvelop redEnvelop;
        TextView nameView;
        TextView countView;
        TextView numberView;
        TextView symbolView;
        TextView remarkView;
        TextView timeView;
        CircleImageView symbolIconView;

        ImageView shareView;
        View rootView;

        public RedEnvelopViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            countView = itemView.findViewById(R.id.tv_count);
            numberView = itemView.findViewById(R.id.tv_number);
            symbolView = itemView.findViewById(R.id.tv_symbol);
            remarkView = itemView.findViewById(R.id.tv_remark);
            timeView = itemView.findViewById(R.id.tv_time);

            symbolIconView = itemView.findViewById(R.id.iv_symbol_icon);
            shareView = itemView.findViewById(R.id.iv_share);
            rootView = itemView;
        }
        /**
         * Needs redEnvelop to be set first. Every text is written on each bind, because a recycled
         * holder would otherwise keep the previous entry's values.
         */
        public void bindData(){
            nameView.setText(redEnvelop.getUsername());
            countView.setText(redEnvelop.getMax_user()+"");
            numberView.setText(redEnvelop.getNumber()+"");
            symbolView.setText(redEnvelop.symbol);
            if(redEnvelop.symbol.equals("TT")){
                symbolView.setText(getString(R.string.title_tt_token));
            }
            // The memo is shown through FormatUtils.toDisplayText, and an empty or null memo
            // clears the remark.
            if(!TextUtils.isEmpty(redEnvelop.getMemo())){
                String str = FormatUtils.toDisplayText(redEnvelop.getMemo());
                remarkView.setText(str);
            }else {
                remarkView.setText("");
            }
            timeView.setText(DateUtils2.formatDateTime(redEnvelop.getCreate_time()));
            // If the icon fails to load, Picasso shows the dummy_token_0 image.
            com.squareup.picasso.Picasso.with(RedpacketSetListActivity.this).load(redEnvelop.icon).error(R.mipmap.dummy_token_0).into(symbolIconView);

        }

        @Override
        public void onClick(View v) {
            int position = recyclerView.indexOfChild(v);
            if (v.getId() == R.id.iv_share) {
                Toast.makeText(RedpacketSetListActivity.this, "分享 " + position, Toast.LENGTH_SHORT);
            } else {
                Intent intent = new Intent(RedpacketSetListActivity.this, RedpacketDetailActivity.class);
                intent.putExtra("extra_redpacket_set", redEnvelops.get(position));
                startActivity(intent);
            }

        }
    }
    /**
     * The footer row. Its text and loading visibility are set from footerState in onBindViewHolder.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView messageView;
        private View loadingView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.foot_view_item_tv);
            loadingView = itemView.findViewById(R.id.foot_view_item_pb);
        }
    }
    /**
     * Opens the platform picker for one envelope. Choosing a platform logs an analytics event,
     * builds the share link from the envelope id, and formats the title from share_title with the
     * display symbol. It passes the memo, converted with toDisplayText, as the description.
     */
    private void shareRedEnvelop(final RedEnvelop redEnvelop) {

        SharePlatformDialog shareDialog = new SharePlatformDialog();
        shareDialog.show(RedpacketSetListActivity.this, "", new SharePlatformDialog.SharePlatformListener() {
            @Override
            public void onPlatformSelected(SHARE_MEDIA platform) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("from", "haveConfigView");
                map.put("plaform", platform.getName());
                map.put("symbol", redEnvelop.symbol);
                MobclickAgent.onEvent(RedpacketSetListActivity.this, "mgc_wallet_home_red_config_share_click", map);
                String titleURL = ShareHelper.buildRedEnvelopUrl(redEnvelop.getRed_envelop_id());
                String titleF = getResources().getString(R.string.share_title);
                String symbol = redEnvelop.getSymbol();
                if(symbol.equals("TT")) symbol = getString(R.string.title_tt_token);
                String title = String.format(titleF, symbol);
                String desc = redEnvelop.getMemo();
                desc = FormatUtils.toDisplayText(desc);
                UMShareListener listener = new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // Hides the floating view while the share is in progress.
                        FloatServiceController.getInstance().hideFloat();
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtils.showShort(RedpacketSetListActivity.this, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtils.showShort(RedpacketSetListActivity.this, "分享失败：" + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastUtils.showShort(RedpacketSetListActivity.this, "分享取消");
                    }
                };
                ShareHelper.share(RedpacketSetListActivity.this, platform, listener, titleURL, title, desc, null);
            }

            @Override
            public void onClose() {

            }

        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity result is passed to the share SDK, which needs it to finish shares that
        // return through another activity and call the listener.
        UMShareAPI.get(RedpacketSetListActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
