/*
 * Builds a game's detail page in two stages. onCreate binds the views and fills the optional
 * author row from the Intent's kol and time extras. It then wires both tab rows to the pager and
 * requests the game by its gameId extra. showGame runs from the request's success callback: it
 * fills the head and the download button, then builds the two pages and only then sets the pager
 * adapter. The pages list is shared by showGame and that adapter. indicatorView and
 * indicatorViewMagic carry the same tabs, and the pager listener keeps them in step.
 */
package com.lanvinix.wallet.game.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fly.library.view.tablayout.CommonTabLayout;
import com.fly.library.view.tablayout.listener.OnTabSelectListener;
import com.fly.library.view.tablayout.listener.TabEntity;
import com.kymjs.rxvolley.client.HttpParams;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.game.domain.IssueDetailResultBean;
import com.lanvinix.wallet.game.model.IssueGame;
import com.lanvinix.wallet.game.ui.view.GameBaseView;
import com.lanvinix.wallet.game.ui.view.GameDetailProgessButton;
import com.lanvinix.wallet.game.ui.view.GameRatingView;
import com.lanvinix.wallet.gameshop.adapter.GameImageAdapter;
import com.lanvinix.wallet.gameshop.api.GameApi;
import com.lanvinix.wallet.gameshop.bean.GameDetailBean;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.ui.ChildViewPager;
import com.lanvinix.wallet.ui.ScrollBottomView;
import com.welvivex.net.RequestManager;
import com.welvivex.net.ResponseCallback;
import com.welvivex.views.imageview.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's page: its head, the download button, and two tabs: 详情 (screenshots and description) and 评价 (score and
 * star counts). Opened from a game subject it also shows the subject's author and time.
 */
public class GameDetailActivity extends BaseActivity {
    TextView tv_title;
    RelativeLayout rl_left;
    ImageView iv_right;
    LinearLayout in_title;
    RoundedImageView iv_avatar;
    ImageView iv_grade;
    TextView tv_name;
    TextView tv_time;
    TextView tv_follow_num;
    TextView tv_favorite;
    CheckBox cb_follow;
    GameBaseView view_game_base;
    ChildViewPager homePager;
    ScrollBottomView scrollView;
    LinearLayout ll_favorite;
    LinearLayout ll_share;
    ImageView iv_rating;
    ImageView iv_favorite;
    GameDetailProgessButton btnDownload;
    View in_kol;
    CommonTabLayout indicatorView;
    CommonTabLayout indicatorViewMagic;
    /**
     * Filled in showGame before the adapter is set, in tab order: index 0 is the 详情 page and index
     * 1 the 评价 page.
     */
    private final List<View> pages = new ArrayList<>();

    /**
     * This overload passes only a game id, so no Kol extra is set and the author row stays hidden.
     * FLAG_ACTIVITY_NEW_TASK lets the caller be a non-Activity context, such as the application
     * context.
     */
    public static void start(Context context, String gameId) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("gameId", gameId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** From a game subject: the game, under the subject's author and time. */
    public static void start(Context context, IssueGame game, IssueDetailResultBean.Kol kol, String time) {
        // The Kol goes in as a Serializable extra and is read back with getSerializableExtra in
        // onCreate. This overload adds no NEW_TASK flag, so it needs an Activity context.
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("gameId", game.getGameid());
        intent.putExtra("kol", kol);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail);
        // Binding must follow setContentView because the fields are looked up in that layout;
        // every view access below depends on it.
        ButterKnife.bind(this);
        tv_title.setText("游戏详情");
        IssueDetailResultBean.Kol kol = (IssueDetailResultBean.Kol) getIntent().getSerializableExtra("kol");
        // The author row is visible only when a Kol extra arrived, which happens only through the
        // subject overload of start.
        in_kol.setVisibility(kol == null ? View.GONE : View.VISIBLE);
        if (kol != null) {
            tv_name.setText(kol.getNickname());
            tv_time.setText(getIntent().getStringExtra("time"));
            // The box is checked only for isfollow 1; any other value, including the default 0,
            // leaves it unchecked.
            cb_follow.setChecked(kol.getIsfollow() == 1);
            Glide.with(this).load(kol.getCover_pic()).into(iv_avatar);
            Glide.with(this).load(kol.getLevel_pic()).into(iv_grade);
        }
        // initTabs runs before loadDetail, so the tab and pager listeners are already in place
        // when the asynchronous result sets the adapter.
        initTabs();
        loadDetail(getIntent().getStringExtra("gameId"));
    }

    private void initTabs() {
        ArrayList<TabEntity> tabs = new ArrayList<>();
        tabs.add(new TabEntity("详情", 0, 0));
        tabs.add(new TabEntity("评价", 0, 0));
        // One listener serves both rows. Selecting a tab moves the pager, and the pager's
        // onPageSelected then updates both rows.
        OnTabSelectListener select = new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                homePager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        };
        // Both rows get the same tab list and listener, so a tap on either one has the same
        // effect.
        for (CommonTabLayout tabLayout : new CommonTabLayout[]{indicatorView, indicatorViewMagic}) {
            tabLayout.setTabData(tabs);
            tabLayout.setOnTabSelectListener(select);
        }
        homePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Both rows are set on each page change, so the pinned copy and the in-page row
                // show the same tab whether a tap or a swipe caused the change.
                indicatorView.setCurrentTab(position);
                indicatorViewMagic.setCurrentTab(position);
            }
        });
        // the tab row stays under the title once it has scrolled away
        scrollView.setOnScrollListener(new ScrollBottomView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // getTop is read on every scroll. For example, if indicatorView's top is at 600,
                // scrollY 599 hides the pinned copy and 600 shows it.
                indicatorViewMagic.setVisibility(scrollY >= indicatorView.getTop() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void loadDetail(String gameId) {
        // createParams(false) gives the common session parameters without the agentgame channel;
        // the game id is then added under the key gameid.
        HttpParams params = GameApi.createParams(false);
        params.put("gameid", gameId);
        RequestManager.with(this).params(params).get(GameApi.GAME_DETAIL_URL, new ResponseCallback<GameDetailBean>() {
            @Override
            public void onSuccess(GameDetailBean result) {
                showGame(result.getData());
            }

            @Override
            public void onEmpty(int code, String msg, String response) {
                // Empty and failed responses both only toast the server's message. Neither calls
                // showGame, so the head, the button and the pager stay unfilled.
                ToastUtils.showShort(context, msg);
            }

            @Override
            public void onFail(int code, String msg, String response) {
                ToastUtils.showShort(context, msg);
            }
        });
    }

    private void showGame(GameDetailBean.Detail game) {
        view_game_base.setGame(game);
        btnDownload.bind(game, tv_follow_num);
        LinearLayout info = new LinearLayout(this);
        info.setOrientation(LinearLayout.VERTICAL);
        RecyclerView shots = new RecyclerView(this);
        // The screenshots scroll sideways in a horizontal list at the top of the vertical info
        // page, above the description.
        shots.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shots.setAdapter(new GameImageAdapter(game.getImages()));
        info.addView(shots);
        TextView desc = new TextView(this);
        // setPadding takes raw pixels, not dp, so this gap looks smaller on denser screens.
        desc.setPadding(24, 24, 24, 24);
        desc.setText(game.getDesc());
        info.addView(desc);
        GameRatingView rating = new GameRatingView(this);
        rating.updateRating(game.getScore(), game.getComment_star());
        // Added in tab order, so a tab position and its page index are the same number.
        pages.add(info);
        pages.add(rating);
        homePager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same View object is added each time its page is instantiated. destroyItem
                // must remove it first, because a view can have only one parent.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void onClick(View view) {
        // Only the back button's id is handled; a click from any other view passed here does
        // nothing.
        if (view.getId() == R.id.rl_left) {
            finish();
        }
    }
}
