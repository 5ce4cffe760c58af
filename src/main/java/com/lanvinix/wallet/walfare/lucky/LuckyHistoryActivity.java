/*
 * Lists the user's lucky-draw prizes from the server in pages of 20 and rebuilds the whole grouped
 * list after every answer. load(pageIndex) posts a signed request. Its callback merges the page
 * into records, records which page was reached, and regroups all records into header and prize
 * rows through LuckyHistoryItem.groupByDate for HistoryAdapter. Pull-to-refresh asks for page 1
 * again and load-more asks for page + 1, so the page counter moves only when an answer arrives.
 * The adapter draws both row kinds with two built-in list layouts.
 */
package com.lanvinix.wallet.walfare.lucky;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ListBaseRequestBean;
import com.lanvinix.wallet.domain.LuckyListReponse;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;
import com.kymjs.rxvolley.RxVolley;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的奖品: the user's prizes of the lucky draws, a header for each day, newest first; pull to reload, load more
 * for older pages.
 */
public class LuckyHistoryActivity extends BaseActivity {
    /**
     * Sent as the page length with each request, and also used to spot the last page: an answer
     * with fewer rows than this turns load-more off.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.circle_name)
    TextView circle_name;
    @BindView(R.id.imageView_back)
    ImageView imageView_back;
    @BindView(R.id.tv_no_comment)
    TextView tv_no_comment;
    @BindView(R.id.lv_lucky)
    ListView mListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Every prize row loaded so far, in arrival order. The adapter's items are regrouped from this
     * list after each answer.
     */
    private final List<LuckyListReponse> records = new ArrayList<>();
    private final HistoryAdapter adapter = new HistoryAdapter();
    /**
     * The last page that answered. It starts at 1 and is set only in onSuccess, so a failed
     * load-more leaves it unchanged and the next load-more asks for the same page again.
     */
    private int page = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LuckyHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_history);
        ButterKnife.bind(this);
        circle_name.setText("我的奖品");
        tv_no_comment.setText("暂无中奖记录");
        mListView.setAdapter(adapter);
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                load(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                load(page + 1);
            }
        });
        load(1);
    }

    private void load(final int pageIndex) {
        ListBaseRequestBean bean = new ListBaseRequestBean();
        // The request carries the page number, and PAGE_SIZE in its offset field; for example,
        // load(3) asks for page 3 with 20 rows.
        bean.setPage(pageIndex);
        bean.setOffset(PAGE_SIZE);
        // The bean goes out as JSON inside a SignedRequest. Its token is given to the callback and
        // its params form the POST body.
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<List<LuckyListReponse>> callback = new ApiCallback<List<LuckyListReponse>>(this, request.getToken()) {
            @Override
            public void onSuccess(List<LuckyListReponse> result) {
                Gson gson = new Gson();
                // A null result counts as an empty page. Otherwise the list is written back to
                // JSON and read again with an explicit TypeToken, so each element is built as a
                // LuckyListReponse object.
                List<LuckyListReponse> list = result == null ? new ArrayList<LuckyListReponse>()
                        : gson.<List<LuckyListReponse>>fromJson(gson.toJson(result), new TypeToken<List<LuckyListReponse>>() {
                }.getType());
                // Page 1 (the first load or a pull) replaces everything. Any later page appends,
                // so rows already shown stay in place.
                if (pageIndex == 1) {
                    records.clear();
                }
                records.addAll(list);
                page = pageIndex;
                // The whole record list is regrouped on each answer, not only the new page, so
                // headers are worked out over all loaded rows.
                adapter.setItems(LuckyHistoryItem.groupByDate(records));
                // The empty-state text shows only when no rows at all are loaded, not when a later
                // page comes back empty.
                tv_no_comment.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                refreshLayout.finishRefresh();
                // A short page marks the end: with 20 rows load-more stays available, with 7 it is
                // switched to no-more-data.
                if (list.size() < PAGE_SIZE) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore(0);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Both indicators are stopped because the same callback serves pull and load-more.
                // Records, page and the shown list stay as they were.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore(0);
            }
        };
        RxVolley.post(ApiUrls.luckyHistoryUrl(), request.getParams(), callback);
    }

    private static String statusText(int status) {
        // Status 1 shows 待领取. Every other value, including 0 and any unknown code, shows 已到账.
        return status == 1 ? "待领取" : "已到账";
    }

    private class HistoryAdapter extends BaseAdapter {
        /**
         * The rows currently shown, replaced whole by setItems. It starts empty, so getCount is 0
         * before the first answer.
         */
        private List<LuckyHistoryItem> items = new ArrayList<>();

        void setItems(List<LuckyHistoryItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // ListView needs getItemViewType to return 0 or 1 here, so each LuckyHistoryItem.type
            // must be one of those two values. convertView is then only ever a view of the same
            // type.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LuckyHistoryItem item = items.get(position);
            // A header row reuses the single TextView of simple_list_item_1 on a grey background
            // and shows the create_time of the record it carries.
            if (item.type == LuckyHistoryItem.TYPE_HEADER) {
                TextView day = (TextView) (convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
                day.setBackgroundColor(Color.parseColor("#F2F2F2"));
                day.setText(item.getRecord().getCreate_time());
                return day;
            }
            // A prize row uses simple_list_item_2: the prize name on top, and the create time plus
            // status text below, e.g. a create time X with status 1 shows "X  待领取".
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            LuckyListReponse record = item.getRecord();
            ((TextView) row.findViewById(android.R.id.text1)).setText(record.getLottery_name());
            ((TextView) row.findViewById(android.R.id.text2)).setText(record.getCreate_time() + "  " + statusText(record.getStatus()));
            return row;
        }
    }
}
