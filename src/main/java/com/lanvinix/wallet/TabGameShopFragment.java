/*
 * Builds the game-shop tab screen, which shows pages of game lists and a circle page under a
 * sliding tab strip. When the lazy fragment first creates its view, it inflates the layout and
 * builds the pages in initTabs: two GameListFragment pages and one CircleFragment, held in the
 * fragments list and served to a ViewPager by ShopPagerAdapter. It then fires one request for the
 * classification list and stores the result on the App singleton, not in this fragment. The host
 * context must implement ShopListener; onAttach checks this and onDetach clears the reference. The
 * download icon opens the download manager screen.
 */
package com.lanvinix.wallet;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.kymjs.rxvolley.client.HttpParams;
import com.welvivex.net.ResponseCallback;
import com.welvivex.net.RequestManager;
import com.lanvinix.wallet.circle.CircleFragment;
import com.lanvinix.wallet.data.ArticleContent.ArticleItem;
import com.lanvinix.wallet.gameshop.api.GameApi;
import com.lanvinix.wallet.gameshop.bean.ClassifyListBean;
import com.lanvinix.wallet.gameshop.ui.DownloadManagerActivity;
import com.lanvinix.wallet.gameshop.ui.fragment.AutoLazyFragment;
import com.lanvinix.wallet.gameshop.ui.fragment.GameListFragment;

import java.util.ArrayList;

/**
 * 游戏商城菜单
 */
public class TabGameShopFragment extends AutoLazyFragment {

    /**
     * Bound by the generated binding, which also routes clicks on this view to onClick.
     */
    @BindView(R.id.iv_downManager)
    ImageView ivDownManager;
    @BindView(R.id.tab_home)
    SlidingTabLayout tabHome;
    @BindView(R.id.home_pager)
    ViewPager homePager;
    Unbinder unbinder3;

    View contentView;

    /**
     * 各标签页的 fragment
     */
    private ArrayList<Fragment> fragments;

    /**
     * tab title string
     */
    private String[] tabTitles = {"精品游戏", "游戏", "分类", "礼包", "资讯"};
    /**
     * Set in onAttach from the host context and set back to null in onDetach, so it is only
     * non-null while attached.
     */
    private ShopListener listener;
    boolean hasLoaded = false;

    public TabGameShopFragment() {
    }

    /**
     * Attaches an empty Bundle, so the fragment always has arguments, but no values are stored in
     * it.
     */
    public static TabGameShopFragment newInstance() {
        TabGameShopFragment fragment = new TabGameShopFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onCreateViewLazy(@Nullable Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Must come before initTabs, because initTabs reads homePager and tabHome, which are only
        // usable once the layout is set.
        setContentView(R.layout.fragment_gameshop);
        initTabs();
        // Runs each time the lazy view is created, so a recreated view sends the request again.
        loadClassifyData();

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 回调接口
     */
    public interface ShopListener {
        void onItemSelected(ArticleItem item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement ShopListener makes attaching throw at once, so the
        // fragment cannot run in such a host.
        if (context instanceof ShopListener) {
            listener = (ShopListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private void initTabs() {
        fragments = new ArrayList<>();
        // Replaces the five default titles with three; the length must match the three pages added
        // below, because the tab strip pairs each title with a page by index.
        tabTitles = new String[]{"精品游戏", "游戏矿场", "圈子"};

        // The two game-list pages differ only in the integer passed to newInstance.
        fragments.add(GameListFragment.newInstance(1));
        fragments.add(GameListFragment.newInstance(2));
        fragments.add(CircleFragment.newInstance());

        // The child fragment manager makes the pages children of this fragment, so their lifecycle
        // follows this fragment's.
        homePager.setAdapter(new ShopPagerAdapter(getChildFragmentManager()));
        // The strip takes its labels from tabTitles here, not from the adapter's getPageTitle.
        tabHome.setViewPager(homePager, tabTitles);
        // With three pages, a limit of 3 keeps every page alive off screen, so switching tabs does
        // not rebuild them.
        homePager.setOffscreenPageLimit(3);
        tabHome.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    @OnClick({R.id.iv_downManager})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_downManager:
                DownloadManagerActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    //加载游戏分类列表
    private void loadClassifyData() {
        // Fixed query: page 1 with offset 40, and no later page is ever requested.
        HttpParams params = GameApi.createParams(false);
        params.put("page", 1);
        params.put("offset", 40);
        RequestManager.with(this).params(params).get(GameApi.URL_CLASSIFY_LIST, new ResponseCallback<ClassifyListBean>() {
            @Override
            public void onSuccess(ClassifyListBean o) {
                // A null response or null data leaves the App's stored list unchanged, and onFail
                // and onEmpty do nothing either, so a failed load keeps whatever list App already
                // held.
                if (o != null && o.getData() != null) {
                    App.getInstance().setClassifyList(o.getData());
                }
            }

            @Override
            public void onFail(int code, String strMsg, String strData) {

            }

            @Override
            public void onEmpty(int code, String strMsg, String strData) {

            }
        });

    }

    /**
     * Reads the outer fragments list on each call, so the pages and count always come from that
     * list.
     */
    private class ShopPagerAdapter extends FragmentStatePagerAdapter {

        public ShopPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the index as text, for example "0" for the first page.
            return position + "";
        }
    }


}
