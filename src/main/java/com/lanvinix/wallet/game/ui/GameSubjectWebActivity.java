/*
 * Shows one game subject: its cover and title come from the intent extra, then an issue-detail
 * fetch fills in the author, counters and a WebView page with a JavaScript download bridge. The
 * fetched detail is the shared state for every action; it stays null until the first successful
 * load, and follow, favorite, comment and share all check it or change it in place. Follow,
 * favorite and reward calls each serialize a request bean into a SignedRequest and post it with
 * RxVolley. A shared ProgressTimer drives the browse-progress view and its reward, while download
 * events are pushed back into the page as javascript: calls.
 */
package com.lanvinix.wallet.game.ui;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.kymjs.rxvolley.RxVolley;
import com.welvivex.toast.ToastUtils;
import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.api.IssueRepository;
import com.lanvinix.wallet.api.RewardApi;
import com.lanvinix.wallet.circle.user.KOLActivitiy;
import com.lanvinix.wallet.domain.ActionRewardRequestBean;
import com.lanvinix.wallet.domain.RewardResultBean;
import com.lanvinix.wallet.event.FollowEvent;
import com.lanvinix.wallet.game.domain.DownloadJS;
import com.lanvinix.wallet.game.domain.DownloadListener;
import com.lanvinix.wallet.game.domain.FavoriteRequestBean;
import com.lanvinix.wallet.game.domain.FollowRequestBean;
import com.lanvinix.wallet.game.domain.IssueDetailResultBean;
import com.lanvinix.wallet.game.model.GameSubject;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameSubjectWebActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, DownloadListener, LoadStateListener, CountdownListener, TranslucentScrollView.ScrollListener {


    @BindView(R.id.btn_retry) Button btn_retry;
    @BindView(R.id.cb_follow) CheckBox cb_follow;
    @BindView(R.id.in_loading) View in_loading;
    @BindView(R.id.in_no_network) View in_no_network;

    @BindView(R.id.iv_avatar) ImageView iv_avatar;
    @BindView(R.id.iv_favorite) ImageView iv_favorite;
    @BindView(R.id.iv_game_cover) ImageView iv_game_cover;
    @BindView(R.id.iv_grade) ImageView iv_grade;
    @BindView(R.id.iv_loading) ImageView iv_loading;

    @BindView(R.id.lay_header) RelativeLayout lay_header;
    @BindView(R.id.ll_comment) LinearLayout ll_comment;
    @BindView(R.id.ll_favorite) LinearLayout ll_favorite;
    @BindView(R.id.ll_share) LinearLayout ll_share;
    @BindView(R.id.rl_browse) BrowseProgressView rl_browse;
    @BindView(R.id.smartRefreshLayout) SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.tv_comment_num) TextView tv_comment_num;
    @BindView(R.id.tv_favorite) TextView tv_favorite;
    @BindView(R.id.tv_follow_num) TextView tv_follow_num;
    @BindView(R.id.tv_name) TextView tv_name;
    @BindView(R.id.tv_time) TextView tv_time;
    @BindView(R.id.tv_title) TextView tv_title;

    @BindView(R.id.webView) WebView webView;

    /**
     * Read from the intent in onCreate, so start() or another caller must supply the
     * "extra_subject" extra. It provides the issue id for every request and the title for both
     * headers.
     */
    GameSubject subject;
    /**
     * Null until loadDetail succeeds with a non-null bean, so click handlers return early before
     * then. Follow and favorite responses edit its flags and counts locally instead of reloading.
     */
    IssueDetailResultBean detail;
    private TranslucentScrollView scrollView;
    private TranslucentActionBar actionBar;
    /**
     * Both bridge objects are created in bindDetail, so each successful reload replaces them.
     */
    DownloadJS jsBridge;
    WebDownloadManager downloadHelper;
    /**
     * False between onResume and onStop; onTranslucentChanged reads it so scrolling restarts the
     * award task only while the screen is visible.
     */
    boolean paused = false;

    /**
     * Reset to 0 by onRefresh before reloading.
     */
    int pageIndex = 0;
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_subject_web);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // The cast assumes the extra is a GameSubject; without it, the next line fails on a null
        // subject.
        subject = (GameSubject) getIntent().getSerializableExtra("extra_subject");
        tv_title.setText(subject.getTitle());
        Glide.with(this).load(subject.getPic()).into(iv_game_cover);

        initActionBar();
        bindListeners();
        // Load-more never fetches anything: it marks the list as having no more data and closes
        // both refresh indicators at once.
        smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout smartRefreshLayout) {
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        });

        // The WebView is configured before loadDetail, so the client and settings are in place
        // when bindDetail later calls loadUrl.
        setupWebView(webView);
        loadDetail();
    }

    @Override
    protected void setStatusBar() {
          // Passing null makes the status bar translucent without offsetting a view, so the header
          // image runs under it.
          StatusBarUtil.setTranslucentForImageView(this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        // The award task is started and then restarted each time the screen returns, and paused is
        // cleared so scroll events may restart it again.
        rl_browse.startAwardTask();
        rl_browse.restartAwardTask();
        paused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop");
        paused = true;
        // Leaving the screen resets and hides the browse-progress view, so the timing does not run
        // while the screen is not visible.
        rl_browse.resetAwardTask();
        rl_browse.hide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if still registered, which avoids an EventBus exception when nothing is
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void bindListeners() {
        // Makes this activity the countdown listener of the shared ProgressTimer, which then calls
        // onTick, onProgress and onFinish below.
        ProgressTimer.getInstance(context).setListener((CountdownListener) this);

        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detail != null && detail.getKol() != null) {
                    KOLActivitiy.start(GameSubjectWebActivity.this, detail.getKol().id);
                }
            }
        });
        cb_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Users cannot follow themselves: the author id is compared, as a string and
                // ignoring case, with the stored user id. Type 2 is sent when already following
                // (isfollow == 1), otherwise type 1.
                if (detail != null && detail.getKol() != null && !UserPrefs.getUserId()
                        .equalsIgnoreCase("" + detail.getKol().id)) {
                    follow(detail.getKol().id, detail.getKol().isfollow == 1 ? 2 : 1);
                }
            }
        });
        ll_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detail == null) return;
                // Type 1 adds the issue to favorites when iscollect is 0, and type 2 removes it
                // otherwise; favorite() reads the same codes back.
                favorite("" + subject.getIssue_id(), detail.iscollect == 0 ? 1 : 2);
            }
        });
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detail == null) return;
                // Copies the loaded content into the subject first, because the comment screen
                // gets only the subject, the comment count and the URL.
                subject.setContent(detail.getContent());
                GameSubjectCommentActivity
                        .start(GameSubjectWebActivity.this, subject, detail.getComment_num(),
                                detail.getUrl());
            }
        });
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry simply reruns the whole detail load, which also hides the no-network
                // overlay on success.
                loadDetail();
            }
        });
    }

    private void initActionBar() {
        actionBar = findViewById(R.id.actionbar);

        // Starts with an empty title, the grey back icon and the large share icon, which matches
        // the scrollY <= 160 state of onTranslucentChanged.
        actionBar
                .setData("", R.mipmap.back_gray, null, R.mipmap.wallet_game_detail_share_icon,
                        null, this);
        actionBar.setNeedTranslucent();
        actionBar.setStatusBarHeight(getStatusBarHeight());
        actionBar.setLeftIconSize(DensityUtils.dp2px(this, 32.0F), DensityUtils.dp2px(this, 32.0F));
        actionBar.setRightIconSize(DensityUtils.dp2px(this, 32.0F), DensityUtils.dp2px(this, 32.0F));
        scrollView = findViewById(R.id.translucentScrollView);
        scrollView.setTranslucentChangedListener(this);
        scrollView.setTransView(actionBar);
        scrollView.setTransColor(getResources().getColor(R.color.blue));
        // Looked up again even though ButterKnife already bound it; it becomes the view the scroll
        // view zooms on overscroll.
        lay_header = findViewById(R.id.lay_header);
        scrollView.setPullZoomView(lay_header);

    }

    @Override
    public void onLoadComplete() {

        // Completing the load-state callback closes the screen.
        finish();
    }

    @Override
    public void onLoadStart() {
        Logger.info(TAG, "");
        // Starting the load-state callback opens the share dialog, which does nothing while detail
        // is null.
        share();
    }

    @Override
    public void onTranslucentChanged(int scrollY) {
        // The 160 px scroll threshold switches between two header styles: above it, the title
        // shows with 20 dp dark icons; at or below it, the title is gone and 32 dp grey icons show
        // over the cover.
        if (scrollY > 160) {
            actionBar.titleView.setVisibility(scrollY > 160 ? View.VISIBLE : View.GONE);
            actionBar.setIconLeft(R.mipmap.back_normal_small);
            actionBar.setIconRight(R.mipmap.share);
            actionBar.setLeftIconSize(DensityUtils.dp2px(this, 20.0F), DensityUtils.dp2px(this, 20.0F));
            actionBar.setRightIconSize(DensityUtils.dp2px(this, 20.0F), DensityUtils.dp2px(this, 20.0F));
        } else {
            actionBar.setLeftIconSize(DensityUtils.dp2px(this, 32.0F), DensityUtils.dp2px(this, 32.0F));
            actionBar.setRightIconSize(DensityUtils.dp2px(this, 32.0F), DensityUtils.dp2px(this, 32.0F));
            actionBar.titleView.setVisibility(scrollY > 160 ? View.VISIBLE : View.GONE);
            actionBar.setIconLeft(R.mipmap.back_gray);
            actionBar.setIconRight(R.mipmap.wallet_game_detail_share_icon);
        }

        actionBar.titleView.setText(subject.getTitle());
        // The scroll offset is used directly as the alpha of the blue bar, so 0 leaves it fully
        // clear, 100 gives alpha 100 of 255, and 255 is opaque. loadDetail calls this method with
        // exactly 0 and 255 to reset it.
        actionBar
                .setBackgroundColor(
                        ColorUtils.setAlphaComponent(getResources().getColor(R.color.blue),
                                (int) scrollY));
        // Every scroll change restarts the browse-award timer, but only while visible and after
        // detail has loaded.
        if (rl_browse != null && !paused && detail != null) {
            rl_browse.restartAwardTask();
        }
    }

    /**
     * Builds the intent with the "extra_subject" key that onCreate reads back.
     */
    public static void start(Context context, GameSubject subject) {
        Intent intent = new Intent(context, GameSubjectWebActivity.class);
        intent.putExtra("extra_subject", subject);
        context.startActivity(intent);
    }

    private void bindDetail(IssueDetailResultBean detail) {
        // Author views are filled only when the detail carries an author; otherwise they keep
        // their layout defaults.
        if (detail.getKol() != null) {
            tv_name.setText(detail.getKol().getNickname());
            GlideHelper.with(this).load(detail.getKol().getCover_pic()).placeholder(R.mipmap.default_avatar)
                    .into(iv_avatar);
            Glide.with(this).load(detail.getKol().getLevel_pic()).into(iv_grade);
            // Any nonzero isfollow counts as following here, while the click handler tests
            // isfollow == 1 specifically.
            cb_follow.setChecked(detail.getKol().isfollow != 0);
            // The follow box is hidden when the author is the current user; it is never made
            // visible again on a later bind.
            if (UserPrefs.getUserId()
                    .equalsIgnoreCase("" + detail.getKol().getId())) {
                cb_follow.setVisibility(View.GONE);
            }
        }
        Glide.with(this).load(detail.getPic()).into(iv_game_cover);
        tv_time.setText(detail.getCreate_time());
        tv_follow_num.setText(detail.getView_count());
        iv_favorite.setImageResource(detail.iscollect == 0 ? R.mipmap.ic_favorite
                : R.mipmap.ic_favorite_selected);
        // The label text and the icon both follow iscollect, for example "收藏(3)" when iscollect is
        // 0 and "已收藏(3)" otherwise.
        tv_favorite.setText(
                String.format(detail.iscollect == 0 ? "收藏(%d)" : "已收藏(%d)",
                        detail.getCollect_count()));
        tv_comment_num.setText(String.format("评论(%d)", detail.getComment_num()));

        // The bridge is registered as "mgcDownload" before loadUrl, so scripts on the page can
        // call it once it loads. Its callbacks come back to this activity's DownloadListener
        // methods.
        jsBridge = new DownloadJS(this, this);
        downloadHelper = new WebDownloadManager(this, this);
        webView.addJavascriptInterface(jsBridge, "mgcDownload");
        webView.loadUrl(detail.getUrl());

    }

    public void loadDetail() {
        // Shows the loading overlay; onFinish hides it whether the request succeeded or failed.
        in_loading.setVisibility(View.VISIBLE);
        iv_loading.startAnimation(AnimationHelper.getLoadingAnimation());
        IssueRepository.getIssueDetail(this, subject.getIssue_id(), new IssueRepository.IssueCallback() {
            @Override
            public void onSuccess(IssueDetailResultBean bean) {
                // A null bean leaves any earlier detail and bound views unchanged.
                if (bean != null) {
                    Logger.info(TAG, bean.toString());
                    detail = bean;
                    bindDetail(detail);
                }
                // After a recovered failure, hides the no-network overlay and calls
                // onTranslucentChanged(0) to turn the action bar clear again.
                if (in_no_network.getVisibility() == View.VISIBLE) {
                    in_no_network.setVisibility(View.GONE);
                    onTranslucentChanged(0);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // The no-network case is told apart only by an exact match on the message text.
                // That case shows the overlay and makes the bar opaque through
                // onTranslucentChanged(255); any other failure is shown as a toast.
                if (message.equals("无法连接网络~")) {
                    if (in_no_network.getVisibility() == View.GONE) {
                        in_no_network.setVisibility(View.VISIBLE);
                        onTranslucentChanged(255);
                    }
                } else {
                    ToastUtils.show(GameSubjectWebActivity.this, message);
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
        // Pull-to-refresh resets the page index and reloads the whole detail.
        pageIndex = 0;
        loadDetail();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the UMeng share SDK, which needs it to finish shares done in
        // another app's activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void share() {
        // Sharing needs loaded detail; the dialog gets detail.getShare() to build its platform
        // choices.
        if (detail == null) return;
        new SharePlatformDialog().show(this, detail.getShare(), new SharePlatformDialog.SharePlatformListener() {
            @Override
            public void onPlatformSelected(SHARE_MEDIA share_media) {
                String title = detail.getTitle();
                String url = detail.getShare_url();
                String text = FormatUtils.toPlainText(detail.getContent());
                // An empty picture URL is sent as null, so the share goes out without an image.
                String img = (TextUtils.isEmpty(detail.getPic()) ? null : detail.getPic());
                ShareHelper.share(context, share_media, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Only a successful share result earns a reward, action 6; errors and
                        // cancels do nothing.
                        rewardAction(6, "");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }, url, title, text, img);
            }

            @Override
            public void onClose() {

            }
        });
    }

    private void setupWebView(WebView mWebView) {

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.error("WebPayActivity1", "url=" + url);
                // URLs ending in "apk" or "APK" are handed to the system with ACTION_VIEW.
                // Returning true stops the WebView from loading them itself, and a missing handler
                // only shows a toast. Returning false lets the WebView load every other URL.
                if (url.endsWith("apk") || url.endsWith("APK")) {//可以在这里判断是否是apk文件
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(view.getContext(), "无法安装此应用！", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // stopLoading is wrapped so that any exception is only printed and does not crash
                // the page-finished callback.
                try {
                    AnimationHelper.stopLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Both intercept overrides defer to the default, so no request is replaced.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @TargetApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                    WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });

        // Zoom, a smaller text size, a wide viewport and overview mode make the page fit the
        // screen width.
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings()
                .setTextSize(WebSettings.TextSize.SMALLER);

        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // JavaScript must stay enabled: the mgcDownload bridge and the javascript: callbacks below
        // depend on it.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true); // 加载图片
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // A plain WebChromeClient adds the default handling of browser-side events.
        mWebView.setWebChromeClient(new WebChromeClient());

    }

    public void follow(int who, int type) {
        FollowRequestBean bean = new FollowRequestBean();
        bean.setFollow_who(who);
        bean.setType(type);
        // The bean is serialized to JSON and signed; the callback gets the same request's token
        // and the post sends its params.
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(bean));

        ApiCallback<Object> callback = new ApiCallback<Object>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(Object bean) {
                // On success the local state is saved (type 1 means following), so the next click
                // sends the opposite type.
                detail.getKol().isfollow = type == 1 ? 1 : 0;
                cb_follow.setChecked(type == 1);
            }

            @Override
            public void onFailure(String code, String message) {
                // A CheckBox has already toggled itself before the click handler runs, so a
                // failure puts it back to the state it had before the click.
                cb_follow.setChecked(type != 1);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
        // Follow runs silently: no loading view and no success or error toast.
        callback.setShowErrorToast(false);
        callback.setShowLoading(false);
        callback.setShowSuccessToast(false);
        RxVolley.post(ApiUrls.getFollowUrl(), signedRequest.getParams(), callback);
    }


    /**
     * Type 1 adds a favorite and type 2 removes it, matching the codes sent by the favorite click
     * handler.
     */
    public void favorite(String subjectId, int type) {
        FavoriteRequestBean bean = new FavoriteRequestBean();
        bean.setIssue_id(subjectId);
        bean.setType(type);
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<Object> callback = new ApiCallback<Object>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(Object bean) {
                // The count is changed by one locally instead of being refetched. For example, a
                // count of 5 becomes 6 and the label becomes "已收藏(6)"; a removal turns 6 into
                // "收藏(5)".
                if (type == 1) {
                    detail.collect_count++;
                    detail.iscollect = 1;
                    tv_favorite.setText(String.format("已收藏(%d)", detail.collect_count));
                } else {
                    detail.collect_count--;
                    detail.iscollect = 0;
                    tv_favorite.setText(String.format("收藏(%d)", detail.collect_count));
                }
                iv_favorite.setImageResource(detail.iscollect == 0 ? R.mipmap.ic_favorite
                        : R.mipmap.ic_favorite_selected);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
        // Unlike follow, favorite lets ApiCallback show both success and error toasts.
        callback.setShowErrorToast(true);
        callback.setShowLoading(false);
        callback.setShowSuccessToast(true);
        RxVolley.post(ApiUrls.getFavoriteUrl(), signedRequest.getParams(), callback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(FollowEvent event) {
        // Follow events are delivered on the main thread. Only an event whose uid equals the shown
        // author's id changes the checkbox and detail, which keeps this screen in sync with
        // follows made on other screens.
        if (detail != null && detail.getKol() != null && event.getUid() == detail.getKol().id) {
            cb_follow.setChecked(event.isFollow());
            detail.getKol().setIsfollow(event.isFollow() ? 1 : 0);
        }
    }


    /**
     * Posts a reward claim for an action code. Callers in this screen use 1 when the browse timer
     * ends and 6 after a share; onDownloadComplete uses code 7 through RewardApi.
     */
    private void rewardAction(int action, String internal_id) {
        ActionRewardRequestBean bean = new ActionRewardRequestBean();
        bean.setAction(action);
        // The object id is optional; when given, it must be a decimal integer, because
        // Integer.parseInt throws NumberFormatException otherwise.
        if (!TextUtils.isEmpty(internal_id)) {
            bean.setAction_object(Integer.parseInt(internal_id));
        }
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<RewardResultBean> callback = new ApiCallback<RewardResultBean>(context,
                signedRequest.getToken()) {

            @Override
            public void onSuccess(RewardResultBean bean) {
                if (bean != null) {
                    // The browse reward (action 1) is shown inside the progress view, which resets
                    // to 0 and plays its animation. Every other action shows a dialog titled with
                    // ClickUtils.getActionName.
                    if (action != 1) {
                        String title = ClickUtils.getActionName(action);
                        new SweetDialog()
                                .showSweets(GameSubjectWebActivity.this.context, title, "", bean.getAmount(),
                                        bean.getSymbol(), null);
                    } else {
                        if (rl_browse != null) {
                            rl_browse.setSweetAward(bean.getAmount());
                            rl_browse.setProcess(0);
                            rl_browse.startAnimationSequence();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
        callback.setShowErrorToast(false);
        callback.setShowLoading(false);
        callback.setShowSuccessToast(false);
        RxVolley.post(ApiUrls.getActionRewardUrl(), signedRequest.getParams(), callback);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the browse-progress view first, even touches a child later consumes,
        // and then normal dispatch goes on.
        rl_browse.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onTick(long l) {
        // The tick is cast to int and mapped through ProgressTimer.identity before it is shown as
        // progress.
        long id = ProgressTimer.identity((int) l);
        rl_browse.setProcess((int) id);
    }

    @Override
    public void onProgress(long progress) {
        // Stops the shared timer, then claims the browse reward only when the timer reports a
        // progress of exactly 0.
        ProgressTimer.getInstance(context).stop();
        if (ProgressTimer.getInstance(context).getProgress() == 0L) {
            rewardAction(1, "");
        }
    }

    @Override
    public void onFinish() {
        TimeTokenActivity.start(context, null, 2);
    }

    @Override
    public void onBind(String subjectId, String internalId, String url) {
        // The bind, start and pause calls from the bridge are passed unchanged to the
        // WebDownloadManager created in bindDetail.
        downloadHelper.onBind(subjectId, internalId, url);
    }

    @Override
    public void onDownloadStart(String internalId) {
        downloadHelper.onDownloadStart(internalId);
    }

    @Override
    public void onDownloadPause(String internalId) {
        downloadHelper.onDownloadPause(internalId);
    }

    @Override
    public void onDownloadprocess(String internalId, int percent) {
        webView.loadUrl("javascript:onProcess(" + toJsString(internalId) + ",'" + percent + "')");

    }

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    @Override
    public void onDownloadComplete(String internalId) {
        // The page is told the download finished before reward 7 for this id is claimed; a
        // non-null result opens the reward dialog.
        webView.loadUrl("javascript:onComplete(" + toJsString(internalId) + ")");
        RewardApi.requestReward(this, 7, internalId, new RewardApi.RewardCallback() {
            @Override
            public void onSuccess(RewardResultBean bean) {
                if (bean != null) {
                    String title = ClickUtils.getActionName(7);
                    new SweetDialog()
                            .showSweets(context, title, "", bean.getAmount(),
                                    bean.getSymbol(), null);
                }
            }
        });
    }

    @Override
    public void onDownloadStatus(String internalId, int status) {
        // Pushes a status code to the page's setStatus function, quoted as a string next to the
        // escaped id.
        webView.loadUrl("javascript:setStatus(" + toJsString(internalId) + ",'" + status + "')");

    }

    @Override
    public int getStatus(String internalId) {
        // Lets the bridge read the current download status for an id from the download manager.
        return downloadHelper.getStatus(internalId);

    }

    @Override
    public void onLoadFailed() {

    }

}
