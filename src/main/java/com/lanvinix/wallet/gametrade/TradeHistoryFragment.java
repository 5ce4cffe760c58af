/*
 * Shows a paged list of the user's game-account trades for the status type given to newInstance,
 * and lets the user change a price or take a listing off sale or put it back on sale.
 * requestHistory posts a signed page request, and its callback fills tradeList, moves page forward
 * and sets the footer state of HistoryAdapter. The price, off-shelf and on-shelf requests each
 * post a TradeUpdateEvent on success. This fragment receives that event through EventBus and
 * reloads page 0. Each row's buttons are chosen by the trade's status string.
 */
package com.lanvinix.wallet.gametrade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.GameTradeBean;
import com.lanvinix.wallet.domain.TradeHistoryRequestBean;
import com.lanvinix.wallet.domain.TradePublishRequestBean;
import com.lanvinix.wallet.event.TradeUpdateEvent;
import com.lanvinix.wallet.gameshop.ui.fragment.AutoLazyFragment;
import com.lanvinix.wallet.gametrade.ui.message.ConfirmDialog;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.ui.dialog.EditDialog;
import com.lanvinix.wallet.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeHistoryFragment extends AutoLazyFragment implements SwipeRefreshLayout.OnRefreshListener {

  /**
   * Bundle key for the status type; initRecyclerView reads it and requestHistory sends it as the
   * request's status.
   */
  public static final String ARG_TYPE = "type";
  /**
   * Index of the next page to request: after page n loads it becomes n + 1, and onRefresh resets
   * it to 0.
   */
  int page = 0;
  /**
   * Rows asked for per request; a response with fewer rows than this marks the end of the list.
   */
  int pageSize = 10;
  int offset = 0;
  @BindView(R.id.recycler_view)
  RecyclerView recycler_view;
  @BindView(R.id.refresh_layout)
  SwipeRefreshLayout refresh_layout;
  HistoryAdapter tradeAdapter;
  private LinearLayoutManager layoutManager;
  private List<GameTradeBean> tradeList;
  /**
   * Stays 0 when the fragment has no arguments or no ARG_TYPE entry.
   */
  private int statusType;
  public static final int TYPE_PRIMARY = 0;
  public static final int TYPE_SECONDARY= 1;

  public TradeHistoryFragment() {
    tradeList = new ArrayList<>();
  }

  /**
   * The type goes into the arguments Bundle, not a field, so the fragment manager keeps it when it
   * recreates the fragment.
   */
  public static Fragment newInstance(int type) {
    TradeHistoryFragment fragment = new TradeHistoryFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_TYPE, type);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void onCreateViewLazy(Bundle savedInstanceState) {
    // The layout and the recycler setup must come before refreshData. The response callback of
    // refreshData uses refresh_layout and tradeAdapter.
    setContentView(R.layout.fragment_trade_history_list);
    initRecyclerView();
    refreshData();

    // The guard stops a repeated call from registering this subscriber a second time, which
    // EventBus rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreateViewLazy; without it EventBus keeps a reference to
    // this fragment and keeps delivering events to it.
    EventBus.getDefault().unregister(this);
  }

  /**
   * 事件更新数据
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTradeUpdateEvent(TradeUpdateEvent agentUpdateEvent) {
      // Any TradeUpdateEvent reloads from page 0, whatever value it carries; on success the
      // callback clears tradeList first, so the list is replaced rather than appended to.
      requestHistory(0);
  }

  private void initRecyclerView() {
    // statusType must be set here, before refreshData builds the first request, so that request
    // carries the right status.
    Bundle args = getArguments();
    if (args != null) {
      statusType = args.getInt(ARG_TYPE,0);
    }

    layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recycler_view.setLayoutManager(layoutManager);
    tradeAdapter = new HistoryAdapter();
    recycler_view.setAdapter(tradeAdapter);
    refresh_layout.setOnRefreshListener(this);
  }

  private void refreshData() {
    requestHistory(0);
  }

  @Override public void onRefresh() {
    // Clearing and notifying before the request removes stale rows while loading, leaving only the
    // footer row.
    tradeList.clear();
    tradeAdapter.notifyDataSetChanged();
    page = 0;
    refreshData();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }

  /**
   * The page parameter hides the page field; the callback uses the requested number and then
   * stores page + 1 in the field.
   */
  void requestHistory(final int page) {
    TradeHistoryRequestBean requestBean = new TradeHistoryRequestBean();
    requestBean.setPage(page);
    // pageSize is sent through setOffset.
    requestBean.setOffset(pageSize);
    requestBean.setStatus(statusType);
    // The request bean is serialized to JSON and wrapped in a SignedRequest; its token goes to the
    // callback and its params are posted.
    SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(requestBean));

    ApiCallback<List<GameTradeBean>> callback = new ApiCallback<List<GameTradeBean>>(getActivity(), signedRequest.getToken()) {
      @Override public void onSuccess(List<GameTradeBean> obj) {
        if (obj != null) {
          Gson gson = new Gson();
          // Serializes obj and parses it back with an explicit List<GameTradeBean> type, so the
          // rows added are GameTradeBean objects built by Gson.
          List<GameTradeBean> backList = gson.fromJson(gson.toJson(obj), new TypeToken<List<GameTradeBean>>() {
              } .getType());

          // Page 0 replaces the list and later pages append. Example: page 0 returns 10 rows, so
          // tradeList holds 10 and page becomes 1; page 1 returns 4 rows, so the list holds 14,
          // page becomes 2, and the footer becomes STATE_NO_MORE because 4 < 10.
          if (page == 0) {
            tradeList.clear();
          }

          tradeList.addAll(backList);
          TradeHistoryFragment.this.page = page + 1;

          // a short page means there is nothing more to load
          if (obj.size() < pageSize) {
            tradeAdapter.setFootState(tradeAdapter.STATE_NO_MORE);
          } else {
            tradeAdapter.setFootState(tradeAdapter.STATE_LOAD_MORE);
          }
        } else {
          // A null body leaves tradeList unchanged and marks the end of the list.
          tradeAdapter.setFootState(tradeAdapter.STATE_NO_MORE);
        }
      }

      @Override public void onFinish() {
        super.onFinish();

        // onFinish runs after success or failure; unbind sets refresh_layout to null, so the check
        // stops a late response from touching a released view.
        if (refresh_layout != null) {
          refresh_layout.setRefreshing(false);
        }
      }
    };

    // The pull-to-refresh spinner shows progress here, so no loading dialog is used; ApiCallback
    // shows its own error tip.
    callback.setShowErrorTip(true);
    callback.setCancelable(false);
    callback.setShowLoading(false);

    RxVolley.post(ApiUrls.getTradeHistoryUrl(), signedRequest.getParams(), callback);
  }

  /**
   * title is the current price as text, taken from the row, and id names the trade whose price
   * changes.
   */
  void showPriceDialog(String title, final String id) {
    new EditDialog().showWithInputType(getActivity(), true, getString(R.string.gt_trade_set_price), title, getString(R.string.gt_trade_set_price_hint), 2, new EditDialog.EditCallback() {
      @Override public void onConfirm(String bookmarkName) {
        float price;
        try {
          // The input is parsed as a float: "12.5" sends 12.5, while "abc" or empty input shows
          // the hint toast and sends nothing.
          price = Float.parseFloat(bookmarkName);
        } catch (NumberFormatException e) {
          ToastUtils.showShort(getActivity(), getString(R.string.gt_trade_set_price_hint));
          return;
        }
        updatePrice(price, id);
      }

      @Override public void onCancel() {
      }
      @Override public void onDismiss() {
      }
    });
  }

  /**
   * Only the id and the new price go into this request.
   */
  private void updatePrice(float price, String id) {
    TradePublishRequestBean updatePriceBean = new TradePublishRequestBean();
    updatePriceBean.setId(id);
    updatePriceBean.setPrice(price);

    SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(updatePriceBean));
    ApiCallback<String> callback = new ApiCallback<String>(getActivity(), signedRequest.getToken()) {
      @Override
      public void onSuccess(String s) {
        showResult(s);
      }
  
      public void showResult(String backResult) {
        // Every registered TradeHistoryFragment reloads page 0, so the new price appears; the
        // "改价成功！" (price changed) dialog then has buttons that do nothing further.
        EventBus.getDefault().post(new TradeUpdateEvent(1));
        new ConfirmDialog().show(TradeHistoryFragment.this.getActivity(), "改价成功！", "", "好的", new ConfirmDialog.ConfirmListener() {
          @Override
          public void onConfirm() {
          }
          @Override
          public void onCancel() {
          }
        });
      }
    };

    callback.setShowErrorTip(true);
    callback.setCancelable(false);
    // Unlike the list request, this shows a blocking loading dialog with "保存中..." (saving) and
    // keeps ApiCallback's own error tip.
    callback.setShowLoading(true);
    callback.setLoadingMessage("保存中...");

    RxVolley.post(ApiUrls.getUpdatePriceUrl(), signedRequest.getParams(), callback);
  }

  /**
   * Takes a listing off sale by id; on success it reloads the lists through the event and confirms
   * with "已下架成功" (taken off sale).
   */
  public void offShelf(String id) {
    TradePublishRequestBean offShelfBean = new TradePublishRequestBean();
    offShelfBean.setId(id);
    SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(offShelfBean));

    ApiCallback<String> callback = new ApiCallback<String>(getActivity(), signedRequest.getToken()) {
      @Override
      public void onSuccess(String s) {
        showResult(s);
      }

      public void showResult(String response) {
        EventBus.getDefault().post(new TradeUpdateEvent(1));
        new ConfirmDialog().show(TradeHistoryFragment.this.getActivity(), "已下架成功", "", "好的", new ConfirmDialog.ConfirmListener() {
          @Override
          public void onConfirm() {

          }

          @Override
          public void onCancel() {

          }
        });
      }

      // Shows the server's message as a toast; the default error tip is turned off below, so the
      // message appears once.
      @Override
      public void onFailure(String code, String message) {
        ToastUtils.showShort(TradeHistoryFragment.this.getActivity(),message);
      }
    };

    callback.setShowErrorTip(false);
    callback.setCancelable(false);
    callback.setShowLoading(false);

    RxVolley.post(ApiUrls.getOffShelfUrl(), signedRequest.getParams(), callback);
  }

  /**
   * Puts a listing back on sale by id, following offShelf with the on-shelf URL and the "已上架成功"
   * (put on sale) confirmation.
   */
  public void onShelf(String id) {
    TradePublishRequestBean backBean = new TradePublishRequestBean();
    backBean.setId(id);
    SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(backBean));

    ApiCallback<String> callback = new ApiCallback<String>(getActivity(), signedRequest.getToken()) {
      @Override
      public void onSuccess(String s) {
        showResult(s);
      }

      public void showResult(String response) {
        EventBus.getDefault().post(new TradeUpdateEvent(1));
        new ConfirmDialog().show(TradeHistoryFragment.this.getActivity(), "已上架成功", "", "好的", new ConfirmDialog.ConfirmListener() {
          @Override
          public void onConfirm() {

          }

          @Override
          public void onCancel() {

          }
        });
      }

      @Override
      public void onFailure(String code, String message) {
        ToastUtils.showShort(TradeHistoryFragment.this.getActivity(),message);
      }
    };

    callback.setShowErrorTip(false);
    callback.setCancelable(false);
    callback.setShowLoading(false);

    RxVolley.post(ApiUrls.getOnShelfUrl(), signedRequest.getParams(), callback);
  }

  /**
   * Positions 0 to tradeList.size() - 1 show trades, and the last position is always the footer
   * row.
   */
  class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_FOOTER = 1;
    public static final int STATE_LOAD_MORE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_MORE = 2;
    /**
     * Footer text state; setFootState changes it and redraws the list.
     */
    private int footState = STATE_LOAD_MORE;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (viewType == VIEW_TYPE_ITEM) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gametrade_item_history, parent, false);
        return new TradeHistoryViewHolder(v);
      } else if (viewType == VIEW_TYPE_FOOTER) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_footer, parent, false);
        return new FootViewHolder(view);
      } else {
        // getItemViewType returns only the two types above, so it never leads here.
        return null;
      }
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof TradeHistoryViewHolder) {
        final TradeHistoryViewHolder viewHolder = (TradeHistoryViewHolder) holder;

        // position is below tradeList.size() here, because the footer takes the last position.
        viewHolder.tradeBean = tradeList.get(position);
        viewHolder.bind();

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
          }
        });
      } else if (holder instanceof FootViewHolder) {
        FootViewHolder footHolder = (FootViewHolder) holder;
        switch (footState) {
          case STATE_LOAD_MORE:
            footHolder.footText.setText(getString(R.string.pull_load_more));
            break;
          case STATE_LOADING:
            footHolder.footText.setText(getString(R.string.pull_loading));
            break;
          case STATE_NO_MORE:
            footHolder.footText.setText(getString(R.string.pull_no_more_data));
            break;
        }
      }
    }

    /**
     * Adds one row for the footer: 3 trades give 4 rows, with positions 0 to 2 as trades and
     * position 3 as the footer.
     */
    @Override public int getItemCount() {
      if (tradeList == null) return 1;
      return tradeList.size() + 1;
    }
    @Override public int getItemViewType(int position) {
      // the last position is always the footer
      if (position + 1 == getItemCount()) {
        return VIEW_TYPE_FOOTER;
      } else {
        return VIEW_TYPE_ITEM;
      }
    }

    /**
     * notifyDataSetChanged rebinds every row, not just the footer; onSuccess calls this after
     * addAll, and that is what makes newly added trades appear.
     */
    public void setFootState(int state) {
      this.footState = state;
      notifyDataSetChanged();
    }
  }

  public static class FootViewHolder extends RecyclerView.ViewHolder {
    private TextView footText;
    public FootViewHolder(View view) {
      super(view);
      footText = view.findViewById(R.id.foot_view_item_tv);
    }
  }

  /**
   * Holds the views of one trade row; onBindViewHolder sets tradeBean before it calls bind().
   */
  public class TradeHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public GameTradeBean tradeBean;
    TextView productIdText;
    TextView statusText;
    TextView gameNameText;
    TextView accountTypeText;
    TextView accountTagText;
    TextView titleText;
    TextView priceText;
    TextView symbolText;
    LinearLayout accountInfoLayout;
    LinearLayout tradeTimeLayout;
    ImageView coverImage;
    Button button1;
    Button button2;
    Button button3;
    View rootView;
    TextView tradeTimeText;
    RelativeLayout operateLayout;
    TextView unusedText ;

    public TradeHistoryViewHolder(View itemView) {
      super(itemView);

      productIdText = itemView.findViewById(R.id.tv_product_id);
      statusText = itemView.findViewById(R.id.tv_product_status);
      gameNameText = itemView.findViewById(R.id.tv_game_name);
      accountTypeText = itemView.findViewById(R.id.tv_acount_type);
      accountTagText = itemView.findViewById(R.id.tv_acount_tag);
      titleText = itemView.findViewById(R.id.tv_trade_title);
      priceText = itemView.findViewById(R.id.tv_trade_price);
      symbolText = itemView.findViewById(R.id.tv_trade_symbol);
      accountInfoLayout = itemView.findViewById(R.id.ll_account_info);
      tradeTimeLayout = itemView.findViewById(R.id.ll_trade_time);
      coverImage = itemView.findViewById(R.id.iv_game_cover);
      button1 = itemView.findViewById(R.id.btn_1);
      button2 = itemView.findViewById(R.id.btn_2);
      button3 = itemView.findViewById(R.id.btn_3);
      // Hidden at creation; bind hides it again before the status switch, because a recycled
      // holder may have shown it.
      tradeTimeLayout.setVisibility(View.GONE);
      tradeTimeText = itemView.findViewById(R.id.tv_trade_time);
      operateLayout = itemView.findViewById(R.id.rl_operate);

      rootView = itemView;
    }

    public void bind() {
      // The status string is used as an index: "3" selects strArray[3]. It must be numeric and
      // within the array, or parseInt or the array access throws.
      String[] strArray = getResources().getStringArray(R.array.trade_status);
      int i = Integer.parseInt(tradeBean.status);
      String statusStr = strArray[i];

      productIdText.setText(tradeBean.id);
      statusText.setText(statusStr);

      gameNameText.setText(tradeBean.game_name);
      // Only type 2 is labelled "手游账号" (mobile game account); every other type shows "未知类型"
      // (unknown type).
      if (tradeBean.type == 2) {
        accountTypeText.setText("手游账号");
      } else {
        accountTypeText.setText("未知类型");
      }
      accountTagText.setText(tradeBean.server);
      titleText.setText(tradeBean.product_name);
      // Appending "" turns the number into text, e.g. 12.5 becomes "12.5".
      priceText.setText(tradeBean.price + "");
      symbolText.setText("MGCT");

      tradeTimeText.setText(tradeBean.end_time);

      // With a picture URL, Picasso loads it over the placeholder. Without one, cancelRequest
      // stops a load started for an earlier bean on this recycled ImageView, so that load cannot
      // replace the placeholder.
      if (!TextUtils.isEmpty(tradeBean.pic)) {
        Picasso.with(getContext())
            .load(tradeBean.pic)
            .placeholder(R.mipmap.dummy_token_0)
            .into(coverImage);
      } else {
        Picasso.with(getContext()).cancelRequest(coverImage);
        coverImage.setImageResource(R.mipmap.dummy_token_0);
      }

      // The listener reads the holder's tradeBean when clicked, so it uses the bean bound at that
      // moment.
      accountInfoLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          AccountDetailActivity.start(getContext(), tradeBean, 1);
        }
      });

      // the operation buttons depend on the trade status
      tradeTimeLayout.setVisibility(View.GONE);
      // Each case sets which of the three buttons show, with their labels and listeners.
      switch (tradeBean.status) {
        // Status "1" offers no operations.
        case "1":
          operateLayout.setVisibility(View.GONE);
          break;
        // Status "2" offers change price (改价), edit (编辑) and take off sale (下架).
        case "2":
          operateLayout.setVisibility(View.VISIBLE);
          tradeTimeLayout.setVisibility(View.GONE);
          button1.setVisibility(View.VISIBLE);
          button2.setVisibility(View.VISIBLE);
          button3.setVisibility(View.VISIBLE);
          button1.setText("改价");
          button2.setText("编辑");
          button3.setText("下架");

          button1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              // The current price is passed as the dialog's title text.
              showPriceDialog("" + tradeBean.price, tradeBean.id);
            }
          });

          button2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              AccountTradeEditActivity.start(getContext(), tradeBean, false, true);
            }
          });

          button3.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              offShelf(tradeBean.id);
            }
          });
          break;
        // Status "3" offers edit and put on sale (上架), and hides the third button.
        case "3":
          operateLayout.setVisibility(View.VISIBLE);
          button1.setText("编辑");
          button1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              AccountTradeEditActivity.start(getContext(), tradeBean, false, true);
            }
          });
          button1.setVisibility(View.VISIBLE);

          button2.setText("上架");
          button2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              onShelf(tradeBean.id);
            }
          });
          button2.setVisibility(View.VISIBLE);

          button3.setVisibility(View.GONE);
          break;
        // Status "5" shows the trade time row and hides all three buttons; operateLayout keeps
        // whatever visibility it had before.
        case "5":
          tradeTimeLayout.setVisibility(View.VISIBLE);
          button1.setVisibility(View.GONE);
          button2.setVisibility(View.GONE);
          button3.setVisibility(View.GONE);

          break;
        // Status "6" offers edit only.
        case "6":
          operateLayout.setVisibility(View.VISIBLE);
          button1.setVisibility(View.VISIBLE);
          button1.setText("编辑");
          button1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              AccountTradeEditActivity.start(getContext(), tradeBean, false, true);
            }
          });
          button2.setVisibility(View.GONE);
          button3.setVisibility(View.GONE);
          break;
        // Other statuses change no other visibility and no listeners.
        default:
          break;
      }
    }

    @Override
    public void onClick(View v) {
    }
  }
}
