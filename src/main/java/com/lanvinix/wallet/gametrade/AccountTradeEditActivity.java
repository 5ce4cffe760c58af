/*
 * Lets the user edit a game-account trade listing and submit it either as a new listing or as an
 * update to an existing one. start packs a GameTradeBean and two flags into an Intent, and
 * onCreate reads them back, binds the views and fills the form through showTradeInfo. Tapping the
 * server or role row fetches a list from the server and opens a picker. The picker writes the
 * chosen name into the form and the matching code or id into a field. The next button validates
 * the form in a fixed order and posts a signed request to the publish or edit endpoint, chosen by
 * isNew.
 */
package com.lanvinix.wallet.gametrade;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivex.application.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.GameAccountRequestBean;
import com.lanvinix.wallet.domain.GameTradeBean;
import com.lanvinix.wallet.domain.TradeAccountResultBean;
import com.lanvinix.wallet.domain.TradeGameRoleRequestBean;
import com.lanvinix.wallet.domain.TradeGameRoleResultBean;
import com.lanvinix.wallet.domain.TradeGameServerResultBean;
import com.lanvinix.wallet.domain.TradePublishRequestBean;
import com.lanvinix.wallet.event.TradeUpdateEvent;
import com.lanvinix.wallet.gametrade.ui.message.ConfirmDialog;
import com.lanvinix.wallet.gametrade.ui.message.ListDialog;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.StatusBarUtils;

import java.util.List;

public class AccountTradeEditActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_left)
    RelativeLayout rl_left;

    @BindView(R.id.iv_account)
    ImageView iv_account;
    @BindView(R.id.tv_game_name)
    TextView tv_game_name;
    @BindView(R.id.tv_trade_type)
    TextView tv_trade_type;
    @BindView(R.id.tv_game_type)
    TextView tv_game_type;
    @BindView(R.id.tv_role)
    TextView tv_role;

    @BindView(R.id.fl_server)
    FrameLayout fl_server;
    @BindView(R.id.fl_role_level)
    FrameLayout fl_role_level;

    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.et_product_name)
    EditText et_product_name;
    @BindView(R.id.et_product_price)
    EditText et_product_price;
    @BindView(R.id.tv_server)
    TextView tv_server;
    @BindView(R.id.et_accout_desc)
    EditText et_accout_desc;

    /**
     * Listing being edited, taken from the launching Intent; onCreate dereferences it at once, so
     * the extra must be present.
     */
    GameTradeBean gameTrade;
    /**
     * Last fetched server and role lists, replaced on each fetch; a picker index maps straight
     * into them.
     */
    List<TradeGameServerResultBean> servers;
    List<TradeGameRoleResultBean> roles;
    List<TradeAccountResultBean> accounts;
    /**
     * When true, publishTrade posts the fuller create body to the publish endpoint; otherwise it
     * posts the shorter body to the edit endpoint.
     */
    boolean isNew = false;
    /**
     * When false, showTradeInfo attaches no click listeners to the server and role rows, so those
     * values stay as the listing supplied them.
     */
    boolean roleEnabled = true;
    /**
     * childMemId and roleId are seeded from the listing in onCreate; a role pick overwrites
     * roleId, and serverCode is only set by a server pick.
     */
    String childMemId,serverCode,roleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gametrade_account_edit);
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.white));
        }
        // Read with the same keys that start writes; if a key does not match, the flags fall back
        // to false and true.
        gameTrade = (GameTradeBean) getIntent().getSerializableExtra("extra_trade");
        isNew = getIntent().getBooleanExtra("extra_trade_new",false);
        roleEnabled = getIntent().getBooleanExtra("extra_trade_role_eanble",true);
        childMemId = gameTrade.childMemId;
        roleId = gameTrade.roleid;
        // Binding has to come before showTradeInfo, which writes into the bound views.
        ButterKnife.bind(this);
        showTradeInfo();
    }


    public void showTradeInfo() {
        tv_title.setText("编辑商品");
        // An empty or null pic skips the Picasso load and leaves the image view untouched.
        if (!TextUtils.isEmpty(gameTrade.pic))
            Picasso.with(this).load(gameTrade.pic).into(iv_account);
        tv_game_name.setText(gameTrade.game_name);
        // classify "3" selects the android string and any other value the ios one; classify must
        // be non-null because equals is called on it.
        tv_game_type.setText(getString(gameTrade.classify.equals("3")?R.string.android:R.string.ios));
        tv_trade_type.setText("手游账号");
        et_product_name.setText(gameTrade.product_name);
        tv_server.setText(gameTrade.server);
        // A price of 0 or below leaves the price box empty so the user has to type one; a price of
        // 25.0 shows as "25.0".
        if (gameTrade.price>0)
        et_product_price.setText("" + gameTrade.price);
        if (!TextUtils.isEmpty(gameTrade.desc))
            et_accout_desc.setText(""+gameTrade.desc);
        tv_role.setText(gameTrade.role);

        rl_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        // With role editing off, these rows get no listener, so onClick never reaches chooseServer
        // or chooseRole.
        if (roleEnabled) {
            fl_server.setOnClickListener(this);
            fl_role_level.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;

            case R.id.fl_server:
                chooseServer();
                break;
            case R.id.fl_role_level:
                chooseRole();
                break;
            case R.id.btn_next:
                publishTrade();
                break;

            default:
                break;
        }
    }

    /**
     * Launch helper. The trade travels as a Serializable extra, and the three keys here must match
     * the ones onCreate reads exactly.
     */
    public static void start(Context context, GameTradeBean trade,boolean isNew,boolean enable){
        Intent intent = new Intent(context,AccountTradeEditActivity.class);
        intent.putExtra("extra_trade",trade);
        intent.putExtra("extra_trade_new",isNew);
        intent.putExtra("extra_trade_role_eanble",enable);
        context.startActivity(intent);
    }



    public void chooseServer(){
        GameAccountRequestBean params = new GameAccountRequestBean();
        // gameid and classify decide which server list the endpoint returns.
        params.gameid = gameTrade.gameid;
        params.type = gameTrade.classify;
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(params));
        // The callback is built with the token of this signed request.
        ApiCallback apiCallback = new ApiCallback<List<TradeGameServerResultBean>>(this, request.getToken()) {
            @Override
            public void onDataSuccess(List<TradeGameServerResultBean> responseResult) {
                if (responseResult != null && responseResult != null) {
                    Gson gson = new Gson();
                    // Serializes the response and parses it back with an explicit TypeToken, so
                    // the elements come out as TradeGameServerResultBean whatever form the
                    // callback delivered them in.
                    List<TradeGameServerResultBean> serverList =
                            gson.fromJson(gson.toJson(responseResult),new TypeToken<List<TradeGameServerResultBean>>(){}.getType());
                    servers = serverList;
                    // Names are copied in list order, so the picker index addresses both
                    // serverNames and servers. Picking the second entry shows serverNames[1] and
                    // stores servers.get(1).ser_code.
                    final String[] serverNames = new String[serverList.size()];
                    for (int i = 0; i < serverList.size(); i++) {
                        serverNames[i] = serverList.get(i).ser_name;
                    }
                    new ListDialog().show(AccountTradeEditActivity.this, "请选择服务器", new ListDialog.ListDialogListener() {
                        @Override
                        public void onItemSelected(int which) {
                            String str = serverNames[which];
                            tv_server.setText(str);
                            serverCode = servers.get(which).ser_code;
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, serverNames, false);
                }
            }
            @Override
            public void onFailure(String errorNo, String strMsg) {
                ToastUtils.showShort(AccountTradeEditActivity.this, strMsg);
            }
        };

        // The three callback flags are turned off here; onFailure reports errors with its own
        // toast of the server message.
        apiCallback.setShowLoading(false);
        apiCallback.setShowTip(false);
        apiCallback.setShowErrorToast(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.serverListUrl(), request.getParams(), apiCallback);

    }

    public void chooseRole(){
        TradeGameRoleRequestBean params = new TradeGameRoleRequestBean();
        // Roles are looked up only by the child member id, not by the chosen server.
        params.child_id = childMemId;
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(params));
        ApiCallback apiCallback = new ApiCallback<List<TradeGameRoleResultBean>>(this, request.getToken()) {
            @Override
            public void onDataSuccess(List<TradeGameRoleResultBean> responseResult) {
                if (responseResult != null && responseResult != null) {
                    Gson gson = new Gson();
                    List<TradeGameRoleResultBean> roleList =
                            gson.fromJson(gson.toJson(responseResult),new TypeToken<List<TradeGameRoleResultBean>>(){}.getType());
                    roles = roleList;
                    // Uses the same index mapping as the server picker: the picked role name is
                    // displayed and roles.get(which).id goes into roleId, which the create request
                    // sends.
                    final  String[] roleNames = new String[roles.size()];
                    for (int i = 0; i < roles.size(); i++) {
                        roleNames[i] = roles.get(i).role;
                    }
                    new ListDialog().show(AccountTradeEditActivity.this, "请选择角色", new ListDialog.ListDialogListener() {
                        @Override
                        public void onItemSelected(int which) {
                            String str = roleNames[which];
                            tv_role.setText(str);
                            roleId = roles.get(which).id;
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, roleNames, false);
                }
            }
            @Override
            public void onFailure(String errorNo, String strMsg) {
                ToastUtils.showShort(AccountTradeEditActivity.this, strMsg);
            }
        };

        apiCallback.setShowLoading(false);
        apiCallback.setShowTip(false);
        apiCallback.setShowErrorToast(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.roleListUrl(), request.getParams(), apiCallback);
    }

    /**
     * Checks stop at the first failure with a toast, in this order: name, price present, price
     * parses, server, role, description.
     */
    public void publishTrade(){
        String product_name = et_product_name.getText().toString();
        if (TextUtils.isEmpty(product_name)){
            ToastUtils.showShort(this,"请输入商品名称");
            return;
        }
        String product_price = et_product_price.getText().toString();
        if (TextUtils.isEmpty(product_price)){
            ToastUtils.showShort(this,"请输入商品价格");
            return;
        }
        try {
            // Parsed only as a check: "12.5" passes, while "abc" or "12,5" throw and stop here.
            // The value is parsed again when the request is built.
            Float.parseFloat(product_price);
        } catch (NumberFormatException e) {
            ToastUtils.showShort(this,"请输入商品价格");
            return;
        }
        // Server and role are checked from the displayed text, so values filled in from the
        // listing pass even if the picker was never opened.
        String server_name = tv_server.getText().toString();
        if (TextUtils.isEmpty(server_name)){
            ToastUtils.showShort(this,"请选择服务器");
            return;
        }
        String role_level = tv_role.getText().toString();
        if (TextUtils.isEmpty(role_level)){
            ToastUtils.showShort(this,"请输入角色等级");
            return;
        }
        String desc = et_accout_desc.getText().toString();
        if (TextUtils.isEmpty(desc)){
            ToastUtils.showShort(this,"请输入账号亮点");
            return;
        }

        if (isNew){
            // Create request: sends game id, the fixed type 2, child member id, name, price,
            // description and the current roleId.
            TradePublishRequestBean params = new TradePublishRequestBean();
            params.setDesc(desc);
            params.setGameid(gameTrade.gameid);
            params.setPrice(Float.parseFloat(product_price));
            params.setType(2);
            params.setChildMemId(gameTrade.childMemId);
            params.setProduct_name(product_name);
            params.setRoleid(roleId);

            SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(params));
            ApiCallback apiCallback = new ApiCallback<String>(this, request.getToken()) {
                @Override
                public void onSuccess(String responseResult) {
                    // The update event is posted before the dialog appears. The activity finishes
                    // only when the user confirms; cancel leaves it open.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TradeUpdateEvent(1));
                    new ConfirmDialog().show(AccountTradeEditActivity.this,"恭喜您！商品已经成功发布！","请耐心等待审核！", "好的", new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }
                                @Override
                                public void onCancel() {
                                }
                            });
                }
                @Override
                public void onFailure(String errorNo, String strMsg) {
                    ToastUtils.showShort(AccountTradeEditActivity.this, strMsg);
                }
            };
            apiCallback.setShowLoading(false);
            apiCallback.setShowTip(false);
            apiCallback.setShowErrorToast(false);
            com.kymjs.rxvolley.RxVolley.post(ApiUrls.publishTradeUrl(), request.getParams(), apiCallback);
        }else {
            // Edit request: identifies the listing by id and sends only child member id, name,
            // price and description; the server and role text are checked above but not included.
            TradePublishRequestBean params = new TradePublishRequestBean();
            params.setId(gameTrade.id);
            params.setChildMemId(gameTrade.childMemId);
            params.setProduct_name(product_name);
            params.setPrice(Float.parseFloat(product_price));
            params.setDesc(desc);
            SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(params));
            ApiCallback apiCallback = new ApiCallback<String>(this, request.getToken()) {
                @Override
                public void onSuccess(String responseResult) {
                    // Same flow as a new listing: event first, then a dialog whose confirm closes
                    // the screen.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TradeUpdateEvent(1));
                    new ConfirmDialog().show(AccountTradeEditActivity.this,"恭喜您！商品已经重新发布！","请耐心等待审核！", "好的", new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                        @Override
                        public void onCancel() {
                        }
                    });
                }
                @Override
                public void onFailure(String errorNo, String strMsg) {
                    ToastUtils.showShort(AccountTradeEditActivity.this, strMsg);
                }
            };
            apiCallback.setShowLoading(false);
            apiCallback.setShowTip(false);
            apiCallback.setShowErrorToast(false);
            com.kymjs.rxvolley.RxVolley.post(ApiUrls.editTradeUrl(), request.getParams(), apiCallback);
        }
    }

}
