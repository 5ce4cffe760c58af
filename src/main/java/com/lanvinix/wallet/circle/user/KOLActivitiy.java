/*
 * Shows a creator's page for the id that start puts in the intent. onCreate builds two fragments
 * sharing one argument bundle, ties the pager to the tabs and the scrolling header, and then loads
 * the profile. loadKol fills the header and uses the stored user id to pick between the follow box
 * and the write button. A follow goes through CircleItemCallbacks.follow, whose FollowEvent
 * returns over EventBus and reloads the profile; the activity is registered on the bus from
 * onCreate to onDestroy.
 */
package com.lanvinix.wallet.circle.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.adapter.CircleItemCallbacks;
import com.lanvinix.wallet.domain.KOLRequest;
import com.lanvinix.wallet.domain.KOLResultBean;
import com.lanvinix.wallet.event.FollowEvent;
import com.lanvinix.wallet.find.ui.ArticlePublishActivity;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.UserPrefs;
import com.lzy.widget.HeaderViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * A creator's page: their header (name, grade, signature, follows and fans, follow button) scrolling away above
 * two pages, their games and their videos. On the user's own page the title bar offers to write an article.
 */
public class KOLActivitiy extends BaseActivity implements View.OnClickListener {
    ViewPager viewPager;
    ImageView iv_game_cover;
    TextView tab1;
    TextView tab2;
    TextView tab3;
    View tabLine;
    HeaderViewPager scrollableLayout;
    ImageView imageView_back;
    ImageView ceate_image_circle;
    View titleBar;
    View status_bar_fix;
    View titleBar_Bg;
    TextView titleBar_title;
    CheckBox check_guanzhu;
    ImageView image_view_logo;
    ImageView iv_grade;
    TextView textViewTitle;
    TextView textViewDetails;
    TextView textViewGuanZhuNub;
    TextView textViewFenSiNub;

    /**
     * Defaults to 0 when the intent has no kol_id.
     */
    private int kolId;
    /**
     * The index is both the pager page and the tab: 0 is games, 1 is videos. The adapter and
     * selectTab read it by position.
     */
    private final List<HeaderViewPagerFragment> fragments = new ArrayList<>();

    public static void start(Context context, int kolId) {
        Intent intent = new Intent(context, KOLActivitiy.class);
        intent.putExtra("kol_id", kolId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar translucent so the header can draw under it; status_bar_fix then
        // takes up the bar's height.
        StatusBarUtil.setTranslucentForImageView(this, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kol);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        kolId = getIntent().getIntExtra("kol_id", 0);
        // The spacer is sized to the status bar so the title bar's content sits below it.
        status_bar_fix.getLayoutParams().height = getStatusBarHeight();
        Bundle args = new Bundle();
        // Both fragments get this same Bundle, which carries the creator id under this key.
        args.putInt("extra_article_type", kolId);
        fragments.add(CircleGameFragment.newInstance());
        fragments.add(CircleVideoFragment.newInstance());
        for (Fragment fragment : fragments) {
            fragment.setArguments(args);
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance for the page, so the adapter, selectTab and
                // fragments all refer to the same objects.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The page listener does not fire for the initial page, so the first tab is selected by
        // hand.
        selectTab(0);
        // View.setOnScrollChangeListener exists only from API 23. Below that, the title bar's
        // background keeps its starting alpha.
        if (Build.VERSION.SDK_INT >= 23) {
            // the title bar's ground comes in as the header scrolls away
            scrollableLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                    // For example, a cover 400 px tall scrolled by 200 gives alpha 0.5. From 400
                    // px on, the alpha stays at 1.
                    titleBar_Bg.setAlpha(Math.min(1f, y / (float) iv_game_cover.getHeight()));
                }
            });
        }
        // ceate_image_circle falls through to the last branch of onClick.
        for (View view : new View[]{tab1, tab2, imageView_back, check_guanzhu, ceate_image_circle}) {
            view.setOnClickListener(this);
        }
        loadKol();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tab1 || v == tab2) {
            viewPager.setCurrentItem(v == tab1 ? 0 : 1);
        } else if (v == imageView_back) {
            finish();
        } else if (v == check_guanzhu) {
            // isChecked is already the toggled state, i.e. the wish. follow sets the box to the
            // server's outcome and posts the FollowEvent that reloads this page.
            CircleItemCallbacks.follow(this, kolId, check_guanzhu.isChecked(), check_guanzhu);
        } else {
            // The only other view registered here is ceate_image_circle.
            ArticlePublishActivity.start(this, 0);
        }
    }

    private void selectTab(int position) {
        tab1.setSelected(position == 0);
        tab2.setSelected(position == 1);
        tabLine.setTranslationX((position == 0 ? tab1 : tab2).getLeft() + ((position == 0 ? tab1 : tab2).getWidth() - tabLine.getWidth()) / 2f);
        // Gives the header the selected page as its scrollable container, so a scroll carries on
        // from the header into that page.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
    }

    /** A follow of this creator (here or elsewhere): the counts are read again. */
    @Subscribe
    public void onFollowChange(FollowEvent event) {
        // Only follows of this creator reload, which refreshes the fan count and the box.
        if (event.getUid() == kolId) {
            loadKol();
        }
    }

    private void loadKol() {
        KOLRequest request = new KOLRequest();
        request.setKol_id(kolId);
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
        ApiCallback<KOLResultBean> callback = new ApiCallback<KOLResultBean>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(KOLResultBean kol) {
                textViewTitle.setText(kol.getNickname());
                titleBar_title.setText(kol.getNickname());
                textViewDetails.setText(kol.getSignature());
                textViewGuanZhuNub.setText(String.valueOf(kol.getFollow_num()));
                textViewFenSiNub.setText(String.valueOf(kol.getFans_num()));
                // Only 1 counts as followed here, while the list rows take any nonzero value.
                check_guanzhu.setChecked(kol.getIsfollow() == 1);
                // Compared as text with the stored user id; a null user id never matches, so the
                // follow box shows.
                boolean own = String.valueOf(kolId).equals(UserPrefs.getUserId());
                check_guanzhu.setVisibility(own ? View.GONE : View.VISIBLE);
                ceate_image_circle.setVisibility(own ? View.VISIBLE : View.GONE);
                GlideHelper.withContext(KOLActivitiy.this).load(kol.getCover_pic()).placeholder(R.mipmap.default_avatar).into(image_view_logo);
                GlideHelper.withContext(KOLActivitiy.this).load(kol.getLevel_pic()).into(iv_grade);
                GlideHelper.withContext(KOLActivitiy.this).load(kol.getBackground()).into(iv_game_cover);
            }
        };
        callback.setShowLoading(false);
        RxVolley.post(ApiUrls.getKolInfoUrl(), signedRequest.getParams(), callback);
    }
}
