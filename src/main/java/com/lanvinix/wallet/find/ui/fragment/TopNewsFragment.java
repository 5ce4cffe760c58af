/*
 * Shows one news list page per cached news category, with a sliding tab strip kept in step with a
 * view pager. When the lazy view is created it sets the layout and reads the categories from the
 * cache. It then builds an ArticleListFragment for each category id and hands these pages to a
 * pager adapter that takes titles from the same category list. Swipes move the selected tab and
 * tab taps move the pager. With no cached categories the pager gets no pages.
 */
package com.lanvinix.wallet.find.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.Unbinder;

import com.fly.library.view.tablayout.SlidingTabLayout;
import com.fly.library.view.tablayout.listener.OnTabSelectListener;
import com.fly.library.view.tablayout.listener.TabEntity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.NewsCategory;
import com.lanvinix.wallet.gameshop.ui.fragment.AutoLazyFragment;
import com.lanvinix.wallet.ui.NoScrollViewPager;
import com.lanvinix.wallet.util.CacheUtil;

import java.util.ArrayList;
import java.util.List;

public class TopNewsFragment extends AutoLazyFragment {

    @BindView(R.id.indicator)
    SlidingTabLayout indicator;
    @BindView(R.id.home_pager)
    NoScrollViewPager homePager;

    Unbinder unbinder5;

    private String[] titles;
    private ArrayList<Fragment> fragments;
    private List<NewsCategory> categories = new ArrayList<>();
    private ArrayList<TabEntity> tabEntities = new ArrayList<>();
    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static TopNewsFragment newInstance() {
        TopNewsFragment fragment = new TopNewsFragment();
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
        // setupViews reads homePager and indicator, so it must run after the layout is set.
        setContentView(R.layout.find_fragment_top_news);

        setupViews();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }


    private void setupViews() {
        homePager.setScroll(true);
        fragments = new ArrayList<>();
        // Categories must be loaded before the loop, because the loop sizes the page list from
        // them.
        loadCategories();
        for (int i = 0;i < categories.size();i++){
            // Page i is built from category i, and getPageTitle relies on that index matching. The
            // first argument is always 1.
            fragments.add(ArticleListFragment.newInstance(1,categories.get(i).getId()));
        }
        // Keeps up to seven pages on each side of the current one alive. With five categories, for
        // example, no page is ever destroyed while swiping.
        homePager.setOffscreenPageLimit(7);
        homePager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
        // Passing false jumps to the first page without the smooth-scroll animation.
        homePager.setCurrentItem(0, false);

        homePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Makes the highlighted tab follow swipes; onTabSelect below covers the other
                // direction.
                indicator.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        indicator.setViewPager(homePager);
        indicator.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                homePager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void loadCategories(){
        List<NewsCategory> list = new ArrayList<>();
        try {
            List<NewsCategory> cacheData = CacheUtil.getNewsCategories(getActivity());
            // Only a non-null, non-empty cache replaces the categories; otherwise the list keeps
            // its old contents, which is empty on first use and gives zero pages.
            if((null != cacheData)&&(cacheData.size() > 0)){
                categories.clear();
                categories.addAll(cacheData);
            }
        } catch (Exception e) {
            // A failing cache read is only printed, leaving the categories as they were.
            e.printStackTrace();
        }

    }

    /**
     * The adapter reads the fragment's lists directly. Both lists are built from the same
     * categories, so getCount and getPageTitle agree on the size.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {
        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
