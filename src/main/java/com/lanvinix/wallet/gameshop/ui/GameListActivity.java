/*
 * Lists one category's games page by page. start passes the category name and id as extras.
 * onCreate sets the title and hooks a pull-to-refresh list loader to a GameListAdapter. For each
 * page the loader asks for, onPageLoad requests 20 games of that type and hands the reply back
 * with the server's total count.
 */
package com.lanvinix.wallet.gameshop.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kymjs.rxvolley.client.HttpParams;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.api.GameApi;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.bean.GameListBean;
import com.lanvinix.wallet.gameshop.ui.view.GameListAdapter;
import com.welvivex.net.RequestManager;
import com.welvivex.net.ResponseCallback;
import com.welvivex.views.list.loader.ListLoader;
import com.welvivex.views.list.loader.PageLoadListener;
import com.welvivex.views.list.loader.PtrListLoader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The games of one category (type), 20 a page.
 */
public class GameListActivity extends BaseActivity implements PageLoadListener {
    ImageView ivReturn;
    TextView tvTitleName;
    RecyclerView recyclerView;
    PtrClassicFrameLayout ptrRefresh;
    private ListLoader<List<GameBean>> loader;
    private String typeId;

    /** The category's games; the callers give no further filters (filters). */
    public static void start(Context context, String typeName, String typeId, String... filters) {
        Intent intent = new Intent(context, GameListActivity.class);
        intent.putExtra("typeName", typeName);
        intent.putExtra("typeId", typeId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        ButterKnife.bind(this);
        tvTitleName.setText(getIntent().getStringExtra("typeName"));
        typeId = getIntent().getStringExtra("typeId");
        // The adapter and listener are set before refresh, which is the last step, so the first
        // load has both in place.
        loader = new PtrListLoader<>(ptrRefresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loader.setAdapter(new GameListAdapter());
        loader.setListener(this);
        loader.refresh();
    }

    @Override
    public void onPageLoad(final int page) {
        HttpParams params = GameApi.createParams(true);
        params.put("type", typeId);
        params.put("page", page);
        // offset is the page size; this 20 must match the 20 given to setData on success.
        params.put("offset", 20);
        RequestManager.with(this).params(params).get(GameApi.URL_GAME_LIST, new ResponseCallback<GameListBean>() {
            @Override
            public void onSuccess(GameListBean result) {
                // The page's games go to the loader along with the server's total count and the
                // same page size of 20.
                loader.setData(result.getData().getGame_list(), result.getData().getCount(), 20);
            }

            @Override
            public void onEmpty(int code, String msg, String response) {
                // An empty reply gives an empty list and page - 1: asking for page 3 and getting
                // nothing reports page 2.
                loader.setData(new ArrayList<GameBean>(), page - 1);
            }

            @Override
            public void onFail(int code, String msg, String response) {
                // A failure passes null for both the data and the page; the cast gives the null
                // page a type for the call.
                loader.setData(null, (Integer) null);
            }
        });
    }

    /**
     * Any click routed here closes the list.
     */
    public void onClick(View view) {
        finish();
    }
}
