/*
 * Shows a paged gift list in a pull-to-refresh RecyclerView: either all gifts or the user's gifts,
 * depending on the type argument. initLayout inflates the view. initList wraps the refresh frame
 * in a PtrListLoader with a GiftRcyAdapter, registers this fragment as its PageLoadListener and
 * starts the first load. The loader then calls onPageLoad with each page number, and the response
 * is handed back through setData.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.kymjs.rxvolley.client.HttpParams;
import com.welvivex.net.RequestManager;
import com.welvivex.net.ResponseCallback;
import com.welvivex.views.list.loader.ListLoader;
import com.welvivex.views.list.loader.PageLoadListener;
import com.welvivex.views.list.loader.PtrListLoader;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.adapter.GiftRcyAdapter;
import com.lanvinix.wallet.gameshop.api.GameApi;
import com.lanvinix.wallet.gameshop.bean.GiftCodeBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GiftListFragment extends AutoBaseFragment implements PageLoadListener{
    public static final String TYPE_KEY = "type";
    /**
     * MODE_ALL_GIFTS loads the general gift list; any other value loads the user's gifts.
     */
    public static final int MODE_ALL_GIFTS = 0;
    public static final int MODE_MY_GIFTS = 1;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptrRefresh)
    PtrClassicFrameLayout ptrRefresh;
    /**
     * This is the paging loader around ptrRefresh, not the RecyclerView adapter. It calls
     * onPageLoad and receives each result through setData.
     */
    private ListLoader<List<GiftCodeBean.Gift>> adapter;
    private GiftRcyAdapter rcyAdapter;
    private int type;

    public static Fragment newInstance(int type) {
        GiftListFragment fragment = new GiftListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_list_gift);
        initList();
    }

    private void initList() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing argument leaves type at 0, which is MODE_ALL_GIFTS.
            type = arguments.getInt(TYPE_KEY, 0);
        }
        adapter = new PtrListLoader<>(ptrRefresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        rcyAdapter = new GiftRcyAdapter(type, getContext(), this);
        adapter.setAdapter(rcyAdapter);
        // The key joins the class name and type, so the two modes get different keys, for example
        // com.lanvinix.wallet.gameshop.ui.fragment.GiftListFragment0 and
        // com.lanvinix.wallet.gameshop.ui.fragment.GiftListFragment1.
        adapter.setListener(this, getClass().getName() + type);
        adapter.refresh();
        ptrRefresh.setPullToRefresh(false);
    }

    @Override
    public void onPageLoad(final int page) {
        String uri;
        HttpParams requestParams;
        // Both modes build the same params; only the URL differs.
        if(type == MODE_ALL_GIFTS){
            uri = GameApi.GIFT_LIST_URL;
            requestParams = GameApi.createParams(false);
        }else {
            uri = GameApi.MY_GIFT_LIST_URL;
            requestParams = GameApi.createParams(false);
        }
        // Each request asks for 20 items, and the same 20 is passed to setData as the page size.
        requestParams.put("page", page);
        requestParams.put("offset", 20);

        RequestManager.with(this).params(requestParams).get(uri, new ResponseCallback<GiftCodeBean>() {
            @Override
            public void onSuccess(GiftCodeBean data) {
                // When a body is present, setData receives the gift list, the count from the
                // response and the page size of 20.
                if (data != null && data.getData() != null) {
                    adapter.setData(data.getData().getGift_list(), data.getData().getCount(), 20);
                } else if(data.getCode() == 404 || (data.getData()==null)){
                    // Reached when the body's data is null or the code is 404. It gives an empty
                    // list together with page - 1, for example 2 after page 3 came back empty.
                    adapter.setData(new ArrayList<>(), page -1);
                }else{
                    adapter.setData(null, (Integer) null);
                }
            }

            @Override
            public void onEmpty(int code, String msg, String errorMsg) {
                // An empty response gives an empty list with a null count.
                adapter.setData(new ArrayList<>(), null);
            }

            @Override
            public void onFail(int errorNo, String msg, String errorMsg) {
                // A failure passes null for both the list and the count. The Integer cast picks
                // the setData overload that takes an Integer.
                adapter.setData(null, (Integer) null);
            }
        });
    }
}
