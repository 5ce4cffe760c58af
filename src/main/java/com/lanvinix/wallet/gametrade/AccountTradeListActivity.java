/*
 * Shows a paged, filterable list of game-account listings for one game and lets the user buy one.
 * onCreate reads the game id and name from the intent, builds the drop-down filter menu and the
 * list, then requests the server list and the first page. Filter changes, pull-to-refresh,
 * scrolling onto the footer and TradeUpdateEvent all go through loadTrades, which replaces or
 * extends trades and sets the footer state. A purchase runs TransferConfirmDialog, then
 * VerifyCodeDialog (whose send button calls sendSms), then publishPurchase with the entered code.
 */
package com.lanvinix.wallet.gametrade;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.fly.library.view.DropDownMenu.DropDownMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.welvivex.application.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.domain.GameTradeBean;
import com.lanvinix.wallet.domain.SmsSendRequestBean;
import com.lanvinix.wallet.domain.SmsSendResultBean;
import com.lanvinix.wallet.domain.TradeAccountRequestBean;
import com.lanvinix.wallet.domain.TradeGameServerRequestBean;
import com.lanvinix.wallet.domain.TradeGameServerResultBean;
import com.lanvinix.wallet.domain.TradePublishRequestBean;
import com.lanvinix.wallet.event.TradeUpdateEvent;
import com.lanvinix.wallet.gametrade.ui.message.ConfirmDialog;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.ui.PlaceholderAdapter;
import com.lanvinix.wallet.ui.dialog2.TransferConfirmDialog;
import com.lanvinix.wallet.ui.dialog2.VerifyCodeDialog;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.PhoneUtils;
import com.lanvinix.wallet.util.StatusBarUtils;
import com.lanvinix.wallet.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountTradeListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	@BindView(R.id.dropDownMenu)
	DropDownMenu     mDropDownMenu;
	/**
	 * Not bound by ButterKnife; initViews looks this and refreshLayout up in an inflated content
	 * view, so they are null until initViews runs.
	 */
	RecyclerView       recyclerView;
	SwipeRefreshLayout refreshLayout;
	@BindView(R.id.rl_left)
	RelativeLayout rl_left;
	@BindView(R.id.tv_title)
	TextView       tv_title;
	private LinearLayoutManager layoutManager;
	TransferConfirmDialog purchaseDialog;
	VerifyCodeDialog      pinDialog;

	TradeListAdapter adapter;
	String           gameId;
	String           gameName;

	public int gameTradeType = 0;
	public String searchKeyword = "";
	public int minPrice    = 0;
	public int maxPrice    = 0;
	public int sortIndex   = 0;

	/**
	 * One menu column per title, in this order, which is the order of the type index in onFilter
	 * and of the cases in buildFilterData.
	 */
	private String[] filterTitles   = new String[]{"类型", "服务器", "排序"};
	private int[]    filterKeys     = new int[]{ 1, 1, 1};
	private String[] typeOptions    = new String[]{ "不限", "安卓", "IOS"};
	/**
	 * Index 0 means no server filter; loadServers replaces this array with "全部服务器" followed by the
	 * fetched server names.
	 */
	private String[] serverOptions  = new String[]{"全部服务器"};
	private String[] sortOptions    = new String[]{"默认排序", "发布时间由近到远", "发布时间由远到近"};
	private List<View>              footerViews = new ArrayList<>();
	private List<GameTradeBean> trades       = new ArrayList<>();
	int lastVisiblePosition = 0;

	/**
	 * Next page to request; loadTrades' success callback sets it to the loaded page plus one.
	 */
	int page       = 0;
	int pageSize   = 10;
	/**
	 * Selected option index in each filter column, sent with every trade request.
	 */
	int typeFilter   = 0;
	int serverFilter = 0;
	int sortFilter   = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gametrade_account_list);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
		}
		if (getIntent() != null) {
			gameId = getIntent().getStringExtra("extra_gametrade_gameid");
			gameName = getIntent().getStringExtra("extra_gametrade_gamename");
		}
		ButterKnife.bind(this);
		initViews();
		// Both loads call refreshLayout.setRefreshing, so they must run after initViews has
		// created refreshLayout.
		loadServers(gameId, 0);
		loadTrades(0);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTradeUpdateEvent(TradeUpdateEvent event) {
		// Page 0 makes the callback clear trades before adding, and it then leaves page at 1.
		loadTrades(0);
	}

	@Override
	public void onRefresh() {
		page = 0;
		loadTrades(page);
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
		tv_title.setText(gameName);
		rl_left.setOnClickListener(this);
		View contentView = getLayoutInflater().inflate(R.layout.contentview, null);

		recyclerView = ButterKnife.findById(contentView, R.id.recycler_view);
		refreshLayout = ButterKnife.findById(contentView, R.id.refresh_layout);

		//init dropdownmenu
		mDropDownMenu.setDropDownMenu(Arrays.asList(filterTitles), buildFilterData(), refreshLayout);
		mDropDownMenu.setOnFilterListener(new DropDownMenu.OnFilterListener() {
			@Override
			public void onFilter(int type, int position, String filterkey) {
				// type is the column index in filterTitles, position the chosen option within it.
				switch (type) {
					case 0:
						typeFilter = position;
						break;
					case 1:
						serverFilter = position;
						break;
					case 2:
						sortFilter = position;
						break;
				}
				// Any filter change starts over from the first page so old results are replaced,
				// not appended.
				page = 0;
				loadTrades(0);
			}
		});

		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		recyclerView.setLayoutManager(layoutManager);
		adapter = new TradeListAdapter();
		recyclerView.setAdapter(adapter);

		refreshLayout.setOnRefreshListener(this);
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// 停止滚动且已到底部时加载下一页
				if (adapter != null && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 >= adapter.getItemCount() && !refreshLayout.isRefreshing()) {
					// More items than attached child views means the list overflows the screen, so
					// a list that fits on one screen never loads further pages here.
					if (layoutManager.getItemCount() > layoutManager.getChildCount()) {
						// State 1 shows the loading footer before the request is sent.
						adapter.setFooterState(1);
						loadTrades(page);
					}
				}
			}


			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Kept so the scroll-state handler, which gets no position, can tell whether the
				// footer is in view.
				lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
			}
		});

	}

	/**
	 * Each map holds the column key, its option array and a selected position of 0, so every
	 * rebuild (such as after servers load) resets the menu to its first options.
	 */
	private List<HashMap<String, Object>> buildFilterData() {
		List<HashMap<String, Object>> filterData = new ArrayList<>();

		for (int i = 0; i < filterTitles.length; i++) {
			HashMap<String, Object> data = new HashMap<>();
			data.put("type_key", filterKeys[i]);
			switch (i) {
				case 0:
					data.put("type_value", typeOptions);
					data.put("type_position", 0);
					break;
				case 1:
					data.put("type_value", serverOptions);
					data.put("type_position", 0);
					break;
				case 2:
					data.put("type_value", sortOptions);
					data.put("type_position", 0);
					break;
			}
			filterData.add(data);
		}

		return filterData;
	}


	private View createEmptyView() {
		TextView view = new TextView(this);
		view.setText("查无数据");
		view.setTextSize(20);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	/**
	 * 加载交易列表
	 */
	void loadTrades(int page) {
		// Uses the page parameter, not the field; inside the callback "page" is this parameter, so
		// the result is tied to the page that was requested.
		refreshLayout.setRefreshing(true);
		TradeAccountRequestBean reqBean = new TradeAccountRequestBean();
		reqBean.setPage(page);
		reqBean.setOffset(pageSize);
		reqBean.setSort(sortFilter);
		reqBean.setGameid("" + gameId);
		reqBean.setType(typeFilter);
		// The "all servers" entry sends no server, leaving the list unfiltered by server.
		if (!serverOptions[serverFilter].equals("全部服务器")) {
			reqBean.setServer(serverOptions[serverFilter]);
		}

		SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(reqBean));
		ApiCallback<List<GameTradeBean>> apiCallback = new ApiCallback<List<GameTradeBean>>(this, signedRequest.getToken()) {
			@Override
			public void onDataSuccess(List<GameTradeBean> data) {
				if (data != null) {
					Gson gson = new Gson();
					// Converts the data to JSON and back with an explicit TypeToken so every
					// element is a GameTradeBean.
					List<GameTradeBean> gameTradeBeen = gson.fromJson(gson.toJson(data), new TypeToken<List<GameTradeBean>>() {}.getType());

					if (page == 0) trades.clear();
					trades.addAll(gameTradeBeen);
					AccountTradeListActivity.this.page = page + 1;
					// A full page suggests more data: with pageSize 10, 10 results gives footer
					// state 0 and 7 results gives state 2.
					if (gameTradeBeen.size() >= pageSize) {
						// setFooterState calls notifyDataSetChanged, which is also what makes the
						// newly added trades appear.
						adapter.setFooterState(0);
					} else {
						adapter.setFooterState(2);
					}
				} else {
					if (page == 0) trades.clear();
					adapter.setFooterState(2);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				refreshLayout.setRefreshing(false);
			}
		};
		apiCallback.setShowTip(true);
		apiCallback.setCancelable(false);
		apiCallback.setShowLoading(false);
		RxVolley.post(ApiUrls.tradeAccountList(), signedRequest.getParams(), apiCallback);
	}

	public static void start(Context context, String gameid, String gameName) {
		// The activity is created from the application context, but started through the context
		// passed in.
		Intent intent = new Intent(context.getApplicationContext(), AccountTradeListActivity.class);
		intent.putExtra("extra_gametrade_gameid", gameid);
		intent.putExtra("extra_gametrade_gamename", gameName);
		context.startActivity(intent);
	}

	/**
	 * Sends the listing id and SMS code to the purchase endpoint; the loading indicator is shown
	 * while it runs.
	 */
	public void publishPurchase(String orderId, String pinCode) {
		TradePublishRequestBean reqBean = new TradePublishRequestBean();
		reqBean.setId(orderId);
		reqBean.setSmscode(pinCode);

		SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(reqBean));
		ApiCallback apiCallback = new ApiCallback(this, signedRequest.getToken()) {
			@Override
			public void onDataSuccess(Object data) {
				onPurchaseSuccess((String) data);
			}

			/**
			 * 购买成功
			 */
			public void onPurchaseSuccess(String data) {
				//通知其它地方更新
				EventBus.getDefault().post(new TradeUpdateEvent(1));

				// Closing and clearing the code dialog lets showSmsDialog open a new one for the
				// next purchase.
				if (pinDialog != null) {
					pinDialog.dismiss();
					pinDialog = null;
				}
				new ConfirmDialog().show(AccountTradeListActivity.this, "购买成功！", "", "好的", new ConfirmDialog.ConfirmListener() {
					@Override
					public void onConfirm() {
					}

					@Override
					public void onCancel() {
					}
				});
			}

			/**
			 * 接口调用失败时提示返回的信息
			 */
			@Override
			public void onFailure(String code, String message) {
				ToastUtils.showShort(AccountTradeListActivity.this, message);
			}
		};
		apiCallback.setShowTip(true);
		apiCallback.setCancelable(false);
		apiCallback.setShowLoading(true);
		RxVolley.post(ApiUrls.tradePurchase(), signedRequest.getParams(), apiCallback);
	}

	/**
	 * 加载游戏服务器列表
	 */
	void loadServers(String gameId, int type) {
		refreshLayout.setRefreshing(true);
		TradeGameServerRequestBean reqBean = new TradeGameServerRequestBean();
		reqBean.gameid = gameId;
		// The caller passes 0 here.
		reqBean.type = type;

		SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(reqBean));
		ApiCallback<List<TradeGameServerResultBean>> apiCallback = new ApiCallback<List<TradeGameServerResultBean>>(this, signedRequest.getToken()) {
			@Override
			public void onDataSuccess(List<TradeGameServerResultBean> data) {
				if (data != null) {
					Gson gson = new Gson();
					List<TradeGameServerResultBean> serverList = gson.fromJson(gson.toJson(data), new TypeToken<List<TradeGameServerResultBean>>() {}.getType());
					// One slot more than the server count so index 0 stays the "all servers"
					// entry; 3 servers give an array of 4.
					serverOptions = new String[serverList.size() + 1];
					serverOptions[0] = "全部服务器";
					for (int i = 0; i < serverList.size(); i++) {
						serverOptions[i + 1] = serverList.get(i).ser_name;
					}
					// Rebuilding the menu data resets the selection to position 0 in each column.
					mDropDownMenu.updateMenuData(buildFilterData());
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				refreshLayout.setRefreshing(false);
			}
		};
		apiCallback.setShowTip(true);
		apiCallback.setCancelable(false);
		apiCallback.setShowLoading(false);
		RxVolley.post(ApiUrls.tradeGameServers(), signedRequest.getParams(), apiCallback);
	}

	private void showSmsDialog(final String orderId) {

		// Only one code dialog exists at a time; a tap while one is open does nothing.
		if (pinDialog == null) {
			String mobile = UserPrefs.getMobile();

			pinDialog = new VerifyCodeDialog();
			pinDialog.show(this, mobile, new VerifyCodeDialog.VerifyListener() {
				@Override
				public void onSend(String mobile) {
					sendSms(mobile);
				}

				@Override
				public void onClose() {
					pinDialog.dismiss();
					pinDialog = null;
				}

				@Override
				public void onSubmit(String mobile, String pincode) {
					// orderId is the id captured when the dialog was opened, so the code is
					// submitted for that listing.
					publishPurchase(orderId, pincode);
				}
			});
		}
	}

	public void sendSms(String mobile) {
		// An invalid number ends here with a toast and no request.
		if (!PhoneUtils.isMobile(mobile)) {
			ToastUtils.showShort(AccountTradeListActivity.this, "请输入正确的手机号");
			return;
		}
		SmsSendRequestBean smsRequestBean = new SmsSendRequestBean();
		smsRequestBean.setMobile(mobile);
		smsRequestBean.setSmstype("4");
		smsRequestBean.setSmstype("4");

		SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(smsRequestBean));
		ApiCallback<SmsSendResultBean> apiCallback = new ApiCallback<SmsSendResultBean>(this, signedRequest.getToken()) {
			@Override
			public void onDataSuccess(SmsSendResultBean data) {
				if (data != null) {
					if (null != pinDialog) {
						// Starts the dialog's resend countdown only if the dialog is still open
						// when the reply arrives.
						pinDialog.updateCountdown(AppConfig.thumbnailSize);
					}
				}
			}
		};
		apiCallback.setShowTip(true);
		apiCallback.setCancelable(false);
		apiCallback.setShowLoading(true);
		apiCallback.setLoadingMsg("发送中...");

		RxVolley.post(ApiUrls.smsSend(), signedRequest.getParams(), apiCallback);
	}

	private void emptyHook() {

	}

	public static class FooterViewHolder extends RecyclerView.ViewHolder {
		private TextView textView;
		private View  progressView;

		public FooterViewHolder(View itemView) {
			super(itemView);
			this.textView = itemView.findViewById(R.id.foot_view_item_tv);
			// progressView is the whole footer row, so states 0 and 2 hide the entire footer and
			// only state 1 shows it.
			this.progressView = (View) itemView;
		}

	}

	public class TradeViewHolder extends RecyclerView.ViewHolder {
		TextView titleView;
		TextView tagView;
		TextView priceView;
		TextView symbolView;
		Button   downloadButton;
		ImageView iconView;
		/**
		 * Set by onBindViewHolder before bind(); bind and both click handlers read it.
		 */
		public GameTradeBean trade;
		View itemView;

		public TradeViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.tv_trad_title);
			tagView = itemView.findViewById(R.id.tv_trade_tag);
			priceView = itemView.findViewById(R.id.tv_trade_price);
			symbolView = itemView.findViewById(R.id.tv_trade_symbol);
			downloadButton = itemView.findViewById(R.id.btn_download);
			iconView = itemView.findViewById(R.id.iv_game_icon);

			this.itemView = itemView;
		}

		public void bind() {
			titleView.setText(trade.product_name);
			// Only "3" gives the Android label; any other value gives the iOS label.
			String classify = trade.classify.equals("3") ? getString(R.string.android) : getString(R.string.ios);
			tagView.setText(classify + "-" + trade.server);
			priceView.setText("" + trade.price);
			symbolView.setText("MGCT");
			// An empty pic leaves the image view untouched, without the placeholder.
			if (!TextUtils.isEmpty(trade.pic)) {
				Picasso.with(AccountTradeListActivity.this).load(trade.pic).placeholder(R.mipmap.dummy_token_0).into(iconView);
			}
			downloadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String mobile = UserPrefs.getMobile();
					// Compares the user's stored mobile with the seller's; a match stops the
					// purchase with a toast.
					if (mobile.equals(trade.mobile)) {
						ToastUtils.showShort(AccountTradeListActivity.this, AccountTradeListActivity.this.getResources().getString(R.string.gt_info_unable_purchase_self_prodcut));
						return;
					}
					purchaseDialog = new TransferConfirmDialog();
					// Confirming opens the SMS code dialog for this listing; closing does nothing.
					purchaseDialog.show(AccountTradeListActivity.this, trade.mobile, UserPrefs.getAddress(), trade.price, new TransferConfirmDialog.ConfirmListener() {
						@Override
						public void onOk() {
							showSmsDialog(trade.id);
						}

						@Override
						public void onClose() {

						}
					});
				}
			});

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the detail screen for this trade, passing 2.
					AccountDetailActivity.start(AccountTradeListActivity.this, trade, 2);
				}
			});
		}
	}

	class TradeListAdapter extends PlaceholderAdapter {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// 0: 交易条目，20: 底部加载提示
			if (viewType == 0) {
				View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gametrade_item_account, parent, false);
				return new TradeViewHolder(itemView);
			} else if (viewType == 20) {
				View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_footer, parent, false);
				return new FooterViewHolder(footView);
			}
			// getItemViewType returns only 0 or 20, so this return is not reached.
			return null;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			if (viewHolder instanceof TradeViewHolder) {
				TradeViewHolder holder = (TradeViewHolder) viewHolder;
				holder.trade = trades.get(position);
				holder.bind();
			} else if (viewHolder instanceof FooterViewHolder) {
				FooterViewHolder footViewHolder = (FooterViewHolder) viewHolder;
				// footerState is written by setFooterState.
				switch (footerState) {
					case 0:
						footViewHolder.textView.setText(getString(R.string.pull_load_more));
						footViewHolder.progressView.setVisibility(View.GONE);
						break;
					case 1:
						footViewHolder.textView.setText(getString(R.string.pull_loading));
						footViewHolder.progressView.setVisibility(View.VISIBLE);
						break;
					case 2:
						footViewHolder.textView.setText(getString(R.string.pull_no_more_data));
						footViewHolder.progressView.setVisibility(View.GONE);
						break;
				}
			}
		}

		@Override
		public int getItemCount() {
			// Counts one extra row for the footer; with no trades only the footer remains.
			if (trades == null)
				return 1;
			else
				return trades.size() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// Example: 3 trades give a count of 4, so position 3 is the footer and 0 to 2 are
			// trades.
			int lastPosition = position + 1;
			if (lastPosition == getItemCount()) {
				return 20;
			}
			return 0;
		}

		/**
		 * 0: 加载更多，1: 加载中，2: 没有更多数据
		 */
		public void setFooterState(int state) {
			// Redraws every row, not just the footer.
			footerState = state;
			notifyDataSetChanged();
		}

	}
}
