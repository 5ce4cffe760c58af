/*
 * Builds a two-tab pager of game lists: one GameListFragment per title, handed with the titles to
 * CommonVpAdapter, with the SlidingTabLayout following the ViewPager. The setup runs when the lazy
 * view is created.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.adapter.CommonVpAdapter;

import java.util.ArrayList;
import java.util.List;

public class GameFragment extends AutoLazyFragment {

    @BindView(R.id.tab_game)
    SlidingTabLayout tabGame;
    @BindView(R.id.vp_game)
    ViewPager vpGame;
    CommonVpAdapter pagerAdapter;
    private List<Fragment> fragments;
    /**
     * Order matches the fragments below: the first title pairs with type 1, the second with type
     * 2.
     */
    private String[] titles = {"网游", "单机"};

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_vp_game);
        initPager();
    }

    private void initPager(){
        fragments = new ArrayList<>();
        fragments.add(GameListFragment.newInstance(1));
        fragments.add(GameListFragment.newInstance(2));

        // Uses the child fragment manager because the pages are nested inside this fragment.
        pagerAdapter = new CommonVpAdapter(getChildFragmentManager(), fragments, titles);
        vpGame.setAdapter(pagerAdapter);
        tabGame.setViewPager(vpGame);
    }

}
