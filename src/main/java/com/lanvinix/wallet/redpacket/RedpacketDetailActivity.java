/*
 * Shows one red envelope passed in through the intent: its amount, symbol, memo, how many users it
 * allows and how many have claimed it. It then loads the current list of claimers from the server
 * into a list that can be refreshed by swiping. onCreate reads the envelope before binding views,
 * filling the header in initViews and starting the first fetch. The first fetch and every swipe
 * refresh go through fetchDetail. Its success callback replaces the shared users list that
 * MemberAdapter reads for both its row count and each row. The share button opens a platform
 * picker that logs an analytics event and shares a link built from the envelope id, and
 * onActivityResult passes results on to the share SDK.
 */
package com.lanvinix.wallet.redpacket;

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
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.jaeger.library.StatusBarUtil;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.log.Logger;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.mining.Float.FloatServiceController;
import com.lanvinix.wallet.model.RedEnvelop;
import com.lanvinix.wallet.model.User;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.redpacket.dialog.SharePlatformDialog;
import com.lanvinix.wallet.redpacket.domain.RedEnvelopDetailRequestBean;
import com.lanvinix.wallet.redpacket.domain.RedEnvelopDetailResultBean;
import com.lanvinix.wallet.util.DateUtils2;
import com.lanvinix.wallet.util.FormatUtils;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.ShareHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RedpacketDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @BindView(R.id.rl_left)RelativeLayout rl_left;//返回按钮

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_amount)
    TextView tv_amount;

@BindView(R.id.tv_symbol)
    TextView tv_symbol;

    @BindView(R.id.tv_remark)
    TextView tv_remark;

    @BindView(R.id.btn_share)
    Button btn_share;//分享按钮

    @BindView(R.id.tv_receive_number)
    TextView tv_receive_number;

    @BindView(R.id.tv_count)
    TextView tv_count;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;//领取用户列表

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    MemberAdapter adapter;
    String extraId;

    /**
     * Shared between fetchDetail and MemberAdapter: the callback replaces the whole reference, and
     * the adapter reads it on every count and bind. It starts empty, so the list shows no rows
     * until the first response arrives.
     */
    List<User> users = new ArrayList<>();
    /**
     * Envelope received from the intent. The header fields, the request id, the share data and
     * each row's symbol all read from this object, never from the refreshed copy.
     */
    RedEnvelop redEnvelop = null;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_redpacket_detail);
        if(getIntent()!=null){
            // The key must match the one the starting screen uses, and the cast needs the extra to
            // be a serialized RedEnvelop.
            redEnvelop = (RedEnvelop) getIntent().getSerializableExtra("extra_redpacket_set");
        }

        // Must run before initViews, because initViews and refreshData use the bound view fields.
        ButterKnife.bind(this);

        initViews();

        // Called after initViews so that refreshLayout is bound and the adapter exists when the
        // response calls notifyDataSetChanged.
        refreshData();

    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, null);
    }
    private void initViews() {
        tv_title.setText(getResources().getString(R.string.redpacket_detail_title));
        tv_title.setTextColor(getResources().getColor(R.color.white));
        // Concatenating with an empty string turns the numeric amount into display text.
        tv_amount.setText(""+redEnvelop.getAmount());
        tv_symbol.setText(redEnvelop.getSymbol());

        // Only the symbol "TT" is replaced by a localized string resource; any other symbol is
        // shown as received.
        if(redEnvelop.getSymbol().equals("TT"))
            tv_symbol.setText(getResources().getString(R.string.tt_symbol));

        // For a null or empty memo the remark view keeps whatever text the layout gives it.
        if(!TextUtils.isEmpty(redEnvelop.getMemo()))
            tv_remark.setText(FormatUtils.toDisplayText(redEnvelop.getMemo()));

        tv_count.setText(""+redEnvelop.getMax_user());
        // The passed envelope may carry no users; the claimed count is then filled in later by
        // fetchDetail.
        if(redEnvelop.users!=null)
            tv_receive_number.setText(""+redEnvelop.users.size());

        rl_left.setOnClickListener(this);
        btn_share.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MemberAdapter();
        recyclerView.setAdapter(adapter);

        // A swipe calls onRefresh, and the layout shows its own spinner for a swipe.
        refreshLayout.setOnRefreshListener(this);

    }

    /**
     * A refresh started from code does not show the spinner by itself, so it is switched on here;
     * onFinish in fetchDetail switches it off.
     */
    void refreshData(){
        refreshLayout.setRefreshing(true);
        fetchDetail();
    }

    @OnClick({R.id.rl_left, R.id.btn_share})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_left:
                finish();
                break;
            case R.id.btn_share:
                showShareDialog();
                break;
        }
    }

    /**
     * Builds a request for this envelope's id, signs its JSON and posts it. The token and params
     * both come from the same SignedRequest, so they stay paired.
     */
    public void fetchDetail() {

        RedEnvelopDetailRequestBean requestBean = new RedEnvelopDetailRequestBean();
        requestBean.setRed_envelop_id(redEnvelop.getRed_envelop_id());
        // Asks the server to include envelopes that are used up or expired, so a finished envelope
        // still returns its claimers.
        requestBean.setInclude_over(true);
        requestBean.setInclude_expired(true);

        final SignedRequest signed = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        ApiCallback apiCallback = new ApiCallback<RedEnvelopDetailResultBean>(this, signed.getToken()) {
            @Override
            public void onSuccess(RedEnvelopDetailResultBean result) {
                // Only the first returned envelope is used. A null or empty result leaves the
                // current list and counts unchanged.
                if (result != null && result.red_envelops!=null && result.red_envelops.size()>0) {
                    RedEnvelop redEnvelope = result.red_envelops.get(0);
                    // The field itself is swapped, so the adapter sees the new list only through
                    // notifyDataSetChanged; without that call the rows would stay stale.
                    users = redEnvelope.users;
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    tv_count.setText(""+redEnvelope.getMax_user());
                    // If the server sends no users, the count text keeps its old value while
                    // getItemCount reports zero rows.
                    if(users!=null)
                        tv_receive_number.setText(""+users.size());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure. refreshLayout is null once the
                // view binding's unbind has cleared it, so it is checked first.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        };

        // A loading indicator is shown, errors are not shown, and caching is off so every refresh
        // goes to the network.
        apiCallback.setShowLoading(true);
        apiCallback.setShowError(false);
        apiCallback.setCache(false);

        RxVolley.post(ApiUrls.getRedEnvelopDetail(), signed.getParams(), apiCallback);

    }


    @Override
    public void onRefresh() {
        fetchDetail();
    }

    /**
     * Keeps no data of its own: it reads the activity's users field, and a null list counts as
     * zero rows.
     */
    class MemberAdapter extends RecyclerView.Adapter{

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindMemberViewHolder((MemberViewHolder)holder,position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createMemberViewHolder(parent,viewType);
        }

        public MemberViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redpacket_member,parent,false);
            return new MemberViewHolder(view);
        }

        public void bindMemberViewHolder(MemberViewHolder holder ,int position) {
            // Position indexes straight into users, which holds only while users is the list
            // getItemCount last reported.
            holder.user = users.get(position);
            holder.bind();
        }

        @Override
        public int getItemCount() {
            return users==null?0:users.size();
        }

    }

    /**
     * Looks up its child views once in the constructor. The adapter must set user before calling
     * bind.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        TextView numberView;
        TextView symbolView;
        TextView moneyView;
        TextView timeView;
        ImageView iconView;
        public User user;

        public MemberViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            numberView = itemView.findViewById(R.id.tv_number);
            symbolView = itemView.findViewById(R.id.tv_symbol);
            moneyView = itemView.findViewById(R.id.tv_money);
            timeView = itemView.findViewById(R.id.tv_time);
            iconView = itemView.findViewById(R.id.icon);
        }

        public void bind(){
            nameView.setText(user.username);
            numberView.setText(""+user.amount);
            moneyView.setText(""+user.balance_rmb);
            // The symbol comes from the envelope passed in, so every row shows the same symbol.
            symbolView.setText(redEnvelop.symbol);
            timeView.setText(DateUtils2.formatDateTime(user.timestamp));

            // The default avatar shows while the image loads and stays if loading fails.
            Picasso.with(RedpacketDetailActivity.this)
                    .load(user.getPortrait())
                    .placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .into(iconView);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Opens the platform picker; everything after a platform is chosen happens in
     * onPlatformSelected.
     */
    private void showShareDialog(){
        SharePlatformDialog dialog = new SharePlatformDialog();
        dialog.show(this, "", new SharePlatformDialog.SharePlatformListener() {

            @Override
            public void onPlatformSelected(SHARE_MEDIA shareMedia) {

                // The event name and map keys are sent exactly as written, so changing them
                // changes what the analytics reports group by.
                HashMap<String , String> map = new HashMap<>();
                map.put("from", "detailView");
                map.put("plaform", shareMedia.getName());
                map.put("symbol", redEnvelop.symbol);
                MobclickAgent.onEvent(RedpacketDetailActivity.this, "mgc_wallet_home_red_config_share_click", map);

                // The share_title resource is a format string filled with the envelope's symbol.
                String title = String.format(getResources().getString(R.string.share_title), redEnvelop.getSymbol());

                // The link is built from the envelope id alone; the title and memo travel as
                // separate share fields.
                String url = ShareHelper.buildRedEnvelopUrl(redEnvelop.getRed_envelop_id());

               String content = FormatUtils.toDisplayText( redEnvelop.getMemo());
                ShareHelper.share(RedpacketDetailActivity.this, shareMedia, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        Logger.info(TAG, "分享开始");

                        // Hides the floating window as sharing begins.
                        FloatServiceController.getInstance().hideFloat();
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        ToastUtils.showShort(RedpacketDetailActivity.this, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        ToastUtils.showShort(RedpacketDetailActivity.this, "分享失败：" + t.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        ToastUtils.showShort(RedpacketDetailActivity.this, "分享取消");
                    }
                }, url, title, content, null);
            }

            @Override
            public void onClose() {

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives the result of the platform screen here; without this call the
        // share listener callbacks may not run.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
