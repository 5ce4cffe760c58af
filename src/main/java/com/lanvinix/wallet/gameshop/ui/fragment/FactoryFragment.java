/*
 * Shows the game shop's maker list as a single column of image rows. onCreateViewLazy inflates the
 * layout, reads the screen width, starts an automatic refresh and attaches FactoryAdapter; each
 * refresh calls loadFactories(1), whose callback swaps the adapter data, toggles the empty view
 * and closes the refresh. Every callback path ends load-more as having no more data, so the list
 * acts as a single page.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.FactoryResponse;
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

/**
 * 游戏商城--厂商
 */
public class FactoryFragment extends AutoLazyFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private FactoryAdapter adapter;

    @BindView(R.id.emptyView)
    View emptyView;

    /**
     * Screen width in pixels, read once per view creation; convert uses it to size every row.
     */
    private int screenWidth;


    public static FactoryFragment newInstance() {
        FactoryFragment fragment = new FactoryFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateViewLazy(Bundle bundle) {
        super.onCreateViewLazy(bundle);
        setContentView(R.layout.classification_fragment);
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        initRefresh();
        // The empty view's text child is set once here; later code only toggles the empty view's
        // visibility.
        TextView textView = emptyView.findViewById(R.id.tv_no_comment);
        textView.setText("暂无内容");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FactoryAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        // autoRefresh starts the refresh from code, but loading happens only through the listener
        // set next, which always asks for page 1.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadFactories(1);
            }
        });
    }

    /**
     * Not read by loadFactories: its parameter of the same name hides this field, so the callbacks
     * below see the argument passed in.
     */
    int page = 1;//当前页数
    public void loadFactories(int page){
        BaseRequestBean baseRequestBean=new BaseRequestBean();
        // The request body is the JSON of a fresh BaseRequestBean; its token goes to the callback
        // and its params to the POST at the end.
        SignedRequest signedRequest=new SignedRequest(GsonUtils.getGson().toJson(baseRequestBean));
        ApiCallback<List<FactoryResponse>> callback = new ApiCallback<List<FactoryResponse>>(getActivity(),signedRequest.getToken()) {

            @Override
            public void onSuccess(List<FactoryResponse> response) {
                // The callback may arrive after unbind has nulled the bound views; returning here
                // leaves the list and refresh state untouched in that case.
                if (emptyView == null || smartRefreshLayout == null) {
                    return;
                }
                if(response != null){
                    emptyView.setVisibility(View.GONE);
                    // Round-trips the response through Gson JSON to obtain a List<FactoryResponse>
                    // built from its serialized form.
                    Gson gson=new Gson();
                    String json = gson.toJson(response);
                    List<FactoryResponse> items = gson.fromJson(json, new TypeToken<List<FactoryResponse>>() {}.getType());
                    // An empty list only ends the refresh. The previous rows stay, and the empty
                    // view shows only when there are none.
                    if (items == null || items.size() == 0) {
                        if (adapter.getData().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        smartRefreshLayout.finishRefresh();//结束上拉后会更新状态
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();//结束下拉刷新
                        return;
                    }

                    // A non-empty result replaces all rows, then no-more-data is set because this
                    // screen fetches only one page.
                    adapter.setNewData(items);

                    smartRefreshLayout.setNoMoreData(true);
                    smartRefreshLayout.finishRefresh();//结束上拉后会更新状态
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();//结束下拉刷新

                }else {
                    // A null response on page 1 clears the rows; the empty view and no-more-data
                    // follow only when no rows remain, and on other pages current rows stay.
                    if (page == 1) {
                        adapter.setNewData(null);
                        adapter.notifyDataSetChanged();
                    }
                    if (adapter.getData() != null) {
                        if (adapter.getData() != null && adapter.getData().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    }
                    smartRefreshLayout.finishRefresh();//结束上拉后会更新状态
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();//结束下拉刷新
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                // Rows already shown stay on failure; the empty view appears only if there are
                // none, and both refresh and load-more are closed so the spinner stops.
                if (emptyView != null && adapter.getData().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }

            }
        };
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getFactoryListUrl(),signedRequest.getParams(), callback);
    }


    /**
     * Renders one FactoryResponse per row: a background image in a row a third of the screen width
     * tall, opening GameNewActivity on tap.
     */
    private class FactoryAdapter extends BaseQuickAdapter<FactoryResponse,BaseViewHolder>{

        private Context context;

        public FactoryAdapter(Context context) {
            super(R.layout.factory_fragment);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, FactoryResponse factoryResponse) {
            ImageView  imgicon = baseViewHolder.getView(R.id.imageView);
            View relative = baseViewHolder.getView(R.id.relative);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relative.getLayoutParams();
            int leftMar = DensityUtils.dp2px(getApplicationContext(), 10);
            int topMar = DensityUtils.dp2px(getApplicationContext(), 16);
            // The first row gets a 16dp top margin; every row gets a 10dp bottom margin, the value
            // named leftMar.
            if (baseViewHolder.getAdapterPosition() == 0) {
                params.setMargins(0, topMar, 0, leftMar);
            }else{
                params.setMargins(0, 0, 0, leftMar);
            }

            //每项高度为屏幕宽度的三分之一
            int pictureWidth =  1;
            int pictureHeight =3;
            // Multiplying before dividing keeps integer precision: with screenWidth 1080 the
            // height is 1080 * 1 / 3 = 360 px, while 1 / 3 first would give 0.
            int height = screenWidth * pictureWidth/pictureHeight;
            params.height = height;
            relative.setLayoutParams(params);

            Glide.with(context).load(factoryResponse.getBackground()).into(imgicon);
            //点击事件
            imgicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens GameNewActivity for the tapped maker's id and name, with 0 for the
                    // other two arguments.
                    GameNewActivity.launch(context,0,0,factoryResponse.getId(),factoryResponse.getName());
                }
            });
        }
    }



}
