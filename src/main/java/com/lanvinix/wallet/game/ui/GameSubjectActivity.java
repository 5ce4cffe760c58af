/*
 * Shows one game subject. The cover and title passed in the launch intent appear at once, then
 * loadDetail fetches the full issue detail and bindDetail fills the author header, counters and
 * game list. Follow, favorite and share post signed requests, and on success they update the
 * shared detail field along with the views. Follow changes are also broadcast and received over
 * EventBus. A browse-progress timer ticks into rl_browse and, when it reports with zero progress,
 * requests a reward; completed shares and onButtonClick request rewards too, and every resume
 * restarts the timer task and refetches detail.
 */
package com.lanvinix.wallet.game.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.kymjs.rxvolley.RxVolley;
import com.welvivex.toast.ToastUtils;
import com.welvivex.utils.DensityUtils;
import com.welvivex.views.recyclerview.swipe.SwipeDividerDecoration;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.api.IssueRepository;
import com.lanvinix.wallet.circle.user.KOLActivitiy;
import com.lanvinix.wallet.domain.ActionRewardRequestBean;
import com.lanvinix.wallet.domain.RewardResultBean;
import com.lanvinix.wallet.event.FollowEvent;
import com.lanvinix.wallet.game.adapter.GameSubjectAdapter;
import com.lanvinix.wallet.game.domain.FavoriteRequestBean;
import com.lanvinix.wallet.game.domain.FollowRequestBean;
import com.lanvinix.wallet.game.domain.IssueDetailResultBean;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.game.model.GameSubject;
import com.lanvinix.wallet.game.model.IssueGame;
import com.lanvinix.wallet.listener.CountdownListener;
import com.lanvinix.wallet.listener.LoadStateListener;
import com.lanvinix.wallet.log.Logger;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.timetoken.TimeTokenActivity;
import com.lanvinix.wallet.ui.TranslucentActionBar;
import com.lanvinix.wallet.ui.TranslucentScrollView;
import com.lanvinix.wallet.ui.browse.BrowseProgressView;
import com.lanvinix.wallet.ui.browse.ProgressTimer;
import com.lanvinix.wallet.redpacket.dialog.SharePlatformDialog;
import com.lanvinix.wallet.ui.dialog.SweetDialog;
import com.lanvinix.wallet.util.AnimationHelper;
import com.lanvinix.wallet.util.ClickUtils;
import com.lanvinix.wallet.util.FormatUtils;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.ShareHelper;
import com.lanvinix.wallet.util.UserPrefs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener for refresh, list buttons, load state, the countdown timer and
 * translucent scrolling, so all those callbacks read and write the same detail, subject and games
 * fields.
 */
public class GameSubjectActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, ButtonClickListener, LoadStateListener,
        CountdownListener, TranslucentScrollView.ScrollListener {

    @BindView(R.id.lay_header)
    RelativeLayout lay_header;
    /**
     * The award task is started on resume and reset on stop. The view is also fed every touch
     * through dispatchTouchEvent and driven by onTick.
     */
    @BindView(R.id.rl_browse)
    BrowseProgressView rl_browse;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.iv_grade)
    ImageView iv_grade;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.iv_game_cover)
    ImageView iv_game_cover;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_follow_num)
    TextView tv_follow_num;
    @BindView(R.id.iv_favorite)
    ImageView iv_favorite;
    @BindView(R.id.cb_follow)
    CheckBox cb_follow;
    @BindView(R.id.ll_favorite)
    LinearLayout ll_favorite;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.tv_favorite)
    TextView tv_favorite;
    @BindView(R.id.tv_comment_num)
    TextView tv_comment_num;

    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.in_no_network)
    View in_no_network;
    @BindView(R.id.in_loading)
    View in_loading;
    @BindView(R.id.btn_retry)
    Button btn_retry;

    /**
     * Comes from the launch intent and must be present, because onCreate reads its title and every
     * detail and favorite request uses its issue id.
     */
    GameSubject subject;
    /**
     * Null until the first successful loadDetail. Click handlers and share return early while it
     * is null, and the follow and favorite callbacks change its fields in place.
     */
    IssueDetailResultBean detail;

    GameSubjectAdapter gameAdapter;
    LinearLayoutManager layoutManager;

    private TranslucentScrollView scrollView;
    private TranslucentActionBar actionBar;

    /**
     * Set in onStop and cleared in onResume. While it is true, scroll changes do not restart the
     * award task.
     */
    boolean paused = false;

    /**
     * The backing list is shared with gameAdapter. bindDetail clears it only when page is 0;
     * otherwise it appends.
     */
    List<IssueGame> games = new ArrayList<>();

    /**
     * When page is 0, the next bound result replaces the list. onRefresh resets it to 0.
     */
    int page = 0;
    /**
     * A returned game list at least this long sets load state 0, and a shorter one sets 2.
     */
    int pageSize = 10;
    int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_subject);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // The key matches the one set in start(). A launch without this extra makes the title
        // lookup below throw.
        subject = (GameSubject) getIntent().getSerializableExtra("extra_subject");

        tv_title.setText(subject.getTitle());
        Glide.with(this).load(subject.getPic()).into(iv_game_cover);

        // Pulling up never fetches anything: the handler marks no more data and immediately ends
        // both refresh and load-more.
        smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.setNoMoreData(true);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });

        // Must run before setupListeners, which attaches a scroll listener to the scrollView
        // assigned in initActionBar.
        initActionBar();

        setupListeners();
    }

    @Override
    protected void setStatusBar() {
        // Lets the header cover draw beneath a translucent status bar.
        StatusBarUtil.setTranslucentForImageView(this, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.info(TAG, "onResume");
        // Starts and then restarts the award task whenever the screen returns to the foreground.
        // Clearing paused lets scrolling restart it again.
        rl_browse.startAwardTask();
        rl_browse.restartAwardTask();
        paused = false;

        // Detail is refetched on every resume, so counts and follow state pick up changes made on
        // other screens.
        loadDetail();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop");
        paused = true;
        // Resets and hides the browse progress while the screen is not visible.
        rl_browse.resetAwardTask();
        rl_browse.hide();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens once in onCreate, and the guard skips unregistering a subscriber
        // that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private void setupListeners() {
        // The shared ProgressTimer reports onTick, onProgress and onFinish back to this activity.
        ProgressTimer.getInstance(context).setListener((CountdownListener) this);

        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null && detail.getKol() != null) {
                    KOLActivitiy.start(GameSubjectActivity.this, detail.getKol().id);
                }

            }
        });

        cb_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null && detail.getKol() != null) {
                    // Following oneself is ignored, and ids are compared as strings against the
                    // stored user id. An isfollow of 1 sends type 2; any other value sends type 1.
                    if (!UserPrefs.getUserId().equalsIgnoreCase("" + detail.getKol().id)) {
                        followKol(detail.getKol().id, detail.getKol().isfollow == 1 ? 2 : 1);
                    }
                }
            }
        });

        ll_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail == null) {
                    return;
                }
                // An iscollect of 0 sends type 1, which increments the count on success; any other
                // value sends type 2. The issue id comes from subject, not detail.
                toggleFavorite("" + subject.getIssue_id(),
                        detail.iscollect == 0 ? 1 : 2);
            }
        });

        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail == null) {
                    return;
                }
                // Passes the subject plus the comment count and URL taken from the loaded detail.
                GameSubjectCommentActivity.start(GameSubjectActivity.this, subject,
                        detail.getComment_num(), detail.getUrl());
            }
        });

        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(false);
        layoutManager.setAutoMeasureEnabled(true);
        DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(this, R.color.wallet_line));

        recyclerView.addItemDecoration(new SwipeDividerDecoration(this, 1, 10, getResources().getColor(R.color.black_50)));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off so the list moves with the outer TranslucentScrollView instead
        // of scrolling by itself.
        recyclerView.setNestedScrollingEnabled(false);
        gameAdapter = new GameSubjectAdapter(this, games, new GameSubjectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rows exist only after bindDetail, which runs after detail is assigned, so detail
                // is set whenever a row is clicked.
                GameDetailActivity.start(GameSubjectActivity.this, games.get(position), detail.getKol(),
                        detail.getCreate_time());
            }
        });
        recyclerView.setAdapter(gameAdapter);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int viewHeight = v.getChildAt(0).getMeasuredHeight();
                int scrollViewHeight = v.getMeasuredHeight();
            }
        });

        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry just reruns the fetch. On success, loadDetail's callback hides the
                // no-network view.
                loadDetail();
            }
        });
    }

    private void initActionBar() {

        actionBar = findViewById(R.id.actionbar);
        // Starts in the expanded look: gray back icon and large share icon, sized to 32dp below.
        // onTranslucentChanged swaps these by scroll position.
        actionBar.setData("", R.mipmap.back_gray, null, R.mipmap.wallet_game_detail_share_icon, null, this);
        actionBar.setNeedTranslucent();
        // 设置actionbar额外高度,用于沉浸式
        actionBar.setStatusBarHeight(getStatusBarHeight());
        actionBar.setLeftIconSize(DensityUtils.dp2px(this, 32.0F), DensityUtils.dp2px(this, 32.0F));
        actionBar.setRightIconSize(DensityUtils.dp2px(this, 32.0F), DensityUtils.dp2px(this, 32.0F));

        scrollView = findViewById(R.id.translucentScrollView);
        scrollView.setTranslucentChangedListener(this);
        // The scroll view drives the action bar's translucency and reports scroll positions to
        // onTranslucentChanged.
        scrollView.setTransView(actionBar);
        scrollView.setTransColor(getResources().getColor(R.color.blue));
        lay_header = findViewById(R.id.lay_header);

        scrollView.setPullZoomView(lay_header);
    }

    @Override
    public void onLoadComplete() {
        finish();
    }

    @Override
    public void onLoadStart() {
        Logger.info(TAG, "");
        // A load start opens the share dialog, and share does nothing until detail has loaded.
        share();
    }

    @Override
    public void onTranslucentChanged(int scrollY) {
        // Past 160 px of scroll, the bar shows the title with the small back and share icons; at
        // 160 or below, the large icons return and the title hides. For example, scrollY 200 gives
        // 20dp icons and a visible title, while scrollY 100 gives 32dp icons and no title.
        if (scrollY > 160) {
            actionBar.titleView.setVisibility(scrollY > 160 ? View.VISIBLE : View.GONE);
            actionBar.setIconLeft(R.mipmap.back_normal_small);
            actionBar.setIconRight(R.mipmap.share);
            actionBar.setLeftIconSize(DensityUtils.dp2px(this, 20.0F), DensityUtils.dp2px(this, 20.0F));
            actionBar.setRightIconSize(DensityUtils.dp2px(this, 20.0F), DensityUtils.dp2px(this, 17.0F));
        } else {
            actionBar.setLeftIconSize(DensityUtils.dp2px(this, 32.0F), DensityUtils.dp2px(this, 32.0F));
            actionBar.setRightIconSize(DensityUtils.dp2px(this, 32.0F), DensityUtils.dp2px(this, 32.0F));
            actionBar.titleView.setVisibility(scrollY > 160 ? View.VISIBLE : View.GONE);
            actionBar.setIconLeft(R.mipmap.back_gray);
            actionBar.setIconRight(R.mipmap.wallet_game_detail_share_icon);
        }
        actionBar.titleView.setText(subject.getTitle());
        // Bar opacity uses scrollY directly as the alpha value: 0 is fully transparent and 255
        // fully opaque, which is why loadDetail passes exactly those two values.
        actionBar.setBackgroundColor(ColorUtils.setAlphaComponent(getResources().getColor(R.color.blue), scrollY));


        // Scrolling restarts the award task, but only while the screen has not been stopped.
        if (rl_browse != null && !paused) {
            rl_browse.restartAwardTask();
        }
    }


    /**
     * Launches the screen with the subject stored under the extra key that onCreate reads.
     */
    public static void start(Context context, GameSubject subject) {
        Intent intent = new Intent(context, GameSubjectActivity.class);
        intent.putExtra("extra_subject", subject);
        context.startActivity(intent);
    }

    private void bindDetail(IssueDetailResultBean detail) {
        if (detail.getKol() != null) {
            tv_name.setText(detail.getKol().getNickname());
            GlideHelper.with(this).load(detail.getKol().getCover_pic()).placeholder(R.mipmap.default_avatar).into(iv_avatar);
            Glide.with(this).load(detail.getKol().getLevel_pic()).into(iv_grade);
            // An isfollow of 0 leaves the box unchecked; any other value checks it.
            cb_follow.setChecked(detail.getKol().isfollow == 0 ? false : true);
            // The follow box is hidden when the author is the current user, and nothing in this
            // class makes it visible again.
            if (UserPrefs.getUserId().equalsIgnoreCase("" + detail.getKol().getId())) {
                cb_follow.setVisibility(View.GONE);
            }
        }
        Glide.with(this).load(detail.getPic()).into(iv_game_cover);
        tv_time.setText(detail.getCreate_time());
        tv_follow_num.setText(detail.getView_count());

        if (detail.getKol() != null) {
            cb_follow.setChecked(detail.getKol().isfollow == 0 ? false : true);
        }
        iv_favorite.setImageResource(detail.iscollect == 0 ? R.mipmap.ic_favorite : R.mipmap.ic_favorite_selected);
        // For example, iscollect 0 with 12 collects shows 收藏(12), while iscollect 1 shows 已收藏(12).
        tv_favorite.setText(String.format(detail.iscollect == 0 ? "收藏(%d)" : "已收藏(%d)", detail.getCollect_count()));
        tv_comment_num.setText(String.format("评论(%d)", detail.getComment_num()));

        if (detail.getGame_list() != null) {
            // Page 0 replaces the list, so a refresh does not duplicate games.
            if (page == 0) {
                games.clear();
            }
            games.addAll(detail.getGame_list());

            // With pageSize 10, a list of 10 sets state 0 and a list of 7 sets state 2. A missing
            // list also sets 2.
            if (detail.getGame_list().size() >= pageSize) {
                gameAdapter.setLoadState(0);
            } else {
                gameAdapter.setLoadState(2);
            }
        } else {
            gameAdapter.setLoadState(2);
        }
    }

    public void loadDetail() {
        // The loading overlay stays up until onFinish, whatever the outcome.
        in_loading.setVisibility(View.VISIBLE);
        iv_loading.startAnimation(AnimationHelper.getLoadingAnimation());
        IssueRepository.getIssueDetail(this, subject.getIssue_id(), new IssueRepository.IssueCallback() {
            @Override
            public void onSuccess(IssueDetailResultBean detail) {
                // A null result changes nothing, so the previous detail and views remain.
                if (detail != null) {
                    Logger.info(TAG, detail.toString());
                    // The field is assigned before bindDetail so that click handlers use the same
                    // object that is displayed.
                    GameSubjectActivity.this.detail = detail;
                    bindDetail(detail);

                    // Recovering from the no-network state hides that view and returns the action
                    // bar to fully transparent.
                    if (in_no_network.getVisibility() == View.VISIBLE) {
                        in_no_network.setVisibility(View.GONE);
                        onTranslucentChanged(0);
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // Only this exact message switches to the full no-network view with an opaque bar.
                // Any other failure shows a toast and keeps the current content.
                if (message.equals("无法连接网络~")) {
                    if (in_no_network.getVisibility() == View.GONE) {
                        in_no_network.setVisibility(View.VISIBLE);
                        onTranslucentChanged(255);
                    }
                } else {
                    ToastUtils.show(GameSubjectActivity.this, message);
                }
            }

            @Override
            public void onFinish() {
                if (in_loading.getVisibility() == View.VISIBLE) {
                    in_loading.setVisibility(View.GONE);
                    iv_loading.clearAnimation();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting page makes the next bind replace the list instead of appending.
        page = 0;
        loadDetail();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK, which share relies on for its result
        // callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    private void share() {
        // There is nothing to share until detail has loaded, so an early tap does nothing.
        if (detail == null) {
            return;
        }
        new SharePlatformDialog().show(this, detail.getShare(), new SharePlatformDialog.SharePlatformListener() {
            @Override
            public void onPlatformSelected(SHARE_MEDIA media) {
                String title = detail.getTitle();
                String targetUrl = detail.getShare_url();
                String summary = FormatUtils.toPlainText(detail.getContent());
                // An empty or null picture URL is passed as a null thumbnail.
                String thumb = !TextUtils.isEmpty(detail.getPic()) ? detail.getPic() : null;
                ShareHelper.share(context, media, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Only a reported result requests the action 6 reward; start, error and
                        // cancel do nothing.
                        sendActionReward(6, "");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }, targetUrl, title, summary, thumb);
            }

            @Override
            public void onClose() {

            }
        });
    }


    /**
     * A followType of 1 follows and 2 unfollows, as chosen by the checkbox handler. The request
     * body is signed and posted, and the callback is built with the signature token and has its
     * loading and toast UI turned off.
     */
    public void followKol(final int uid, final int followType) {
        FollowRequestBean request = new FollowRequestBean();
        request.setFollow_who(uid);
        request.setType(followType);
        final SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
        ApiCallback<RewardResultBean> callback = new ApiCallback<RewardResultBean>(this, signedRequest.getToken()) {
            @Override
            public void onDataSuccess(RewardResultBean result) {

                // For example, with isfollow 1 the click sends type 2, so success sets isfollow 0,
                // unchecks the box and broadcasts FollowEvent(uid, false). This activity also
                // receives that event and applies the same state.
                detail.getKol().isfollow = followType == 1 ? 1 : 0;
                cb_follow.setChecked(followType == 1 ? true : false);
                EventBus.getDefault().post(new FollowEvent(uid, followType == 1 ? true : false));
                if (result != null) {
                    // The reward dialog appears only when the server returned a result.
                    new SweetDialog().showSweets(context, "关注成功", "", result.getAmount(),
                            result.getSymbol(), null);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // The checkbox toggles itself on click, so a failure puts it back to its state
                // before the click.
                cb_follow.setChecked(followType == 1 ? false : true);
            }
        };
        callback.setShowLoading(false);
        callback.setShowErrorToast(false);
        callback.setShowSuccessToast(false);
        RxVolley.post(ApiUrls.getFollowUrl(), signedRequest.getParams(), callback);
    }

    public void toggleFavorite(String issueId, final int type) {
        FavoriteRequestBean request = new FavoriteRequestBean();
        request.setIssue_id(issueId);
        request.setType(type);

        final SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
        ApiCallback<RewardResultBean> callback = new ApiCallback<RewardResultBean>(this, signedRequest.getToken()) {
            @Override
            public void onDataSuccess(RewardResultBean result) {
                if (type == 1) {
                    // For example, collect_count 5 with type 1 becomes 6 and the label reads
                    // 已收藏(6); type 2 would make it 4 and show 收藏(4).
                    detail.collect_count += 1;
                    detail.iscollect = 1;
                    tv_favorite.setText(String.format("已收藏(%d)", detail.collect_count));

                    if (result != null) {
                        new SweetDialog().showSweets(context, "收藏成功", "", result.getAmount(),
                                result.getSymbol(), null);
                    }
                } else {
                    detail.collect_count -= 1;
                    detail.iscollect = 0;
                    tv_favorite.setText(String.format("收藏(%d)", detail.collect_count));
                }

                // The icon is derived from the updated iscollect in both branches.
                iv_favorite.setImageResource(detail.iscollect == 0 ? R.mipmap.ic_favorite : R.mipmap.ic_favorite_selected);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
        callback.setShowLoading(false);
        callback.setShowErrorToast(false);
        callback.setShowSuccessToast(false);
        RxVolley.post(ApiUrls.getFavoriteUrl(), signedRequest.getParams(), callback);
    }


    /**
     * Delivered on the main thread, so the checkbox can be changed directly. Events for other
     * users are ignored by comparing uid with the author id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(FollowEvent followEvent) {
        if (detail != null && detail.getKol() != null && followEvent.getUid() == detail.getKol().id) {
            cb_follow.setChecked(followEvent.isFollow());
            detail.getKol().setIsfollow(followEvent.isFollow() ? 1 : 0);
        }
    }


    /**
     * action selects the reward kind: 1 comes from the browse timer, 6 from a completed share and
     * 7 from onButtonClick with the button's id. An empty or null id sends no action object, and a
     * non-numeric id makes Integer.parseInt throw.
     */
    private void sendActionReward(final int action, String id) {
        ActionRewardRequestBean request = new ActionRewardRequestBean();
        request.setAction(action);

        if (!TextUtils.isEmpty(id)) {
            request.setAction_object(Integer.parseInt(id));
        }

        final SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
        ApiCallback<RewardResultBean> callback = new ApiCallback<RewardResultBean>(context, signedRequest.getToken()) {
            @Override
            public void onDataSuccess(RewardResultBean result) {
                if (result != null) {
                    // Action 1 shows its reward inside the browse view, resets its progress to 0
                    // and plays the award animation. Every other action shows a dialog titled by
                    // ClickUtils.getActionName.
                    if (action == 1) {
                        if (rl_browse != null) {
                            rl_browse.setSweetAward(result.getAmount());
                            rl_browse.setProcess(0);
                            rl_browse.startAnimationSequence();
                        }
                    } else {
                        String text = ClickUtils.getActionName(action);
                        new SweetDialog().showSweets(context, text, "", result.getAmount(),
                                result.getSymbol(), null);
                    }

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            // Failures do nothing here, and error toasts are also switched off below.
            @Override
            public void onFailure(String errorNo, String strMsg) {
            }
        };
        callback.setShowLoading(false);
        callback.setShowErrorToast(false);
        callback.setShowSuccessToast(false);
        RxVolley.post(ApiUrls.getActionRewardUrl(), signedRequest.getParams(), callback);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the browse view before normal dispatch. Its return value is ignored,
        // so the browse view never consumes the event.
        rl_browse.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onTick(long counter) {
        // The raw counter passes through ProgressTimer.identity before becoming the displayed
        // progress, and both casts narrow long to int.
        long process = ProgressTimer.identity((int) counter);
        rl_browse.setProcess((int) process);
    }

    @Override
    public void onProgress(long progress) {
        // The timer stops on every progress report. The browse reward is requested only when its
        // progress then reads 0.
        ProgressTimer.getInstance(context).stop();
        if (ProgressTimer.getInstance(context).getProgress() == 0L) {
            sendActionReward(1, "");
        }
    }

    @Override
    public void onFinish() {
        // When the countdown finishes, TimeTokenActivity is opened with null and 2.
        TimeTokenActivity.start(context, null, 2);
    }

    @Override
    public void onButtonClick(String id) {
        // Button clicks request the action 7 reward, passing the clicked id as the action object.
        sendActionReward(7, id);
    }

    @Override
    public void onLoadFailed() {

    }
}
