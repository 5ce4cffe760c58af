/*
 * Shows a two-column grid of categories fetched with a signed POST; tapping a card opens
 * GameNewActivity for that category's id and name. onCreateViewLazy binds the views, stores half
 * the screen width in itemWidth, and wires the refresh layout so that refreshing runs loadData.
 * loadData's callback fills the adapter and closes the refresh and load-more states on every path.
 * The inner adapter reads the fragment's itemWidth to size each card. The callbacks check bound
 * views for null because unbinding clears those fields once the view is destroyed.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.ClassIficationResponse;
import com.lanvinix.wallet.gameshop.ui.GameNewActivity;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.util.GsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class ClassificationFragment extends AutoLazyFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ClassificationAdapter adapter;
    private int itemWidth;
    @BindView(R.id.emptyView)
    View emptyView;

    public static ClassificationFragment newInstance() {
        ClassificationFragment fragment = new ClassificationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Must come before any bound field is used, because AutoLazyFragment does the view binding
        // inside setContentView.
        setContentView(R.layout.classification_fragment);
        // Width of one grid column in pixels, because the grid has two columns; bindItem derives
        // card height from it. Example: a 1080 px wide display gives 540.
        itemWidth = getActivity().getWindowManager()
                .getDefaultDisplay().getWidth() / 2;
        initRefreshLayout();
        ((TextView) emptyView.findViewById(R.id.tv_no_comment)).setText("暂无内容");
        recyclerView.setLayoutManager(new GridLayoutManager(context,2));
        adapter = new ClassificationAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {

        smartRefreshLayout.autoRefresh();

        // Each refresh reloads the whole list in one request; there is no paging, so every path in
        // loadData also ends load-more as having no more data.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    //loadData
    public void loadData() {
        BaseRequestBean requestBean = new BaseRequestBean();
        // The body is a new BaseRequestBean serialized with the shared Gson. The same
        // SignedRequest supplies both the POST params and the token handed to the callback.
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        ApiCallback<List<ClassIficationResponse>> subscriber = new ApiCallback<List<ClassIficationResponse>>(getActivity(),request.getToken()) {
            @Override
            public void onSuccess(List<ClassIficationResponse> response) {
                // These fields are nulled by ClassificationFragment_ViewBinding.unbind when the
                // view is destroyed, so a response that arrives afterwards is dropped here.
                if (emptyView == null || smartRefreshLayout == null) {
                    return;
                }
                if (response != null) {
                    emptyView.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    // The response is serialized back to JSON and parsed with a TypeToken, giving
                    // a separate List of ClassIficationResponse that the adapter then holds.
                    List<ClassIficationResponse> list = gson.fromJson(gson.toJson(response), new TypeToken<List<ClassIficationResponse>>() {
                    }.getType());
                    // A non-null but empty list keeps the adapter's current items. The empty view
                    // appears only when nothing is on screen yet.
                    if (list == null || list.size() == 0) {
                        if (adapter.getData() != null && adapter.getData().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // setNewData replaces the adapter's items rather than appending, so each
                        // refresh shows exactly the latest list.
                        adapter.setNewData(list);
                        smartRefreshLayout.setNoMoreData(true);//是否启用列表惯性滑动到底部时自动加载更多
                        smartRefreshLayout.finishRefresh();//刷新完成
                        smartRefreshLayout.finishLoadMoreWithNoMoreData(); //加载更多完成
                    }

                } else {
                    // A null response keeps any items already shown and only shows the empty view
                    // when the adapter holds none.
                    if (adapter.getData() != null && adapter.getData().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setNoMoreData(true);//是否启用列表惯性滑动到底部时自动加载更多
                    }
                    smartRefreshLayout.finishRefresh();//刷新完成
                    smartRefreshLayout.finishLoadMoreWithNoMoreData(); //加载更多完成
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failed request likewise keeps the current items; the empty view shows only if
                // the list is empty.
                if (emptyView != null && adapter.getData().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();//刷新完成
                    smartRefreshLayout.finishLoadMore(); //加载更多失败
                    smartRefreshLayout.finishLoadMoreWithNoMoreData(); //加载更多完成
                }
            }
        };
        RxVolley.post(ApiUrls.getClassificationUrl(), request.getParams(), subscriber);
    }

    /**
     * Non-static inner class, so it can read the fragment's itemWidth and getApplicationContext()
     * while binding.
     */
    private class ClassificationAdapter extends BaseQuickAdapter<ClassIficationResponse,BaseViewHolder> {
        private Context context;

        public ClassificationAdapter(Context context) {
            super(R.layout.classif_item);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, ClassIficationResponse item) {
            bindItem(helper,item);
        }

        protected void bindItem(BaseViewHolder helper, final ClassIficationResponse item) {
            ((TextView) helper.getView(R.id.textView)).setText(item.getName());
            ImageView imageView = helper.getView(R.id.imageView);
            com.bumptech.glide.Glide.with(context).load(item.getImage()).into(imageView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.getView(R.id.cardView).getLayoutParams();
            int leftMargin = DensityUtils.dp2px(getApplicationContext(),10);
            int topMargin = DensityUtils.dp2px(getApplicationContext(),16);
            int rightMargin = DensityUtils.dp2px(getApplicationContext(),8);
            int bottomMargin = DensityUtils.dp2px(getApplicationContext(),16);
            // Multiplication runs before the integer division. Example at density 3: margins 30
            // and 24 px, itemWidth 540, so (540 - 30 - 24) * 1 / 2 = 243 px.
            int itemHeight = (itemWidth - leftMargin - rightMargin) * 1/2;
            params.height = itemHeight;
            // Even positions are the left column: 10dp on the outer edge, 8dp on the inner. Odd
            // positions mirror this. Only positions 0 and 1, the first row, get the 16dp top
            // margin; later rows are spaced by bottom margins alone. Height and margins are set on
            // every bind because recycled views keep the previous item's params.
            if (helper.getAdapterPosition() % 2 == 0) {//左边
                if (helper.getAdapterPosition() == 0) {
                    params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                } else {
                    params.setMargins(leftMargin, 0, rightMargin, bottomMargin);
                }
                helper.getView(R.id.cardView).setLayoutParams(params);
            } else {//右边
                if (helper.getAdapterPosition() == 1) {
                    params.setMargins(rightMargin, topMargin, leftMargin, bottomMargin);
                } else {
                    params.setMargins(rightMargin, 0, leftMargin, bottomMargin);
                }
                helper.getView(R.id.cardView).setLayoutParams(params);
            }
            helper.getView(R.id.cardView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameNewActivity.launch(context,0,item.getId(),0,item.getName());
                }
            });
        }
    }
}
