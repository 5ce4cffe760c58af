/*
 * Paged two-column category list driven by a PtrListLoader over the pull-to-refresh frame.
 * initView gives the loader its adapter and listener, disables load-more, and then starts a
 * refresh. Each page request is a GET carrying the page number and an offset of 20. Every callback
 * path hands some value back through pageLoader.setData, so the loader always receives an outcome
 * for the page it asked for.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.kymjs.rxvolley.client.HttpParams;
import com.welvivex.net.RequestManager;
import com.welvivex.net.ResponseCallback;
import com.welvivex.views.list.loader.ListLoader;
import com.welvivex.views.list.loader.PageLoadListener;
import com.welvivex.views.list.loader.PtrListLoader;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.adapter.ClassifyRcyGridAdapter;
import com.lanvinix.wallet.gameshop.api.GameApi;
import com.lanvinix.wallet.gameshop.bean.ClassifyListBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged two-column category list. pageLoader asks this fragment for each page through onPageLoad(int).
 */
public class ClassifyFragment extends AutoLazyFragment implements PageLoadListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ListLoader<List<ClassifyListBean.ClassifyBean>> pageLoader;
    @BindView(R.id.ptrRefresh)
    PtrClassicFrameLayout ptrRefresh;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Must precede initView, because ptrRefresh and recyclerView are filled by the binding
        // done in setContentView.
        setContentView(R.layout.fragment_classify);
        initView();
    }

    private void initView() {
        // The loader is built on ptrRefresh, which must already be bound by setContentView.
        pageLoader = new PtrListLoader<List<ClassifyListBean.ClassifyBean>>(ptrRefresh);
        recyclerView.setLayoutManager(new GridLayoutManager(context,2));
        pageLoader.setAdapter(new ClassifyRcyGridAdapter());
        pageLoader.setListener(this);
        pageLoader.setLoadMoreEnable(false);
        // Called last, after the adapter and listener are in place.
        pageLoader.refresh();
    }

    @Override
    public void onPageLoad(final int page) {
        HttpParams requestParams = GameApi.createParams(false);
        requestParams.put("page",page);
        requestParams.put("offset",20);
        RequestManager.with(this).params(requestParams).get(GameApi.URL_CLASSIFY_LIST, new ResponseCallback<ClassifyListBean>() {
            @Override
            public void onSuccess(ClassifyListBean result) {
                // When the data list is missing, an empty page goes back with page - 1 as the
                // second argument. For example, an empty reply to page 3 passes 2.
                if (result != null && result.getData() != null) {
                    pageLoader.setData(result.getData(),null);
                } else if(result.getCode()==404 || result.getData()==null){
                    pageLoader.setData(new ArrayList<ClassifyListBean.ClassifyBean>(),page-1);
                }else {
                    pageLoader.setData(null,null);
                }
            }

            @Override
            public void onEmpty(int errorNo, String strMsg, String rawJson) {
                // onEmpty passes an empty list and onFail passes null, so the two outcomes reach
                // the loader as different values.
                pageLoader.setData(new ArrayList<ClassifyListBean.ClassifyBean>(),null);
            }

            @Override
            public void onFail(int errorNo, String strMsg, String rawJson) {
                pageLoader.setData(null,null);
            }
        });
    }


}
