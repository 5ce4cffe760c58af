/*
 * Token purchase screen: the user picks one of five fixed amounts or types a custom amount in the
 * sixth tile, and pressing OK sends a signed pay request into WebPayActivity. tv_amount is the one
 * shared value for the amount to pay. Tile clicks write a fixed number into it, and AmountWatcher
 * mirrors the custom field into it. On resume, if no token code is known yet, loadChannelToken
 * fetches the code and name, then starts the balance request and relabels the symbol texts. Later
 * resumes only reload the balance. onCreate also starts the pay SDK's configuration on a
 * background thread.
 */
package com.lanvinix.wallet.wallet;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.game.sdk.log.L;
import com.game.sdk.so.NativeListener;
import com.game.sdk.so.SdkNative;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.App;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.ChannelTokenResultBean;
import com.lanvinix.wallet.domain.CustomPayParam;
import com.lanvinix.wallet.domain.PaymentCallbackInfo;
import com.lanvinix.wallet.domain.PaymentErrorMsg;
import com.lanvinix.wallet.domain.SdkPayRequestBean;
import com.lanvinix.wallet.domain.TokenRequestBean;
import com.lanvinix.wallet.log.Logger;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.listener.OnPaymentListener;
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
 *  代币购买页面
 */
public class TokenPurchaseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

	/**
	 * Log tag used by the payment listener's Log.i calls.
	 */
	public static final String TAG = "TokenPurchaseActivity";

	@BindView(R.id.tv_title) TextView tv_title;
	/**
	 * Six selectable tiles. Tiles 1 to 5 carry fixed amounts (10, 50, 100, 200, 500), and tile 6
	 * opens the custom amount editor.
	 */
	@BindView(R.id.rl_amount_1) RelativeLayout rl_amount_1;
	@BindView(R.id.rl_amount_2) RelativeLayout rl_amount_2;
	@BindView(R.id.rl_amount_3) RelativeLayout rl_amount_3;
	@BindView(R.id.rl_amount_4) RelativeLayout rl_amount_4;
	@BindView(R.id.rl_amount_5) RelativeLayout rl_amount_5;
	@BindView(R.id.rl_amount_6) RelativeLayout rl_amount_6;

	/**
	 * Amount labels exist only for tiles 1 to 5. Tile 6 has no label, so selecting it changes only
	 * its background.
	 */
	@BindView(R.id.tv_money1) TextView tv_money1;
	@BindView(R.id.tv_money2) TextView tv_money2;
	@BindView(R.id.tv_money3) TextView tv_money3;
	@BindView(R.id.tv_money4) TextView tv_money4;
	@BindView(R.id.tv_money5) TextView tv_money5;

	/**
	 * Unit labels next to each fixed amount. updateSymbols rewrites them with the token code once
	 * the channel token loads.
	 */
	@BindView(R.id.tv_symbol1) TextView tv_symbol1;
	@BindView(R.id.tv_symbol2) TextView tv_symbol2;
	@BindView(R.id.tv_symbol3) TextView tv_symbol3;
	@BindView(R.id.tv_symbol4) TextView tv_symbol4;
	@BindView(R.id.tv_symbol5) TextView tv_symbol5;

	//其他金额
	@BindView(R.id.tv_other_amount) TextView tv_other_amount;
	//其他金额编辑框
	@BindView(R.id.et_other_amount) EditText et_other_amount;

	//代币余额
	@BindView(R.id.tv_balance) TextView tv_balance;
	//代币余额标签
	@BindView(R.id.tv_balance_label) TextView tv_balance_label;

	//当前选中的金额标签
	@BindView(R.id.tv_amount) TextView tv_amount;

	//当前选中的金额项
	int selectedIndex = 0;

	//充值金额
	public double amount;

	//当前选中的token code
	public String tokenCode;

	//当前选中的token name
	public String tokenName;


	//充值回调
	OnPaymentListener paymentListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_token_purchase);

		ButterKnife.bind(this);

		// Sets the status bar colour only on Lollipop or newer devices.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

			StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.white));
		}

		// Attaching the custom-amount watcher here means edits are mirrored into tv_amount from
		// the first keystroke.
		initViews();
		
		//初始化支付sdk 参数
		initSdkConfig();

	}

	@Override
	public void onResume() {
		super.onResume();

		// tokenCode stays empty until a channel-token request succeeds. A failed request therefore
		// makes the next resume try again, while a successful one switches later resumes to
		// refreshing the balance only.
		if(TextUtils.isEmpty(tokenCode)){
			loadChannelToken();
		}else{
			loadTokenBalance(tokenCode);
		}
	}

	/**
	 * ButterKnife routes clicks on each listed id to this method. Any other id falls through to
	 * the empty default case.
	 */
	@Override
	@OnClick({R.id.rl_left, R.id.rl_amount_1, R.id.rl_amount_2, R.id.rl_amount_3, R.id.rl_amount_4, R.id.rl_amount_5, R.id.rl_amount_6,  R.id.btn_ok})
	public void onClick(View v) {

		switch (v.getId()) {

			// 返回
			case R.id.rl_left: {

				finish();
				break;
			}

			// 充值
			case R.id.btn_ok: {

				// Analytics event carrying the selected tile index (0 if none was picked) and the
				// current token code.
				HashMap<String, String> mp=new HashMap<>();
				mp.put("type", selectedIndex+"");   // 选中的金额项
				mp.put("symbol", tokenCode);
				MobclickAgent.onEvent(this, "mgc_wallet_home_add_assets_pay_click",mp);

				// Closes the custom editor before paying. tv_amount already holds whatever the
				// watcher last copied, so the amount is unchanged.
				tv_other_amount.setVisibility(View.VISIBLE);
				et_other_amount.setVisibility(View.GONE);
				et_other_amount.setFocusable(false);

				//支付金额
				String paymentAmount = tv_amount.getText().toString();


				// Rejects an empty amount, such as when no tile was picked or the custom field was
				// cleared. The next check rejects text that parses to 0, for example "0.00".
				if(TextUtils.isEmpty(paymentAmount)){
					ToastUtils.showShort(this,"充值金额应大于0");
					return;
				}

				//金额
				if(Float.parseFloat(paymentAmount)==0){
					ToastUtils.showShort(this,"充值金额应大于0");
					return;
				}

				//支付参数
				CustomPayParam customPayParam = new CustomPayParam();


				//设置支付金额
				setPayAmount(customPayParam, paymentAmount);

				// The request carries the token code and name loaded by loadChannelToken, plus the
				// order info holding the price.
				SdkPayRequestBean payRequestBean = new SdkPayRequestBean();
				payRequestBean.setSymbol(tokenCode);
				payRequestBean.setSymbol_name(tokenName);
				payRequestBean.setOrderinfo(customPayParam);

				// The pay request is serialised to JSON and wrapped in a SignedRequest. That
				// request supplies both the URL query string and the token passed to the pay
				// screen.
				String json = GsonUtils.getGson().toJson(payRequestBean);

				SignedRequest signedRequest = new SignedRequest(json);

				//参数
				StringBuilder urlSb = signedRequest.getParams().getUrlParams();

				// The listener is stored on the application object before the pay screen starts.
				// On success it only logs, while an error shows a toast and logs the code, message
				// and amount.
				App.getInstance().setPaymentListener(new OnPaymentListener() {
					@Override
					public void paymentSuccess(PaymentCallbackInfo callbackInfo) {

						float amount = callbackInfo.money;
						String msg = callbackInfo.msg;

						Log.i(TAG, "充值金额数：" +callbackInfo.money + " 消息提示：" + callbackInfo.msg);
					}

					@Override
					public void paymentError(PaymentErrorMsg errorMsg) {

						int code = errorMsg.code;
						float amount = errorMsg.money;
						String msg = errorMsg.msg;

						// Uses the application context, so the toast does not rely on this
						// activity still being in the foreground.
						Toast.makeText(getApplication(), "充值失败", Toast.LENGTH_LONG).show();

						Log.i(TAG, "充值失败：" + "code:" + errorMsg.code + "  ErrorMsg:" + errorMsg.msg + "  预充值的金额：" + errorMsg.money);
					}

					@Override
					public void exchargeSuccess(PaymentCallbackInfo callbackInfo) {

						Toast.makeText(getApplication(), "订单号：" + callbackInfo.orderId + "\n" + "CP订单号：" + callbackInfo.cpOrderId, Toast.LENGTH_LONG).show();
					}
				});

				// Opens the web pay screen with the signed query string, the price parsed from
				// tv_amount, the product name from the pay params and the signed token.
				WebPayActivity.start(this,urlSb.toString(), customPayParam.getProduct_price(),customPayParam.getProduct_name(),signedRequest.getToken());

				break;
			}

			//选择金额
			case R.id.rl_amount_1: {
				// Every fixed tile follows the same steps: hide the custom editor, highlight its
				// tile, then write its amount. For example, tile 3 writes "100" into tv_amount.
				tv_other_amount.setVisibility(View.VISIBLE);
				et_other_amount.setVisibility(View.GONE);
				et_other_amount.setFocusable(false);
				this.selectAmount(1);

				tv_amount.setText("10");

				break;
			}
			case R.id.rl_amount_2: {
				tv_other_amount.setVisibility(View.VISIBLE);
				et_other_amount.setVisibility(View.GONE);
				et_other_amount.setFocusable(false);
				this.selectAmount(2);

				tv_amount.setText("50");
				break;
			}
			case R.id.rl_amount_3: {
				tv_other_amount.setVisibility(View.VISIBLE);
				et_other_amount.setVisibility(View.GONE);
				et_other_amount.setFocusable(false);
				this.selectAmount(3);

				tv_amount.setText("100");
				break;
			}

			case R.id.rl_amount_4: {
				tv_other_amount.setVisibility(View.VISIBLE);
				et_other_amount.setVisibility(View.GONE);
				et_other_amount.setFocusable(false);
				this.selectAmount(4);

				tv_amount.setText("200");
				break;
			}

			case R.id.rl_amount_5: {
				tv_other_amount.setVisibility(View.VISIBLE);
				et_other_amount.setVisibility(View.GONE);
				et_other_amount.setFocusable(false);
				this.selectAmount(5);

				tv_amount.setText("500");
				break;
			}

			case R.id.rl_amount_6: {

				// Tile 6 swaps the custom label for the editor and copies the editor's current
				// text into tv_amount, so reselecting it restores the last custom amount.
				this.selectAmount(6);

				tv_other_amount.setVisibility(View.GONE);
				et_other_amount.setVisibility(View.VISIBLE);

				//金额显示为输入框中的值
				tv_amount.setText(et_other_amount.getText());

				//显示软键盘
				et_other_amount.setFocusable(true);
				// Other tiles call setFocusable(false), so focusable-in-touch-mode must be
				// restored here before requestFocus can take focus.
				et_other_amount.setFocusableInTouchMode(true);
				et_other_amount.requestFocus();

				InputMethodManager imm = (InputMethodManager) et_other_amount.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard's state, showing it when it is hidden.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


				break;
			}

			default:{
				break;
			}

		}

	}



	/**
	 * The refresh callback does nothing.
	 */
	@Override
	public void onRefresh() {

	}



	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * 初始化views
	 */
	private void initViews() {

		tv_title.setText("购买代币");

		et_other_amount.addTextChangedListener(new AmountWatcher());

	}

	/**
	 * Puts all six backgrounds and all five amount and unit colours back to the unselected style,
	 * so selectAmount only has to highlight one tile.
	 */
	private void resetAmountSelection() {

		//覆盖原始的选中产生的样式
		rl_amount_1.setBackground(getResources().getDrawable(R.drawable.token_purchase_select));
		rl_amount_2.setBackground(getResources().getDrawable(R.drawable.token_purchase_select));
		rl_amount_3.setBackground(getResources().getDrawable(R.drawable.token_purchase_select));
		rl_amount_4.setBackground(getResources().getDrawable(R.drawable.token_purchase_select));
		rl_amount_5.setBackground(getResources().getDrawable(R.drawable.token_purchase_select));
		rl_amount_6.setBackground(getResources().getDrawable(R.drawable.token_purchase_select));

		//覆盖原始的选中产生的字体颜色
		tv_money2.setTextColor(getResources().getColor(R.color.text_black));
		tv_money3.setTextColor(getResources().getColor(R.color.text_black));
		tv_money4.setTextColor(getResources().getColor(R.color.text_black));
		tv_money5.setTextColor(getResources().getColor(R.color.text_black));

		tv_money1.setTextColor(getResources().getColor(R.color.text_black));
		tv_symbol1.setTextColor(getResources().getColor(R.color.text_lowgray));
		tv_symbol2.setTextColor(getResources().getColor(R.color.text_lowgray));
		tv_symbol3.setTextColor(getResources().getColor(R.color.text_lowgray));
		tv_symbol4.setTextColor(getResources().getColor(R.color.text_lowgray));
		tv_symbol5.setTextColor(getResources().getColor(R.color.text_lowgray));
	}


    /**
     *  从列表中选中某一项
     */
	public void selectAmount(int index) {
		// Resetting first clears the previous tile's highlight before the new one is applied.
		this.resetAmountSelection();
		switch (index) {
			case 1: {
				//第一项设置
				tv_money1.setTextColor(getResources().getColor(R.color.text_blue));
				tv_symbol1.setTextColor(getResources().getColor(R.color.text_blue));
				//第一项背景设置
				rl_amount_1.setBackground(getResources().getDrawable(R.drawable.token_purchase_selected));
				break;
			}
			case 2: {
				//第二项设置
				tv_money2.setTextColor(getResources().getColor(R.color.text_blue));
				tv_symbol2.setTextColor(getResources().getColor(R.color.text_blue));
				//第二项背景设置
				rl_amount_2.setBackground(getResources().getDrawable(R.drawable.token_purchase_selected));
				break;
			}
			case 3: {
				tv_money3.setTextColor(getResources().getColor(R.color.text_blue));
				tv_symbol3.setTextColor(getResources().getColor(R.color.text_blue));
				//第3项背景设置
				rl_amount_3.setBackground(getResources().getDrawable(R.drawable.token_purchase_selected));
				break;
			}
			case 4: {
				tv_money4.setTextColor(getResources().getColor(R.color.text_blue));
				tv_symbol4.setTextColor(getResources().getColor(R.color.text_blue));
				//第4项背景设置
				rl_amount_4.setBackground(getResources().getDrawable(R.drawable.token_purchase_selected));
				break;
			}
			case 5: {
				tv_money5.setTextColor(getResources().getColor(R.color.text_blue));
				tv_symbol5.setTextColor(getResources().getColor(R.color.text_blue));
				//第5项背景设置
				rl_amount_5.setBackground(getResources().getDrawable(R.drawable.token_purchase_selected));
				break;
			}
			// Only the background changes, because tile 6 has no amount or unit labels bound.
			case 6: {
				rl_amount_6.setBackground(getResources().getDrawable(R.drawable.token_purchase_selected));
				break;
			}
		}

		// Stored for the OK-button analytics. An index outside 1 to 6 still gets stored, but only
		// resets the highlight.
		selectedIndex = index;

	}


	// 其他金额输入监听
	class AmountWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Logger.debug("TAG","beforeTextChanged--------------->");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Logger.debug("TAG","onTextChanged--------------->");
		}

		@Override
		public void afterTextChanged(Editable s) {
			Logger.debug("TAG","afterTextChanged--------------->");

			// Reads the field directly, which gives the same text as s. The editor is only visible
			// while tile 6 is selected.
			String content = et_other_amount.getText().toString();

			//设置控件的值
			try {
				// Updating the label as well means that once the editor is hidden, by OK or
				// another tile, the label shows the typed amount.
				tv_other_amount.setText(content);
				tv_amount.setText(content);
			}catch (Exception e){

			}
		}
	}



	/**
	 * 设置paramater中的 金额
	 * @param param
	 */
	private void setPayAmount(CustomPayParam param, String amount){

		// Called only after onClick has rejected empty or zero text, so the amount reaching here
		// is non-empty and non-zero.
		float convert = Float.parseFloat(amount);

		param.setProduct_price(convert);
	}

	/**
	 * 设置充值参数
	 *
	 */
	private void initSdkConfig() {
		// Runs the SDK setup off the main thread. The network config loads only if the local
		// config step returns true. Its success callback is empty, and a failure is only logged.
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... arg0) {
				if (SdkNative.initLocalConfig(TokenPurchaseActivity.this, 1)) {
					SdkNative.initNetConfig(TokenPurchaseActivity.this, new NativeListener() {
						@Override
						public void onSuccess() {

						}

						@Override
						public void onFail(int code, String msg) {// 处理失败情况
							L.e("paysdk", "native 失败code=" + code);
							L.e("paysdk", "native 失败msg=" + msg);

						}
					});

				}

				return null;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

		};

		// No arguments are needed; doInBackground ignores its parameters.
		task.execute(new String[]{});
	}

	/**
	 * 获取渠道代币类型
	 */
	private void loadChannelToken() {

		// The channel-token request sends a serialised BaseRequestBean, signed the same way as the
		// pay request.
		BaseRequestBean requestBean = new BaseRequestBean();

		String json = GsonUtils.getGson().toJson(requestBean);


		SignedRequest signedRequest = new SignedRequest(json);

		//参数
		signedRequest.getParams().getUrlParams();


		// The callback is built with the signed request's token, matching the token passed to the
		// pay screen.
		ApiCallback<ChannelTokenResultBean> responseHandler = new ApiCallback<ChannelTokenResultBean>(this,signedRequest.getToken() ) {

			@Override
			public void onDataSuccess(ChannelTokenResultBean channelTokenResultBean) {
				// The balance request starts with the returned code before tokenCode and tokenName
				// are stored. After that, the amount labels are relabelled with the code.
				if (channelTokenResultBean!=null) {

					loadTokenBalance(channelTokenResultBean.getCode());

					tokenCode = channelTokenResultBean.getCode();
					tokenName = channelTokenResultBean.getName();

					//请求成功后更新符号
					updateSymbols(channelTokenResultBean.getCode());

				}

			}

			@Override
			public void onComplete() {
				super.onComplete();

			}

		};

		// Errors are shown as tips, and no loading indicator appears for this background fetch.
		responseHandler.setShowTip(true);
		responseHandler.setLoadingCancelable(false);
		responseHandler.setShowLoading(false);

		RxVolley.post(ApiUrls.getChannelTokenUrl(),signedRequest.getParams(), responseHandler);


	}

	/**
	 * 获取代币余额
	 * @param tokenCode
	 *
	 */
	private void loadTokenBalance(String tokenCode) {

		// The balance request asks for the single code passed in.
		TokenRequestBean request = new TokenRequestBean();;

		request.tokens = tokenCode;

		String json = GsonUtils.getGson().toJson(request);


		SignedRequest signedRequest = new SignedRequest(json);

		//参数
		signedRequest.getParams().getUrlParams();


		ApiCallback<List<TokenInfo>> responseHandler = new ApiCallback<List<TokenInfo>>(this,signedRequest.getToken()) {

			@Override
			public void onDataSuccess(List<TokenInfo> channelTokenResultBean) {
				// An empty or null list leaves the balance text unchanged. Otherwise only the
				// first entry's balance is shown.
				if (channelTokenResultBean!=null&&channelTokenResultBean.size()>0) {

					// Round-trips the list through JSON with an explicit TypeToken, so each
					// element is read as TokenInfo before its balance field is accessed.
					Gson gson=new Gson();
					String str=gson.toJson(channelTokenResultBean);
					List<TokenInfo> tokenList= gson.fromJson(str, new TypeToken<List<TokenInfo>>(){}.getType());
					tv_balance.setText(tokenList.get(0).balance+"");

				}

			}

			@Override
			public void onComplete() {
				super.onComplete();

			}

		};

		responseHandler.setShowTip(true);
		responseHandler.setLoadingCancelable(false);
		responseHandler.setShowLoading(false);

		RxVolley.post(ApiUrls.getTokenBalanceUrl(),signedRequest.getParams(), responseHandler);

	}

	/**
	 * 设置当前的代币符号
	 * @param code
	 */
	private void updateSymbols(String code) {

		// Writes the code into all five unit labels and into the balance label. For example, code
		// ABC gives "我的余额(ABC):".
		tv_symbol1.setText(code);
		tv_symbol2.setText(code);
		tv_symbol3.setText(code);
		tv_symbol4.setText(code);
		tv_symbol5.setText(code);

		//余额标签
		tv_balance_label.setText(String.format("我的余额(%s):", code));


	}

}
