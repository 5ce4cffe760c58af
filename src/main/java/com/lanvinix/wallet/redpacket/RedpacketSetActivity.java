/*
 * Lets the user set up and send a red packet in a chosen token, then share a link to it. On
 * creation it asks the server for the channel token code, and that request's finish callback
 * starts loadTokens, which picks a token and shows it. Send checks the amount and count, shows a
 * confirmation dialog and then an SMS verification dialog, whose confirm callback calls
 * createRedEnvelope. A successful create stores the returned id, clears the form and opens a share
 * dialog, whose platform pick builds the link from that id. Fields such as selectedToken, symbol,
 * amount, maxUser, remark and redEnvelopId carry state between these asynchronous callbacks, so
 * each step reads whatever the previous one last wrote.
 */
package com.lanvinix.wallet.redpacket;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivex.views.imageview.roundedimageview.RoundedImageView;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.grade.GradeLoader;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.ChannelTokenResultBean;
import com.lanvinix.wallet.domain.GradeResultBean;
import com.lanvinix.wallet.domain.SmsSendRequestBean;
import com.lanvinix.wallet.domain.SmsSendResultBean;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.mining.Float.FloatServiceController;
import com.lanvinix.wallet.model.RemarkInfo;
import com.lanvinix.wallet.model.TokenInfo;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.redpacket.dialog.CheckDialog;
import com.lanvinix.wallet.redpacket.dialog.ShareDialog;
import com.lanvinix.wallet.redpacket.dialog.SharePlatformDialog;
import com.lanvinix.wallet.redpacket.dialog.VerifyDialog;
import com.lanvinix.wallet.redpacket.domain.RedEnvelopCreateRequestBean;
import com.lanvinix.wallet.redpacket.domain.RedEnvelopCreateResultBean;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.PhoneUtils;
import com.lanvinix.wallet.util.ShareHelper;
import com.lanvinix.wallet.util.StatusBarUtils;
import com.lanvinix.wallet.util.UserPrefs;
import com.lanvinix.wallet.wallet.TokenPurchaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;

public class RedpacketSetActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.tv_title)
    TextView tvTitleName;

    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.tv_recharge)
    TextView tv_recharge;

    @BindView(R.id.btn_send)
    Button btn_send;

    @BindView(R.id.iv_avatar)
    RoundedImageView iv_avatar;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_coin_type)
    TextView tv_coin_type;

    @BindView(R.id.tv_balance)
    TextView tv_balance;

    @BindView(R.id.ll_balance)
    LinearLayout ll_balance;

    @BindView(R.id.et_amount)
    EditText et_amount;

    @BindView(R.id.iv_grade)
    ImageView iv_grade;

    @BindView(R.id.et_number)
    EditText et_number;

    @BindView(R.id.et_remark)
    EditText et_remark;

    /**
     * Symbol used for display, the recharge extra, the share title and analytics; showToken swaps
     * "TT" for the tt_symbol string resource, so it can differ from selectedToken.symbol.
     */
    String symbol;
    /**
     * Latest token list from loadTokens, kept as an array for the preselection loops.
     */
    TokenInfo[] tokens;
    /**
     * Stays null until the token picker returns or loadTokens chooses one; send and
     * createRedEnvelope refuse to continue while it is null.
     */
    TokenInfo selectedToken;
    /**
     * Non-null only while the verification dialog is open; showSmsDialog checks it to avoid
     * opening a second one, and it is cleared on close or after a successful create.
     */
    VerifyDialog smsCodeDialog;
    /**
     * Written only by createRedEnvelope (onClick parses into a local of the same name) and read by
     * the success message.
     */
    double amount = 0;
    /**
     * Set in createRedEnvelope from the remark field or its hint, and reused later as the share
     * text.
     */
    String remark;
    /**
     * Packet count, written by both onClick and createRedEnvelope and used in the success message.
     */
    int maxUser;
    /**
     * Id returned by a successful create; shareRedEnvelope builds the share link from it.
     */
    String redEnvelopId;

    /**
     * Code of the current channel's token, filled by loadChannelToken; it stays null if that
     * request never reaches onSuccess, and then loadTokens does no preselection.
     */
    public String channelCode;
    public String channelName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacket_set);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        }
        ButterKnife.bind(this);

        initViews();
        loadChannelToken();
    }

    @Override
    public void onResume(){
        super.onResume();
        loadGrade();
    }

    /**
     * The result arrives asynchronously, so the isDestroyed check skips the Glide load if the
     * activity has gone away in the meantime.
     */
    public void loadGrade(){
        GradeLoader.load(context, new GradeLoader.GradeCallback() {
            @Override
            public void onGradeLoaded(GradeResultBean gradeResultBean) {
                if(!isDestroyed()){
                    Glide.with(context)
                            .load(gradeResultBean.getPic())
                            .into(iv_grade);
                }
            }
        });
    }

    /**
     * Sets the title texts and shows the nickname and avatar from UserPrefs. Picasso shows the
     * default avatar while loading and when the load fails.
     */
    private void initViews(){
        tvTitleName.setText(getResources().getString(R.string.redpacket_set_title));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getResources().getString(R.string.redpacket_set_title_right));
        tv_right.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);

        tv_name.setText(UserPrefs.getNickname());
        String avatarUrl = UserPrefs.getAvatar();
        Picasso.with(this)
                .load(avatarUrl)
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(iv_avatar);
    }

    @OnClick({R.id.rl_left, R.id.tv_right, R.id.fl_token, R.id.btn_send, R.id.tv_recharge})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.fl_token:
                MobclickAgent.onEvent(this, "mgc_wallet_home_red_config_choose_token_enter_click");
                startActivityForResult(new Intent(this, RedpacketTokenListActivity.class), 1);
                break;
            case R.id.tv_right:
                MobclickAgent.onEvent(this, "mgc_wallet_home_red_config_have_enter_click");
                Intent listIntent = new Intent(this, RedpacketSetListActivity.class);
                startActivity(listIntent);
                break;
            case R.id.tv_recharge:
                Intent intent = new Intent(RedpacketSetActivity.this, TokenPurchaseActivity.class);
                intent.putExtra("extra_symbol", symbol);
                startActivity(intent);
                break;
            case R.id.btn_send:
                MobclickAgent.onEvent(this, "mgc_wallet_home_red_config_create_click");

                // The checks run in order, and the first failure shows a toast and stops. The
                // token is checked first, then the coin label, the amount, the balance, the count
                // and the share per packet.
                if(selectedToken==null){
                    ToastUtils.showShort(this, "请选择币种！");
                    return;
                }
                String username = tv_name.getText().toString();
                String coinType = tv_coin_type.getText().toString();
                // The label is checked as well as selectedToken, because resetForm empties the
                // label but keeps selectedToken set.
                if(TextUtils.isEmpty(coinType)){
                    ToastUtils.showShort(this, "请选择币种！");
                    return;
                }

                String amountStr = et_amount.getText().toString();
                if(TextUtils.isEmpty(amountStr)){
                    ToastUtils.showShort(this, "请输入金额！");
                    return;
                }
                double amount;
                try {
                    amount = Double.parseDouble(amountStr);
                } catch (NumberFormatException e) {
                    ToastUtils.showShort(this, "请输入金额！");
                    return;
                }

                if(amount <= 0){
                    ToastUtils.showShort(this, "红包金额须大于0！");
                    return;
                }
                // The balance is compared with the parsed amount. For example, a balance of 3 with
                // an amount of 5 is rejected.
                if(selectedToken.balance < amount){
                    ToastUtils.showShort(this, coinType+"余额不足！");
                    return;
                }

                String number = et_number.getText().toString();
                if(TextUtils.isEmpty(number)){
                    ToastUtils.showShort(this, "请输入红包数目！");
                    return;
                }
                maxUser = Integer.parseInt(number);
                if(maxUser <= 0){
                    ToastUtils.showShort(this, "请输入红包数目！");
                    return;
                }
                // Every packet must get at least 0.1. An amount of 1 split into 20 gives 0.05 and
                // is rejected. An amount of 2 split into 20 gives exactly 0.1, which passes
                // because the test is a strict less-than.
                double minAmount=0.1;
                double per = amount/maxUser;
                if(per<minAmount){
                    ToastUtils.showShort(this, "红包太小，不够分～");
                    return;
                }
                // The confirmation text joins the parsed amount and the displayed coin label, for
                // example "1.5 X".
                String msg = amount+" "+coinType;
                final CheckDialog checkDialog = new CheckDialog();
                // Nothing is sent here: confirming only opens the SMS dialog, and the request goes
                // out only when that dialog confirms.
                checkDialog.show(this, msg, new CheckDialog.CheckListener() {
                    @Override
                    public void onConfirm() {
                        showSmsDialog();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            Bundle extras = data.getExtras();
            // The picked token comes in as a Serializable under "extra_redpacket_token"; a null
            // token leaves the current selection as it is.
            TokenInfo token = (TokenInfo)extras.getSerializable("extra_redpacket_token");
            if(token!=null){
                selectedToken = token;
                showToken(token);
            }
        }

    }

    /**
     * Shows the token symbol (with "TT" replaced by the resource string) and its balance, and
     * makes the balance row visible. The recharge link appears only when the raw token.symbol
     * equals channelCode.
     */
    private void showToken(TokenInfo token){
        symbol = token.symbol;
        tv_coin_type.setText(token.symbol);
        if(symbol.equals("TT")){
            symbol = getResources().getString(R.string.tt_symbol);
            tv_coin_type.setText(symbol);
        }
        if(ll_balance.getVisibility()==View.GONE){
            ll_balance.setVisibility(View.VISIBLE);
        }
        if(token.symbol.equals(channelCode)){//当前渠道token
            tv_recharge.setVisibility(View.VISIBLE);
        }else{
            tv_recharge.setVisibility(View.GONE);
        }
        // Concatenating with an empty string shows the double as Java prints it, so a balance of 0
        // reads "0.0".
        tv_balance.setText(""+token.balance);
    }

    /**
     * Clears the inputs and the coin label but leaves selectedToken as it is, so the next send
     * stops at the coin-label check until a token is picked again.
     */
    public void resetForm(){
        tv_coin_type.setText("");
        tv_balance.setText("");
        ll_balance.setVisibility(View.GONE);
        et_amount.setText("");
        et_number.setText("");
        et_remark.setText("");
    }

    /**
     * Called from the verification dialog's confirm callback. It checks the inputs again, because
     * they can change while the dialogs are open, and writes amount, maxUser and remark into
     * fields for the success message and sharing.
     */
    public void createRedEnvelope(String mobile, String smsCode){
        String username = tv_name.getText().toString();
        if(selectedToken==null || TextUtils.isEmpty(selectedToken.symbol)){
            ToastUtils.showShort(this, "请选择币种！");
            return;
        }

        String amountStr = et_amount.getText().toString();
        if(TextUtils.isEmpty(amountStr)){
            ToastUtils.showShort(this, "请输入金额！");
            return;
        }
        amount = Double.parseDouble(amountStr);


        if(amount <= 0){
            ToastUtils.showShort(this, "红包金额须大于0！");
            return;
        }


        if(selectedToken.balance < amount){
            ToastUtils.showShort(this, selectedToken.symbol+"余额不足！");
            return;
        }

        String number = et_number.getText().toString();
        if(TextUtils.isEmpty(number)){
            ToastUtils.showShort(this, "请输入红包个数！");
            return;
        }
        maxUser = Integer.parseInt(number);


        // 备注
        remark = null;
        // An empty remark falls back to the field's hint text, so the memo always has text from
        // one of the two.
        if(!TextUtils.isEmpty(et_remark.getText().toString())){
            remark = et_remark.getText().toString();
        }else{
            remark = et_remark.getHint().toString();
        }
        // The remark is wrapped in a RemarkInfo and sent as a JSON string in the memo field, not
        // as plain text.
        RemarkInfo memo = new RemarkInfo();
        memo.text = remark;
        String memoJson = GsonUtils.getGson().toJson(memo);

        RedEnvelopCreateRequestBean requestBean = new RedEnvelopCreateRequestBean();
        requestBean.setUsername(username);
        requestBean.setAmount(amount);
        requestBean.setSymbol(selectedToken.symbol);
        requestBean.setMax_user(maxUser);
        requestBean.setMemo(memoJson);
        requestBean.setMobile(mobile);
        requestBean.setSmscode(smsCode);
        // The request body is the bean serialized to JSON; the token from the SignedRequest goes
        // to the callback, and its params are what gets posted.
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        ApiCallback<RedEnvelopCreateResultBean> callBack = new ApiCallback<RedEnvelopCreateResultBean>(RedpacketSetActivity.this, request.getToken()) {
            @Override
            public void onSuccess(RedEnvelopCreateResultBean beanRes) {
                // Only a non-empty red_envelop_id counts as success. Any other response leaves the
                // dialog open and the form untouched.
                if(beanRes!=null) {
                    if (!TextUtils.isEmpty(beanRes.red_envelop_id)) {
                        redEnvelopId = beanRes.red_envelop_id;
                        // Setting the field back to null lets showSmsDialog create a fresh dialog
                        // for the next send.
                        if(smsCodeDialog != null){
                            smsCodeDialog.dismiss();
                            smsCodeDialog = null;
                        }
                        resetForm();

                        if(symbol.equals("TT")){
                            symbol = getResources().getString(R.string.tt_symbol);
                        }
                        // The placeholders are filled in order: amount, display symbol, count. For
                        // example 1.5, X and 3 put "1.5", "X" and "3" into the message.
                        String msg = String.format("总价值%1$s%2$s的%3$s个红包已经配好，请分享给好友！", amount, symbol, maxUser);
                        ShareDialog shareDialog = new ShareDialog();
                        shareDialog.show(RedpacketSetActivity.this, msg, new ShareDialog.ShareListener() {
                            @Override
                            public void onConfirm() {//分享
                                MobclickAgent.onEvent(RedpacketSetActivity.this, "mgc_wallet_home_red_config_share_click");
                                shareRedEnvelope();//分享红包
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
        // Errors are left to ApiCallback's automatic handling. The request cannot be cancelled and
        // shows no loading indicator.
        callBack.setAutoHandleError(true);
        callBack.setCancelable(false);
        callBack.setShowLoading(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.createRedEnvelopUrl(), request.getParams(), callBack);
    }

    /**
     * Checks the number with PhoneUtils, then asks the server for a code of sms type "4", setting
     * both mobile and phone to the same number.
     */
    public void sendSmsCode(String mobile) {
        if(!PhoneUtils.isMobileNumber(mobile)){
            ToastUtils.showShort(this,"请输入正确的手机号");
            return;
        }
        SmsSendRequestBean bean = new SmsSendRequestBean();
        bean.setMobile(mobile);
        bean.setPhone(mobile);
        bean.setSmstype("4");
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<SmsSendResultBean> callBack = new ApiCallback<SmsSendResultBean>(RedpacketSetActivity.this, request.getToken()) {
            @Override
            public void onSuccess(SmsSendResultBean resultBean) {
                if(resultBean!=null) {
                    if(smsCodeDialog != null){
                        // The countdown starts only if the dialog is still open when the response
                        // arrives, and it runs for AppConfig.thumbnailSize.
                        smsCodeDialog.startCountdown(AppConfig.thumbnailSize);
                    }
                }
            }
        };
        callBack.setAutoHandleError(true);
        callBack.setCancelable(false);
        callBack.setShowLoading(true);
        callBack.setLoadingText("发送中...");
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.sendSmsUrl(), request.getParams(), callBack);
    }

    /**
     * Sends a code request for the number and, when it succeeds, calls createRedEnvelope with the
     * smsCode passed in. Unlike sendSmsCode, it sets only mobile on the bean.
     */
    public void sendSmsCodeThenCreate(String mobile, String smsCode) {
        if(!PhoneUtils.isMobileNumber(mobile)){
            ToastUtils.showShort(this,"请输入正确的手机号");
            return;
        }
        SmsSendRequestBean bean = new SmsSendRequestBean();
        bean.setMobile(mobile);
        bean.setSmstype("4");
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<SmsSendResultBean> callBack = new ApiCallback<SmsSendResultBean>(RedpacketSetActivity.this, request.getToken()) {
            @Override
            public void onSuccess(SmsSendResultBean resultBean) {
                if(resultBean!=null) {
                    createRedEnvelope(mobile, smsCode);
                }
            }
        };
        callBack.setAutoHandleError(true);
        callBack.setCancelable(false);
        callBack.setShowLoading(true);
        callBack.setLoadingText("发送中...");
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.sendSmsUrl(), request.getParams(), callBack);
    }

    /**
     * Opens the verification dialog pre-filled with the stored mobile number, unless one is
     * already open. The dialog's callbacks route to sendSmsCode and createRedEnvelope, and closing
     * it clears smsCodeDialog.
     */
    private void showSmsDialog(){
        if(smsCodeDialog==null){
            String mobile = UserPrefs.getMobile();
            smsCodeDialog = new VerifyDialog();
            smsCodeDialog.show(RedpacketSetActivity.this, mobile, new VerifyDialog.VerifyListener() {
                @Override
                public void onSendCode(String phone) {
                    sendSmsCode(phone);
                }

                @Override
                public void onClose() {
                    smsCodeDialog.dismiss();
                    smsCodeDialog = null;
                }

                @Override
                public void onConfirm(String phone, String smsCode) {
                    createRedEnvelope(phone, smsCode);
                }
            });
        }
    }

    /**
     * Uses redEnvelopId, symbol and remark from the last successful create, so it must run after
     * createRedEnvelope has filled them.
     */
    private void shareRedEnvelope(){
        //分享弹框
        SharePlatformDialog dialog = new SharePlatformDialog();
        dialog.show(RedpacketSetActivity.this, "", new SharePlatformDialog.SharePlatformListener() {
            @Override
            public void onPlatformSelected(SHARE_MEDIA share_media) {
                // The analytics parameters record the source screen, platform name and symbol; the
                // key "plaform" is used exactly as written.
                HashMap<String,String> params = new HashMap<>();
                params.put("from", "configView");
                params.put("plaform", share_media.getName());
                params.put("symbol", symbol);
                MobclickAgent.onEvent(RedpacketSetActivity.this, "mgc_wallet_home_red_config_share_click", params);

                String shareUrl = ShareHelper.buildRedEnvelopUrl(redEnvelopId);
                // The share title is the share_title string resource formatted with the display
                // symbol, and the text is the remark that was sent.
                String title = String.format(getResources().getString(R.string.share_title), symbol);
                String content = remark;
                UMShareListener umShareListener = new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // Hides the floating view once sharing starts.
                        FloatServiceController.getInstance().hideFloat();
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtils.showShort(RedpacketSetActivity.this, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtils.showShort(RedpacketSetActivity.this, "分享失败：" + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastUtils.showShort(RedpacketSetActivity.this, "分享取消");
                    }
                };
                ShareHelper.share(RedpacketSetActivity.this, share_media, umShareListener, shareUrl, title, content, null);
            }

            @Override
            public void onClose() {

            }
        });
    }

    /**
     * Posts an empty signed request for the channel token. loadTokens is started from onFinish
     * rather than onSuccess, so it does not wait on onSuccess running.
     */
    private void loadChannelToken(){
        BaseRequestBean bean = new BaseRequestBean();
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        request.getParams().getUrlParams();
        ApiCallback<ChannelTokenResultBean> callBack = new ApiCallback<ChannelTokenResultBean>(RedpacketSetActivity.this, request.getToken()) {
            @Override
            public void onSuccess(ChannelTokenResultBean obj) {
                if(obj!=null){
                    channelCode = obj.getCode();
                    channelName = obj.getName();
                }
            }
            @Override
            public void onFinish(){
                super.onFinish();
                loadTokens();
            }
        };
        callBack.setAutoHandleError(true);
        callBack.setCancelable(false);
        callBack.setShowLoading(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.channelTokenUrl(), request.getParams(), callBack);
    }

    /**
     * Fetches the token list and preselects a token. If the channel code is empty it only stores
     * the list and shows nothing.
     */
    public void loadTokens(){
        BaseRequestBean bean = new BaseRequestBean();
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<List<TokenInfo>> callBack = new ApiCallback<List<TokenInfo>>(RedpacketSetActivity.this, request.getToken()) {
            @Override
            public void onSuccess(List<TokenInfo> objList) {
                if(objList!=null){
                    // Serializes the received list and parses it back with an explicit TypeToken,
                    // so the array is built from elements parsed as TokenInfo.
                    Gson gson = new Gson();
                    String json = gson.toJson(objList);
                    List<TokenInfo> tokenList = gson.fromJson(json, new TypeToken<List<TokenInfo>>() {}.getType());
                    tokens = tokenList.toArray(new TokenInfo[]{});
                    if(TextUtils.isEmpty(channelCode)){
                        return;
                    }
                    // The first choice is the channel's token, but only if its balance is above
                    // zero. For example, with channel "A" and tokens A:0, B:5 and C:2, this loop
                    // finds nothing and the next one picks B.
                    boolean hasBalace = false;
                    for(TokenInfo token : tokens){
                        if(token.symbol.equals(channelCode) && token.balance > 0){
                            selectedToken = token;
                            hasBalace = true;
                            break;
                        }
                    }
                    // Falls back to the first token with a positive balance. Both loops overwrite
                    // any token the user picked before the list arrived.
                    if(!hasBalace){//如果没有当前渠道的资产，就任意选取一个
                        for(TokenInfo token : tokens){
                            if(token.balance > 0){
                                selectedToken = token;
                                break;
                            }
                        }
                    }
                    // If no token has been chosen by now, it uses the first token. With an empty
                    // list it makes a placeholder "MGCT" token with a balance of 0, so showToken
                    // always gets a non-null token.
                    if(selectedToken == null){
                        if(tokens.length > 0){
                            selectedToken = tokens[0];
                        }else{
                            selectedToken = new TokenInfo();
                            selectedToken.symbol = "MGCT";
                            selectedToken.balance = 0;
                        }
                    }
                    showToken(selectedToken);
                }
            }
            @Override
            public void onFinish(){
                super.onFinish();
            }
        };
        callBack.setAutoHandleError(true);
        callBack.setCancelable(false);
        callBack.setShowLoading(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.tokenListUrl(), request.getParams(), callBack);
    }
}
