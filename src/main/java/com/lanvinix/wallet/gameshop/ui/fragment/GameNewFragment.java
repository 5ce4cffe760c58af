/*
 * Builds the ranking page: a title bar with its back button hidden, a three-tab CommonTabLayout
 * and a ViewPager of three fragments, all set up when the lazy view is created. Tab taps move the
 * pager and pager swipes move the tab, so the two stay on the same index.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fly.library.view.tablayout.CommonTabLayout;
import com.fly.library.view.tablayout.listener.OnTabSelectListener;
import com.fly.library.view.tablayout.listener.TabEntity;
import com.lanvinix.wallet.R;

import java.util.ArrayList;

/**
 * 排行榜
 */
public class GameNewFragment extends AutoLazyFragment {

    @BindView(R.id.imageView_back)
    ImageView imageView_back;
    @BindView(R.id.circle_name)
    TextView circle_name;
    @BindView(R.id.indicator)
    CommonTabLayout indicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Order must match the fragments added in onCreateViewLazy, since tab index and page index are
     * used interchangeably.
     */
    private String[] titles = {"免费", "分类", "厂商"};

    private ArrayList<TabEntity> tabEntities = new ArrayList<>();
    /**
     * Filled in onCreateViewLazy; TabPagerAdapter reads this list directly, so its page count
     * follows it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();


    public static GameNewFragment newInstance() {
        GameNewFragment fragment = new GameNewFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.game_new_fragment);
        circle_name.setText("排行榜");
        // INVISIBLE keeps the back button's space, so the title keeps its position.
        imageView_back.setVisibility(View.INVISIBLE);
        fragments.add(GameNewListFragment.newInstance(1,0,0));
        fragments.add(new ClassificationFragment());
        fragments.add(new FactoryFragment());
        //设置页面缓冲数量
        viewPager.setOffscreenPageLimit(3);
        // With three pages and the offscreen limit of 3 set above, every page stays attached once
        // created, so FactoryFragment is not rebuilt when swiped away and back.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i], 0, 0));
        }
        indicator.setTabData(tabEntities);
        indicator.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int i) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        viewPager.setCurrentItem(0);


    }


    private class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * A second copy of the outer titles; getPageTitle reads this one, and it needs at least as
         * many entries as fragments since getCount comes from that list.
         */
        private String[] titles = {"免费", "分类", "厂商"};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }


}
