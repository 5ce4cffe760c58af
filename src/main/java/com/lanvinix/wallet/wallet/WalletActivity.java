/*
 * Shows the user's wallet: a profile header, a pull-to-refresh list of token balances with a
 * summed value, and entry points for receiving, adding assets, red packets and QR scanning.
 * loadTokens fetches the list with a signed RxVolley POST. On success it replaces the tokens
 * array, recomputes totalValue and notifies TokenListAdapter, which reads that same array for its
 * row count and rows. Loads are triggered from initViews, onResume, swipe refresh and
 * TimeTokenEvent posts. Profile text comes from UserPrefs at start and again on a local
 * "update_userinfo" broadcast, and a scanned a|b|c string opens TransferActivity.
 */
package com.lanvinix.wallet.wallet;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.kymjs.rxvolley.RxVolley;
import com.welvivex.views.imageview.roundedimageview.RoundedImageView;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.grade.GradeLoader;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.GradeResultBean;
import com.lanvinix.wallet.event.TimeTokenEvent;
import com.lanvinix.wallet.listener.LoadStateListener;
import com.lanvinix.wallet.log.Logger;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.model.TokenInfo;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.redpacket.RedpacketSendActivity;
import com.lanvinix.wallet.redpacket.RedpacketSetActivity;
import com.lanvinix.wallet.timetoken.TimeTokenActivity;
import com.lanvinix.wallet.ui.TranslucentScrollView;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * In this class onLoadComplete finishes the screen, onLoadStart opens RedpacketSetActivity and
 * onLoadFailed starts the scan flow, whatever their names suggest. The scroll callback does
 * nothing.
 */
public class WalletActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadStateListener, TranslucentScrollView.ScrollListener, EasyPermissions.PermissionCallbacks


{
    /**
     * Request code for CaptureActivity. showScanError shows its toast only for results that carry
     * this code.
     */
    private static final int requestCodeScan  = 1001;
    /**
     * Shared by the camera permission request and by the app settings dialog opened after a
     * permanent denial.
     */
    private static final int requestCodePermission = 2001;
    /**
     * Read only in onDestroy, where unbind runs when this field is non-null.
     */
    Unbinder unbinder;

    @BindView(R.id.ib_redpacket)
    ImageButton   ib_redpacket;
    @BindView(R.id.ib_back)
    ImageButton    ib_back;
    @BindView(R.id.ib_scan)
    ImageButton    ib_scan;

    @BindView(R.id.iv_avatar)
    RoundedImageView      avatarView;
    @BindView(R.id.account_textview)
    TextView    accountTextview;
    @BindView(R.id.address_textview)
    TextView    addressTextview;
    @BindView(R.id.qrcode)
    ImageView    qrcode;
    @BindView(R.id.iv_grade)
    ImageView    iv_grade;
    @BindView(R.id.value_textview)
    TextView    valueTextview;
    @BindView(R.id.value_label)
    TextView  valueLabel;
    @BindView(R.id.recycler_view)
    RecyclerView     recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout   refreshLayout;
    @BindView(R.id.wallet_redpacket)
    View       wallet_redpacket;
    @BindView(R.id.btn_plus)
    Button     btn_plus;

    /**
     * Sum of balance_rmb over tokens. It is rebuilt from zero on each successful load.
     */
    double         totalValue = 0.0;
    /**
     * Null until the first successful load. Until then the adapter reports zero rows and the
     * receive action does nothing.
     */
    TokenInfo[]    tokens; // all tokens
    TokenListAdapter  tokenAdapter;
    String            accountName;

    /**
     * Re-reads the profile from UserPrefs when an "update_userinfo" local broadcast arrives. Other
     * actions fall through the switch and are ignored.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action){
                case "update_userinfo":
                    refreshUserInfo();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Fills the @BindView fields. It must come after setContentView and before initViews,
        // which uses them.
        ButterKnife.bind(this);

        StatusBarUtil.setTranslucentForImageView(this, null);

        // Registration lets onTimeTokenEvent receive posts. It is undone in onDestroy.
        EventBus.getDefault().register(this);

        // Registered here and unregistered in onDestroy, so profile updates are heard for the
        // activity's whole lifetime.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("update_userinfo"));

        initViews();
    }

    private void initViews()
    {
        ib_redpacket.setOnClickListener(this);

        ib_back.setOnClickListener(this);
        ib_scan.setOnClickListener(this);
        addressTextview.setOnClickListener(this);

        qrcode.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        btn_plus.setOnClickListener(this);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(false);
        layoutManager.setAutoMeasureEnabled(true);

        DividerItemDecoration divider = new DividerItemDecoration(this, 1);
        divider.setDrawable(ContextCompat.getDrawable(this, R.color.wallet_line));

        recyclerView.addItemDecoration(new com.welvivex.views.recyclerview.swipe.SwipeDividerDecoration(this, 1, 10, getResources().getColor(R.color.black_50)));
        recyclerView.setLayoutManager(layoutManager);
        // Adapter changes do not resize the RecyclerView itself. Nested scrolling is off, so the
        // list does not scroll on its own inside its parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);


        // The adapter reads the tokens field directly, so it can be attached before any data
        // exists.
        tokenAdapter = new TokenListAdapter();
        recyclerView.setAdapter(tokenAdapter);

        // Swipe calls onRefresh, which reloads the tokens. The callback's onFinish stops the
        // spinner.
        refreshLayout.setOnRefreshListener(this);

        wallet_redpacket.setOnClickListener(this);

        // First fill of the header and the list. onResume then calls loadTokens again, so on first
        // start the list is requested twice.
        refreshUserInfo();

        reloadTokens();
    }

    @Override
    public void onLoadComplete() {
        finish();
    }

    /**
     * Logs, records the red packet icon event and opens RedpacketSetActivity, the same as the
     * ib_redpacket click.
     */
    @Override
    public void onLoadStart() {
        Logger.info(TAG,"");
        MobclickAgent.onEvent(this, "mgc_wallet_home_red_icon_config_click");
        startActivity(new Intent(this,RedpacketSetActivity.class));
    }

    /**
     * Same camera permission check and scanner launch as the ib_scan branch of onClick.
     */
    @Override
    public void onLoadFailed() {
        MobclickAgent.onEvent(this, "mgc_wallet_home_more_scan_click");
        if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.CAMERA})) {
            // Already have permission, do the thing
            startActivityForResult(new Intent(this, CaptureActivity.class), requestCodeScan);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "需要权限读取二维码",
                    requestCodePermission, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onTranslucentChanged(int top) {
    }

    /**
     * Delegates straight to loadTokens.
     */
    void reloadTokens() {

        loadTokens();
    }

    @Override
    protected void initData() {

    }

    /**
     * Reads nickname, address and avatar URL from UserPrefs. Picasso shows default_avatar while
     * the avatar loads and if the load fails.
     */
    public void refreshUserInfo() {
        accountName = UserPrefs.getNickname();
        accountTextview.setText(accountName);

        String address = UserPrefs.getAddress();
        addressTextview.setText(address);

        String url = UserPrefs.getAvatar();

        Picasso.with(this).load(url).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(avatarView);
    }

    @Override
    public void onClick(View v) {
        // Handles every view registered in initViews. qrcode and address_textview share one
        // branch.
        switch (v.getId()) {
            case R.id.qrcode:
            case R.id.address_textview:
                MobclickAgent.onEvent(this, "mgc_wallet_home_receive_code_click");
                // Receiving needs a symbol, so the first token of the last loaded list is passed.
                // With no list or an empty list, the tap only records the analytics event.
                if (tokens !=null && tokens.length > 0) {
                    Intent intent = new Intent(this, RecvActivity.class);
                    intent.putExtra("extra_symbol", tokens[0].symbol);
                    startActivity(intent);
                }
                break;
            // Only records the analytics event; no screen is opened.
            case R.id.iv_avatar:
                MobclickAgent.onEvent(this, "mgc_wallet_home_head_click");
                break;
            case R.id.btn_plus:

                MobclickAgent.onEvent(this, "mgc_wallet_home_add_assets_enter_click");
                startActivity(new Intent(this, TokenPurchaseActivity.class));
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_redpacket:
                MobclickAgent.onEvent(this, "mgc_wallet_home_red_icon_config_click");
                startActivity(new Intent(this,RedpacketSetActivity.class));
                break;
            case R.id.ib_scan:
                MobclickAgent.onEvent(this, "mgc_wallet_home_more_scan_click");
                // If CAMERA is already granted, the scanner opens and its result returns to
                // onActivityResult with requestCodeScan. Otherwise EasyPermissions asks for the
                // permission. Since onPermissionsGranted is empty, the user has to tap scan again
                // after granting it.
                if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.CAMERA})) {
                    // Already have permission, do the thing
                    startActivityForResult(new Intent(this, CaptureActivity.class), requestCodeScan);
                } else {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(this, "需要权限读取二维码",
                            requestCodePermission, Manifest.permission.CAMERA);
                }
                break;
            case R.id.wallet_redpacket:
                MobclickAgent.onEvent(this, "mgc_wallet_home_red_entrance_enter_click");
                startActivity(new Intent(this, RedpacketSendActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Raw adapter over the activity's tokens array, so it always shows whatever the last load
     * stored. Every holder comes from createTokenViewHolder, which keeps the cast in
     * onBindViewHolder valid.
     */
    class TokenListAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTokenViewHolder((TokenViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTokenViewHolder(parent, viewType);
        }

        public TokenViewHolder createTokenViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tokenlist_item, parent, false);
            return new TokenViewHolder(view);
        }

        /**
         * The click listener captures the bound position and looks up tokens again when clicked.
         * It opens whatever entry sits at that index at click time.
         */
        public void bindTokenViewHolder(TokenViewHolder holder, final int position) {
            holder.tokenInfo = tokens[position];
            holder.bindData();

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTokenDetail(tokens[position]);
                }
            });
        }

        @Override
        public int getItemCount() {
            if(tokens == null) return 0;
            else return tokens.length;
        }
    }

    public class TokenViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView balanceView;
        TextView priceView;

        public TokenInfo tokenInfo;
        ImageView         iconView;
        /**
         * Hides the inherited itemView field; both point to the same inflated row view.
         */
        public View itemView;

        public TokenViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            balanceView = view.findViewById(R.id.balance);
            priceView = view.findViewById(R.id.price);
            iconView = view.findViewById(R.id.icon);
            itemView = view;
        }

        /**
         * The balance is shown with String.valueOf and the price with two decimals in the default
         * locale. Picasso falls back to dummy_token_0 if the icon fails to load.
         */
        public void bindData() {

            titleView.setText(tokenInfo.symbol);
            balanceView.setText(String.valueOf(tokenInfo.balance));
            priceView.setText(String.format(Locale.getDefault(), "\u2248\uffe5%.2f", tokenInfo.balance_rmb));

            Picasso.with(WalletActivity.this).load(tokenInfo.icon).error(R.mipmap.dummy_token_0).into(iconView);


            // Symbol "TT" is displayed using the tt_symbol string resource instead of the raw
            // symbol.
            if(tokenInfo.symbol.equals("TT"))
                titleView.setText(getResources().getString(R.string.tt_symbol));
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Records the symbol with the analytics event, then routes the tap. "TT" opens
     * TimeTokenActivity with the whole TokenInfo as extra_token. Every other symbol opens
     * TransHistoryActivity with extra_symbol and extra_balance.
     */
    void openTokenDetail(TokenInfo tokenInfo) {

        HashMap<String,String> map = new HashMap<>();
        map.put("symbol",tokenInfo.symbol);
        MobclickAgent.onEvent(this, "mgc_wallet_home_token_detail_enter_click",map);

        if(tokenInfo.symbol.equals("TT")){

            Intent intent = new Intent(this, TimeTokenActivity.class);
            intent.putExtra("extra_token", tokenInfo);
            startActivity(intent);
        }else {

            Intent intent = new Intent(this, TransHistoryActivity.class);
            intent.putExtra("extra_symbol", tokenInfo.symbol);
            intent.putExtra("extra_balance", tokenInfo.balance);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        loadTokens();
    }

    public void loadTokens() {

        // When logged out no request is made, so the list and total keep their previous values.
        if(!UserPrefs.isLoggedIn()) {

            return;
        }

        BaseRequestBean baseRequestBean = new BaseRequestBean();

        // The body is the JSON of an empty BaseRequestBean. SignedRequest supplies both the POST
        // params and the token handed to the callback.
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(baseRequestBean));

        ApiCallback<List<TokenInfo>> callback = new ApiCallback<List<TokenInfo>>(this, signedRequest.getToken()) {

            @Override
            public void onDataSuccess(List<TokenInfo> data) {

                // A null payload leaves tokens, the total and the list unchanged.
                if(data == null) return;

                Gson gson = new Gson();

                // Round-trips the list through Gson with a TypeToken for List<TokenInfo>, so Gson
                // rebuilds each element as a TokenInfo before it is stored.
                List<TokenInfo> newValue = gson.fromJson(gson.toJson(data),
                        new TypeToken<List<TokenInfo>>(){}.getType());

                tokens = newValue.toArray(new TokenInfo[0]);

                // Example: balance_rmb values 10.5 and 2.25 sum to 12.75, shown as "12.750". The
                // decimal separator follows the default locale.
                totalValue = 0f;
                for(TokenInfo token: tokens) {
                    totalValue += token.balance_rmb;
                }

                if(valueTextview != null) {
                    valueTextview.setText(String.format(Locale.getDefault(), "%.3f", totalValue));

                }

                if(tokenAdapter != null) {
                    // Makes the adapter re-read the new tokens array for both count and rows.
                    tokenAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(refreshLayout != null) {
                    // Stops the pull-to-refresh spinner that a swipe started.
                    refreshLayout.setRefreshing(false);
                }
            }
        };

        // Failures are toasted and no loading indicator is shown, so the swipe spinner is the only
        // progress feedback.
        callback.setShowToast(true);
        callback.setLoadingCancelable(false);
        callback.setShowLoading(false);

        RxVolley.post(ApiUrls.getTokenListUrl(), signedRequest.getParams(),callback);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which in turn calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Always shows the no-permission toast. The settings dialog is built only when
     * EasyPermissions.somePermissionPermanentlyDenied holds for the given perms, and it reuses
     * requestCodePermission.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        Toast.makeText(this, "没有权限访问", Toast.LENGTH_SHORT).show();

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setPositiveButton(getString(android.R.string.ok))
                    .setNegativeButton(getString(android.R.string.cancel))
                    .setRequestCode(requestCodePermission)
                    .build()
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code that comes back with RESULT_OK and non-null data is treated as a scan
        // result.
        if(resultCode == Activity.RESULT_OK) {
            if (data != null) {
                //获取扫描结果信息
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    showScanError(requestCode);
                    return;
                }

                // result_type 1 carries the scanned text and 2 is treated as a failed scan. Any
                // other value returns with no message.
                if (bundle.getInt("result_type") == 1) {
                    String address = bundle.getString("result_string");
                    Logger.info(address);

                    String[] parts = null;

                    try {
                        // A null string makes split throw. The catch leaves parts null, so the
                        // check below shows the parse-failure toast.
                        parts = address.split("\\|");
                    }catch (Exception e){}


                    // Exactly three fields are required: recipient, symbol and amount. For
                    // example, "abc|ETH|1.5" gives extra_to "abc", extra_symbol "ETH" and
                    // extra_amount 1.5f. "abc|ETH|" loses its trailing empty field, leaving two
                    // parts, and is rejected.
                    if(parts==null || parts.length!=3) {
                        ToastUtils.showShort(this, "无法正确解析");
                        return;
                    }

                    Intent intent = new Intent(this,TransferActivity.class);
                    intent.putExtra("extra_to", parts[0]);
                    intent.putExtra("extra_symbol", parts[1]);
                    // An unparsable amount stays 0f, and the transfer screen still opens.
                    float amount = 0f;
                    try {
                        amount = Float.parseFloat(parts[2]);
                    }catch (Exception e){}

                    intent.putExtra("extra_amount", amount);
                    startActivity(intent);

                } else if (bundle.getInt("result_type") == 2) {
                    showScanError(requestCode);
                }

                return;
            }
        }

        // Reached for results that are not RESULT_OK or that have null data.
        showScanError(requestCode);
    }

    private void showScanError(int requestCode) {

        // Only requestCodeScan produces a toast, so returning from the settings dialog
        // (requestCodePermission) shows nothing.
        if(requestCode == requestCodeScan)
            Toast.makeText(this, "扫描失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if(unbinder != null) unbinder.unbind();

        // Undoes the EventBus and local broadcast registrations made in onCreate.
        EventBus.getDefault().unregister(this);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads balances and the grade icon each time the screen returns to the foreground,
        // picking up changes made in screens opened from here.
        loadTokens();

        loadGradeBadge();
    }

    public void loadGradeBadge(){
        //加载等级图标
        GradeLoader.load(context, new GradeLoader.GradeCallback() {
            @Override
            public void onGradeLoaded(GradeResultBean gradeResultBean) {
                // When the grade arrives after the activity is destroyed, nothing is loaded into
                // iv_grade.
                if(!isDestroyed()){
                    Glide.with(context).load(gradeResultBean.getPic()).into(iv_grade);
                }
            }
        });
    }

    /**
     * Each posted TimeTokenEvent reloads the token list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeTokenEvent(TimeTokenEvent event)
    {
        loadTokens();
    }

    public static void startWalletActivity(Context context)
    {
        Intent intent = new Intent(context, WalletActivity.class);
        // NEW_TASK allows starting from a non-activity context. SINGLE_TOP reuses an instance
        // already on top instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
