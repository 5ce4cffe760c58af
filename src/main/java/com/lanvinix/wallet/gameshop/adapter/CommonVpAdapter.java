/*
 * Pager adapter over a fixed list of fragments, with a parallel array of tab titles. Both are
 * indexed by the same position, so titles needs at least as many entries as fragments.
 */
package com.lanvinix.wallet.gameshop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 界面分页适配器
 */
public class CommonVpAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private String[] titles;// 分业的title

	public CommonVpAdapter(FragmentManager fm, List<Fragment> fragments,
			String[] titles) {
		super(fm);

		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int i) {

		// Returns the caller's fragment instance for this position rather than creating one.
		return fragments.get(i);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A titles array shorter than the fragment list throws here for the extra pages.
		return titles[position];
	}

}
