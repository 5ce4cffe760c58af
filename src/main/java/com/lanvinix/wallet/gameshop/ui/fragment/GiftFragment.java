/*
 * In onCreateViewLazy, inflates the gift screen and puts two GiftListFragment pages under tabs.
 * The first, 礼包, holds all packs and the second, 我的礼包, the user's packs.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.adapter.CommonVpAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift packs: the store's packs and the user's claimed ones, on two tabs.
 */
public class GiftFragment extends AutoLazyFragment {
    SlidingTabLayout tabGift;
    ViewPager vpGift;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_gift);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(GiftListFragment.newInstance(GiftListFragment.MODE_ALL_GIFTS));
        fragments.add(GiftListFragment.newInstance(GiftListFragment.MODE_MY_GIFTS));
        // The child fragment manager is used because the pages live inside this fragment, so they
        // follow its lifecycle rather than the activity's.
        vpGift.setAdapter(new CommonVpAdapter(getChildFragmentManager(), fragments, new String[]{"礼包", "我的礼包"}));
        tabGift.setViewPager(vpGift);
    }
}
