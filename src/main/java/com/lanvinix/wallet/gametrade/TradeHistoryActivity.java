/*
 * Seller screen with a title bar, back and publish actions, and a tab strip joined to a ViewPager
 * of TradeHistoryFragment pages. onCreate sets the layout and a white status bar, binds the views
 * and runs initViews, which wires the clicks, builds the indicator and adapter, then fills the
 * fragment list. Tab labels come from tabTitles, and each page's fragment comes from fragments at
 * the same position. getCount uses tabTitles.length, so both must hold six entries.
 */
package com.lanvinix.wallet.gametrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.welvivex.application.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.ui.view.CircleLineScrollBar;
import com.welvivex.utils.DensityUtils;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

public class TradeHistoryActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.rl_left)
    RelativeLayout rl_left;

    @BindView(R.id.vp_content)
    ViewPager vp_content;
    private IndicatorViewPager indicatorHelper;

    private List<Fragment> fragments;
    private List<String> titles;

    public int tabIndex = 0;
    public String searchKeyword = "";

    //全部、正出售、待审核、已出售、已下架、禁售
    String[] tabTitles = {
            "全部",
            "正出售",
            "待审核",

            "已出售",
            "已下架",
            "禁售"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gametrade_history);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        ButterKnife.bind(this);
        initViews();

    }

    /**
     * Left empty; onCreate colors the status bar itself through StatusBarCompat.
     */
    @Override
    protected void setStatusBar() {

    }


    private void initIndicator() {
        ScrollIndicatorView indicator = findViewById(R.id.indicator);
        indicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener());

        // The scroll bar's two sizes are given in dp and converted to pixels for the screen's
        // density.
        indicator.setScrollBar(new CircleLineScrollBar(this, DensityUtils.dp2px(getApplicationContext(), 28), DensityUtils.dp2px(getApplicationContext(), 4)));
        // Links the indicator to vp_content, so tab taps and page swipes follow each other.
        indicatorHelper = new IndicatorViewPager(indicator, vp_content);
        indicatorHelper.setAdapter(new TradeHistoryActivity.TradeTabAdapter(getSupportFragmentManager()));
    }

    /**
     * Builds the pages in tab order with status codes 0, 2, 1, 5, 3, 6. Tab position 1 (labeled
     * 正出售) therefore holds newInstance(2), and position 5 holds newInstance(6).
     * R.array.trade_status needs at least seven entries because index 6 is read.
     */
    private void initFragments() {

        String[] titlesRes = getResources().getStringArray(R.array.trade_status);

        // titles collects the resource strings in the same order, while the tab views take their
        // text from tabTitles.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        titles.add(titlesRes[0]);
        fragments.add(TradeHistoryFragment.newInstance(0));

        titles.add(titlesRes[2]);
        fragments.add(TradeHistoryFragment.newInstance(2));

        titles.add(titlesRes[1]);
        fragments.add(TradeHistoryFragment.newInstance(1));

        titles.add(titlesRes[5]);
        fragments.add(TradeHistoryFragment.newInstance(5));

        titles.add(titlesRes[3]);
        fragments.add(TradeHistoryFragment.newInstance(3));

        titles.add(titlesRes[6]);
        fragments.add(TradeHistoryFragment.newInstance(6));



    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The publish button opens TradePublishActivity, and the back area closes this screen.
            case R.id.tv_right:
                TradePublishActivity.start(this);
                break;
            case R.id.rl_left:
                finish();
                break;
        }

    }


    public void initViews() {
        tv_title.setText("我是卖家");
        rl_left.setOnClickListener(this);

        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发布商品");
        tv_right.setOnClickListener(this);

        // The indicator and adapter are set up before fragments is filled; the adapter reads that
        // list only through getFragmentForPage.
        initIndicator();
        initFragments();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, TradeHistoryActivity.class));
    }

    //Adapter
    private class TradeTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * Fragment-backed tab adapter: each of the six tabs gets a TextView and the fragment at
         * the same index.
         */
        public TradeTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup parent) {
            // A recycled tab view is reused; the cast below requires the root of trade_tab_view to
            // be a TextView.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.trade_tab_view, parent, false);
            }

            TextView textView = (TextView) convertView;
            // Horizontal padding of 15dp on each side, converted to pixels.
            int padding = DensityUtils.dp2px(getApplicationContext(), 15);
            textView.setPadding(padding, 0, padding, 0);
            textView.setText(tabTitles[position]);
            textView.getPaint().setFakeBoldText(false);

            return convertView;
        }

        //indicator的导航和pager联系起来
        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object fragment) {
            // POSITION_UNCHANGED tells the pager that existing pages keep their positions, so a
            // data change doesn't remove or move a fragment.
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }

}
