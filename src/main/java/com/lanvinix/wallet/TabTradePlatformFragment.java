/*
 * Shows a two-page swiping screen of trade and my-asset game lists under a scrolling tab
 * indicator, plus a button that opens the trade history. AutoLazyFragment calls onCreateViewLazy,
 * which sets the layout and then runs setupTabs. setupTabs fills the titles and fragments that the
 * inner TabPagerAdapter reads for tab labels and pages, so the two must keep the same length. The
 * hosting context must implement OnGameSelectedListener, which is held only between onAttach and
 * onDetach.
 */
package com.lanvinix.wallet;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvinix.wallet.data.ArticleContent.ArticleItem;
import com.lanvinix.wallet.gameshop.ui.fragment.AutoLazyFragment;
import com.lanvinix.wallet.gameshop.ui.view.CircleLineScrollBar;
import com.lanvinix.wallet.gametrade.TradeHistoryActivity;
import com.lanvinix.wallet.gametrade.ui.fragment.MyGameFragment;
import com.lanvinix.wallet.gametrade.ui.fragment.TradeGameFragment;
import com.welvivex.utils.DensityUtils;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;

public class TabTradePlatformFragment extends AutoLazyFragment {
    View contentView;
    @BindView(R.id.home_pager)
    ViewPager homePager;

    private IndicatorViewPager indicatorPresenter;
    /**
     * Replaced by a two-entry array in setupTabs before any tab is drawn, so these five labels are
     * never shown.
     */
    private String[] titles = {"精品游戏", "游戏", "分类", "礼包", "资讯"};
    private OnGameSelectedListener listener;
    private ArrayList<Fragment> fragments;
    boolean loaded = false;
    Unbinder unbinder4;
    @BindView(R.id.tv_sell)
    TextView tv_sell;
    public TabTradePlatformFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty argument Bundle, so callers pass no parameters through it.
     */
    public static TabTradePlatformFragment newInstance() {
        TabTradePlatformFragment fragment = new TabTradePlatformFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before setupTabs, which looks up the indicator view inside it.
        setContentView(R.layout.fragment_tab_tradeplatform);
        setupTabs();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time when the host context lacks the interface, so the fragment can
        // only be added to a host that implements it.
        if (context instanceof OnGameSelectedListener) {
            listener = (OnGameSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private void setupTabs() {
        //tab的Fragment
        fragments = new ArrayList<>();

        // Two titles for the two fragments added next: index 0 is the trade page and index 1 the
        // asset page, and getViewForTab reads titles[position] for each.
        titles = new String[]{"交易平台", "我的资产"};
        fragments.add(TradeGameFragment.newInstance());
        fragments.add(MyGameFragment.newInstance());

        ScrollIndicatorView indicatorView = (ScrollIndicatorView) findViewById(R.id.indicator);
        //设置滚动监听
        indicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener());

        //设置滚动条属性
        indicatorView.setScrollBar(new CircleLineScrollBar(getActivity(), DensityUtils.dp2px(getApplicationContext(), 56), DensityUtils.dp2px(getApplicationContext(), 4)));

        // Links the indicator with homePager, which must already be bound from the layout at this
        // point.
        indicatorPresenter = new IndicatorViewPager(indicatorView, homePager);

        indicatorPresenter.setAdapter(new TabPagerAdapter(getChildFragmentManager()));

        indicatorPresenter.setOnIndicatorItemClickListener(new com.shizhefei.view.indicator.Indicator.OnIndicatorItemClickListener() {
            @Override
            public boolean onItemClick(View v, int which) {
                return false;
            }
        });
        indicatorPresenter.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int currentItem, int preItem) {

            }
        });

        // With two pages, a limit of 2 keeps both page fragments alive while the other is shown,
        // so switching tabs does not rebuild them.
        homePager.setOffscreenPageLimit(2);
    }

    private class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses convertView when given; the tab_view layout must have a TextView root, since
            // the cast below assumes it.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_view, container, false);
            }
            TextView textView = (TextView) convertView;

            // 15dp converted to pixels for the current screen density, applied to the left and
            // right only.
            int padding = DensityUtils.dp2px(getApplicationContext(), 15);
            textView.setPadding(padding, 0, padding, 0);
            textView.setText(titles[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // -1 equals ViewPager's POSITION_UNCHANGED value, so existing pages stay where they
            // are when the adapter is notified of changes.
            return -1;
        }
    }

    public interface OnGameSelectedListener {
        void onItemInteraction(ArticleItem item);
    }

    @OnClick({R.id.tv_sell})
    public void onClick(View view) {
        // Only tv_sell is wired to this handler; any other id falls through with no action.
        switch (view.getId()) {
            case R.id.tv_sell:
                TradeHistoryActivity.start(getContext());
                break;
        }
    }
}
