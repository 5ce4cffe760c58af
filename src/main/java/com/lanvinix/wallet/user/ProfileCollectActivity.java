/*
 * Hosts two swipeable pages of the user's favourites in a ViewPager: tab1, labelled 专辑, shows
 * ProfileCollectIssueFragment, and tab2, labelled 游戏, shows ProfileCollectGameFragment. Tapping a
 * tab selects page 0 or 1. While the pages move, the tabLine underline slides between the two
 * half-screen tab slots in step with the swipe. Both fragments are created once, held in the
 * fragments list and served in that order by CollectPagerAdapter. onDestroy unregisters from
 * EventBus only when this instance is registered.
 */
package com.lanvinix.wallet.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProfileCollectActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tab1)
    TextView tab1;
    @BindView(R.id.tab2)
    TextView tab2;
    @BindView(R.id.circle_name)
    TextView circle_name;
    @BindView(R.id.tabLine)
    View tabLine;
    @BindView(R.id.imageView_back)
    ImageView imageView_back;

    /**
     * Display width in pixels, read once in onCreate; each tab slot is taken to be half of it when
     * placing tabLine.
     */
    private int screenWidth;

    private List<Fragment> fragments = new ArrayList<>();

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, ProfileCollectActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_and_comment);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        // Has to be set before setupViewPager, whose scroll listener uses it to place the
        // underline.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        circle_name.setText("我的收藏");
        setupViewPager();
        bindListeners();

    }

    private void bindListeners() {
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
    }

    private void setupViewPager() {
        tab1.setText("专辑");
        tab2.setText("游戏");
        fragments.add(ProfileCollectIssueFragment.newInstance());
        fragments.add(ProfileCollectGameFragment.newInstance());
        viewPager.setAdapter(new CollectPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Each full page of swipe moves the line half a screen. With screenWidth 1080,
                // page 0 swiped 540px along gives 0 + 270 = 270, and page 1 at rest gives 540.
                int tabLineX = (screenWidth / 2) * position + positionOffsetPixels / 2;
                // Adds half of tab1's spare width so the line sits centred under a slot as wide as
                // tab1.
                tabLine.setX(tabLineX + (tab1.getWidth() - tabLine.getWidth()) / 2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate a fragment and
        // restart its first load.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
    }

    /**
     * Serves fragments straight from the list it is given, so list order is tab order.
     */
    private class CollectPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public CollectPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            fragments = list;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check skips the call when this activity was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
