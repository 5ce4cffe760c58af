/*
 * Shows the download manager screen: a title bar and a tab strip over a pager with two
 * DownloadListFragment pages. Type 0 lists tasks still downloading under 下载中, and type 1 lists
 * finished ones under 已完成.
 */
package com.lanvinix.wallet.gameshop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.adapter.CommonVpAdapter;
import com.lanvinix.wallet.gameshop.ui.fragment.DownloadListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理: the game downloads still running and those finished, on two pages.
 */
public class DownloadManagerActivity extends BaseActivity {
    ImageView ivReturn;
    TextView tvTitleName;
    SlidingTabLayout tabDown;
    ViewPager vpDown;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DownloadManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);
        ButterKnife.bind(this);
        tvTitleName.setText("下载管理");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(DownloadListFragment.newInstance(0));
        fragments.add(DownloadListFragment.newInstance(1));
        // Titles pair with fragments by index, so index 0 is 下载中 and index 1 is 已完成. The tab
        // layout then follows the pager's pages and swipes.
        vpDown.setAdapter(new CommonVpAdapter(getSupportFragmentManager(), fragments, new String[]{"下载中", "已完成"}));
        tabDown.setViewPager(vpDown);
    }

    /**
     * Any click routed here closes the screen.
     */
    public void onClick() {
        finish();
    }
}
