/*
 * Sets up a vertical list of WeiboBean items inside the header pager. onCreateView inflates the
 * layout, reads the article type from the arguments and binds a WeiboListAdapter to the items
 * list. getScrollableView hands the list to the header scroll helper.
 */
package com.lanvinix.wallet.circle.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.find.adapter.WeiboListAdapter;
import com.lanvinix.wallet.find.bean.WeiboBean;

import java.util.ArrayList;
import java.util.List;

public class CircleVideoFragment extends HeaderViewPagerFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private WeiboListAdapter adapter;
    /**
     * Backing list shared with the adapter. It starts empty.
     */
    private List<WeiboBean> items = new ArrayList<>();
    private View rootView;
    private int articleType;

    public static CircleVideoFragment newInstance() {
        return new CircleVideoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.circle_video_fragment, null);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Same argument key as the game page. Arguments must be set before the view is created,
        // since they are read without a null check.
        articleType = getArguments().getInt("extra_article_type");
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new WeiboListAdapter(items);

        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(this, recyclerView);
        // Passes the same list object the adapter was built with.
        adapter.setNewData(items);
        return rootView;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onLoadMoreRequested() {

    }
}
