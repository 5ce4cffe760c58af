/*
 * Lists the comments of a game issue passed in through the intent, below a header with its cover,
 * title and comment count, inside a pull-to-refresh list that loads comments page by page. Refresh
 * and load-more both go through loadComments, which posts a signed request. It replaces the
 * adapter data when the shared pageIndex is 1, appends otherwise, and rolls pageIndex back when a
 * later page fails. Tapping like updates the row at once and then sends the request, undoing the
 * change if it fails; EventBus events posted elsewhere trigger a reload or sync like states. New
 * comments go from CommentInputDialog to submitComment, which reloads page 1 and refetches the
 * count, and a finished share requests an action reward.
 */
package com.lanvinix.wallet.game.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivex.toast.ToastUtils;
import com.welvivex.views.recyclerview.swipe.SwipeDividerDecoration;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.api.IssueRepository;
import com.lanvinix.wallet.circle.view.StarBar;
import com.lanvinix.wallet.domain.ActionRewardRequestBean;
import com.lanvinix.wallet.domain.IssueCommentListRequestBean;
import com.lanvinix.wallet.domain.IssueCommentRequestBean;
import com.lanvinix.wallet.domain.LikeRequestBean;
import com.lanvinix.wallet.domain.RewardResultBean;
import com.lanvinix.wallet.event.CommentUpdateEvent;
import com.lanvinix.wallet.event.LikeEvent;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.game.adapter.IssueCommentAdapter;
import com.lanvinix.wallet.game.domain.IssueDetailResultBean;
import com.lanvinix.wallet.game.model.Comment;
import com.lanvinix.wallet.game.model.GameSubject;
import com.lanvinix.wallet.listener.LoadStateListener;
import com.lanvinix.wallet.log.Logger;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.ui.TranslucentActionBar;
import com.lanvinix.wallet.ui.dialog.CommentInputDialog;
import com.lanvinix.wallet.redpacket.dialog.SharePlatformDialog;
import com.lanvinix.wallet.ui.dialog.SweetDialog;
import com.lanvinix.wallet.util.ClickUtils;
import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.ImagePathResolver;
import com.lanvinix.wallet.util.ShareHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ButtonClickListener, whose click requests reward action 7, and LoadStateListener,
 * whose start and complete callbacks open the share dialog and finish the activity; the activity
 * itself is passed as the listener argument of actionBar.setData.
 */
public class GameSubjectCommentActivity extends BaseActivity implements ButtonClickListener, LoadStateListener {
    @BindView(R.id.actionbar)
    TranslucentActionBar actionBar;
    /**
     * These three views live in the header inflated in initViews, not in the activity layout, so
     * ButterKnife does not bind them.
     */
    ImageView coverImage;
    TextView commentNumView;
    TextView titleView;
    /**
     * Dialog handed over by CommentInputDialog's onSubmit; submitComment dismisses it only after
     * the server accepts the comment.
     */
    Dialog commentDialog;
    @BindView(R.id.iv_comment)
    ImageView iv_comment;
    GameSubject subject;
    IssueCommentAdapter commentAdapter;
    /**
     * Count from the launching intent, shown in the header until refreshCommentCount replaces the
     * text with the server's count.
     */
    int commentNum;
    CommentInputDialog commentInputDialog;
    /**
     * Link passed to ShareHelper when sharing; it comes from the intent and is null if the extra
     * was absent.
     */
    String shareUrl;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tv_no_comment)
    TextView tv_no_comment;
    private String pendingText;
    boolean isPaused = false;


    /**
     * Page most recently requested, starting at 1. Refresh, comment-update events and a posted
     * comment set it to 1, load-more increases it, and a failed later page decreases it again. The
     * load callbacks read it to choose between replacing and appending.
     */
    int pageIndex = 1;

    /**
     * Only compared with the size of a returned page: fewer items than this marks the last page.
     * The value is not sent with the request.
     */
    int pageSize = 10;

    /**
     * Initial backing list given to the adapter; setNewData gives the adapter a different list, so
     * later code reads commentAdapter.getData() instead of this field.
     */
    private List<Comment> comments = new ArrayList<>();
    /**
     * Scroll distances in dp at which the action bar fade starts and ends; see alphaForScroll.
     */
    private final int startAlphaDp = 20;
    private final int endAlphaDp = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_subject_comment);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onCommentUpdate and onLikeUpdate
        // receive events only while the activity exists.
        EventBus.getDefault().register(this);

        // Keys must match those written by start(). subject is required, because its issue id,
        // title and picture are read unconditionally below.
        subject = (GameSubject) getIntent().getSerializableExtra("extra_subject");
        commentNum = getIntent().getIntExtra("extra_subject_comment_num", 0);
        shareUrl = getIntent().getStringExtra("extra_subject_share_url");
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down restarts at page 1, so the callback replaces the list rather than
                // appending to it.
                pageIndex = 1;
                loadComments("" + subject.getIssue_id(), pageIndex);
            }
        });// 刷新回调
        smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request and rolled back on failure, so the next
                // load-more asks for the page after the last one loaded.
                pageIndex++;
                loadComments("" + subject.getIssue_id(), pageIndex);
            }
        });// 加载更多回调


        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll event recomputes the background alpha from the estimated offset, so
                // the bar is transparent near the top and fully colored past endAlphaDp.
                int scrollY = getScrollOffset();
                int alpha = alphaForScroll(scrollY);
                int height = actionBar.getHeight();
                actionBar.setBackgroundColor(ColorUtils.setAlphaComponent(getResources().getColor(R.color.blue), alpha));
                // The title shows only once alpha passes 160 of 255, when the background is mostly
                // opaque.
                actionBar.titleView.setVisibility(alpha > 160 ? View.VISIBLE : View.GONE);
            }
        });


        initViews();

        setupActionBar();
    }

    /**
     * Estimates how far the list has scrolled by assuming every row above the first visible one
     * has that row's height. Example: first visible position 2, height 300 px, top -50 gives 2*300
     * - (-50) = 650. Position 0 is the header, so near the top this is how far the header has
     * moved up. A visible child is required, since the found view is used directly.
     */
    public int getScrollOffset() {

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int i = layoutManager.findFirstVisibleItemPosition();
        View v = layoutManager.findViewByPosition(i);
        return i * v.getHeight() - v.getTop();

    }

    @Override
    protected void setStatusBar() {
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        isPaused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop");
        isPaused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private void setupActionBar() {
        actionBar = findViewById(R.id.actionbar);
        // Back and share icons with this activity as the listener argument. The bar starts fully
        // blue here, and onScrolled replaces the color on the first scroll.
        actionBar.setData(subject.getTitle(),
                R.mipmap.back_normal, null,
                R.mipmap.share, null, this);
        actionBar.setNeedTranslucent();

        actionBar.setStatusBarHeight(getStatusBarHeight());
        actionBar.setBackgroundColor(getResources().getColor(R.color.blue));
        actionBar.setTitle(subject.getTitle());
    }


    private void initViews() {

        // The input dialog is created once and kept, so the same instance receives the picked
        // image path in onActivityResult; onCancel and a successful post clear it with reset().
        iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commentInputDialog == null)
                    commentInputDialog = new CommentInputDialog();
                commentInputDialog.show(GameSubjectCommentActivity.this, 1, new CommentInputDialog.CommentInputCallback() {
                    @Override
                    public void onSubmit(Dialog dialog, StarBar starBar, EditText et_title, EditText editText) {
                        commentDialog = dialog;
                        // The text is read from the dialog instance rather than the EditText
                        // passed in. The dialog is stored so submitComment can close it after the
                        // server accepts the comment.
                        submitComment(commentInputDialog.getInputText());
                    }

                    @Override
                    public void onPickImage() {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        // Request code 2 is matched in onActivityResult, which hands the chosen
                        // image's file path back to the dialog.
                        startActivityForResult(intent, 2);
                    }

                    @Override
                    public void onCancel() {
                        commentInputDialog.reset();
                    }
                });
            }
        });
        // Inflated with no parent and added as the adapter header, so it takes adapter position 0
        // and each comment sits one position later in the RecyclerView.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_game_subject_comment, null);
        coverImage = header.findViewById(R.id.iv_game_cover);
        commentNumView = header.findViewById(R.id.tv_comment_num);
        titleView = header.findViewById(R.id.tv_issue_title);

        Glide.with(this)
                .load(subject.getPic())
                .into(coverImage);
        commentNumView.setText(String.format("(共%d评论)", commentNum));
        titleView.setText(subject.getTitle());
        recyclerView.addItemDecoration(new SwipeDividerDecoration(this, 1, 10, getResources().getColor(R.color.black_50)));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        commentAdapter = new IssueCommentAdapter(this, comments);
        recyclerView.setAdapter(commentAdapter);

        commentAdapter.addHeaderView(header);


        tv_no_comment.setText("暂无评论");
        // The empty view starts visible; each load's onFinish hides it once the adapter holds
        // comments.
        emptyView.setVisibility(View.VISIBLE);


        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                // Returns when ClickUtils.isNotFastClick reports false, dropping rapid repeated
                // taps.
                if (!ClickUtils.isNotFastClick()) {
                    return;
                }
                Comment comment = (Comment) adapter.getData().get(position);
                // Captured before updateLikeView flips is_support, so the animation check uses the
                // state before the tap; sendLikeRequest receives the same value and restores it on
                // failure.
                final int isLike = comment.getIs_support();
                sendLikeRequest(position, Integer.parseInt(comment.getId()), comment.getIs_support());
                updateLikeView(comment.getIs_support(), position);
                if (isLike == 0) {// 点赞时播放动画
                    AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(GameSubjectCommentActivity.this, R.anim.like_show);

                    LayoutInflater inflater = LayoutInflater.from(GameSubjectCommentActivity.this);
                    // The clicked child must be a RelativeLayout; a heart image is added inside it
                    // for the animation and removed again in onAnimationEnd.
                    RelativeLayout parent = (RelativeLayout) view;
                    final ImageView like = (ImageView) inflater.inflate(R.layout.layout_like, parent, false);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) like.getLayoutParams();
                    params.leftMargin = DensityUtils.dp2px(GameSubjectCommentActivity.this, 10.0F);

                    parent.addView(like);
                    like.startAnimation(animationSet);
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ((RelativeLayout) view).removeView(like);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            }
        });
    }


    /**
     * Builds the intent with the extras onCreate reads. NEW_TASK allows starting from a
     * non-Activity context, and SINGLE_TOP reuses an instance already on top of the task.
     */
    public static void start(Context context, GameSubject subject, int commentNum, String shareUrl) {
        Intent intent = new Intent(context, GameSubjectCommentActivity.class);
        intent.putExtra("extra_subject", subject);
        intent.putExtra("extra_subject_comment_num", commentNum);
        intent.putExtra("extra_subject_share_url", shareUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Maps a scroll offset y in px to an alpha from 0 to 255 that rises linearly between
     * startAlphaDp and endAlphaDp. Example at density 2: the bounds are 40 and 200 px; y = 120
     * gives (80/160)*255 = 127, y ≤ 40 gives 0 and y ≥ 200 gives 255.
     */
    private int alphaForScroll(float y) {
        float maxDistance = DensityUtils.dp2px(this, startAlphaDp);
        float endPos = DensityUtils.dp2px(this, endAlphaDp);
        if (maxDistance != 0) {
            if (y <= maxDistance) {
                return 0;
            } else if (y >= endPos) {
                return 255;
            } else {
                return (int) ((y - maxDistance) / (endPos - maxDistance) * 255);
            }
        } else {
            if (y >= endPos) {
                return 255;
            } else {
                return (int) ((endPos - y) / endPos * 255);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK first so its share callbacks can complete,
        // then the image requests are handled.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (RESULT_OK == resultCode) {
                    // Resolves the gallery's content URI to a file path for the dialog; nothing
                    // happens if the dialog was never created.
                    Uri originalUri = data.getData();
                    if (originalUri != null) {
                        String path = ImagePathResolver.getPath(mContext, originalUri);
                        if (commentInputDialog != null) {
                            commentInputDialog.setImagePath(path);
                        }
                    }
                }
                break;
            case 3:
                // Request code 3 uses the returned URI's path as is, without resolving it.
                if (RESULT_OK == resultCode) {
                    Uri resultUri = data.getData();
                    if (resultUri != null) {
                        if (commentInputDialog != null) {
                            commentInputDialog.setImagePath(resultUri.getPath());
                        }
                    }
                }
                break;
        }
    }

    private void showShareDialog() {
        // On a platform choice the subject's title and content and shareUrl are shared. Only a
        // successful result triggers reward action 6; errors and cancels do nothing.
        new SharePlatformDialog().show(this, subject.getShare(), new SharePlatformDialog.SharePlatformListener() {
            @Override
            public void onPlatformSelected(SHARE_MEDIA platform) {
                String title = subject.getTitle();
                String url = shareUrl;
                String desc = subject.getContent();
                ShareHelper.share(mContext, platform, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        sendActionReward(6, "");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }, url, title, desc, null);
            }

            @Override
            public void onClose() {

            }
        });
    }

    /**
     * Set while a comment request is in flight and cleared in onFinish.
     */
    boolean isLoading = false;

    /**
     * id is parsed as an int, so it must be numeric. The pageIndex parameter shadows the field: it
     * is sent as the page and matched in onFailure's rollback, while onDataSuccess checks the
     * field.
     */
    public void loadComments(String id, final int pageIndex) {
        isLoading = true;
        IssueCommentListRequestBean requestBean = new IssueCommentListRequestBean();
        requestBean.setIssue_id(Integer.parseInt(id));
        requestBean.setPage(pageIndex);
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        ApiCallback<List<Comment>> callback = new ApiCallback<List<Comment>>(this, request.getToken()) {
            @Override
            public void onDataSuccess(List<Comment> data) {
                // The list is copied through a JSON round trip into new Comment objects before it
                // reaches the adapter.
                if (data != null && data.size() > 0) {
                    Gson gson = new Gson();
                    List<Comment> comments = gson.fromJson(gson.toJson(data), new TypeToken<List<Comment>>() {
                    }.getType());
                    // Page 1 replaces the data and re-enables load-more; later pages append and,
                    // when fewer than pageSize items arrive, mark the end. Example: page 3 returns
                    // 4 items, 4 < 10, so load-more stops.
                    if (GameSubjectCommentActivity.this.pageIndex == 1) {
                        commentAdapter.setNewData(comments);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.setNoMoreData(false);
                    } else {
                        commentAdapter.addData(comments);
                        smartRefreshLayout.finishLoadMore();
                        if (comments.size() < pageSize) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // A null or empty page ends both refresh and load-more and disables further
                    // loading; on page 1 it also clears the list so no earlier comments remain.
                    if (GameSubjectCommentActivity.this.pageIndex == 1) {
                        commentAdapter.setNewData(new ArrayList<Comment>());
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isLoading = false;
                // The empty view shows only when the adapter holds no comments.
                if (commentAdapter.getData() == null || commentAdapter.getData().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String status, String msg) {
                smartRefreshLayout.finishRefresh();
                // A failed later page undoes onLoadMore's increment, but only if no newer request
                // has changed pageIndex meanwhile. Example: page 3 fails while pageIndex is still
                // 3, so it returns to 2 and the next load-more asks for 3 again.
                if (pageIndex > 1) {
                    smartRefreshLayout.finishLoadMore();
                    if (GameSubjectCommentActivity.this.pageIndex == pageIndex) {
                        GameSubjectCommentActivity.this.pageIndex--;
                    }
                }
            }


        };
        // No toast and no loading indicator for list loads.
        callback.setShowToast(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getIssueCommentListUrl(), request.getParams(), callback);
    }

    /**
     * row is the comment id sent as the liked row; isLike is the state before the tap. The bean
     * carries no like state, so like and unlike use the same request.
     */
    private void sendLikeRequest(final int position, final int row, final int isLike) {
        LikeRequestBean bean = new LikeRequestBean();
        bean.setAppname("Issue");
        bean.setTable("local_comment");
        bean.setRow(row);
        bean.setJump("");

        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<RewardResultBean> callback = new ApiCallback<RewardResultBean>(this, request.getToken()) {
            @Override
            public void onDataSuccess(RewardResultBean result) {
                if (result != null) {
                    new SweetDialog().showSweets(GameSubjectCommentActivity.this, "点赞成功", "", result.getAmount(), result.getSymbol(), null);
                }
            }

            @Override
            public void onFailure(String status, String msg) {
                ToastUtils.show(GameSubjectCommentActivity.this, msg);
                // Failure reverts the optimistic update: it finds the comment by id and, if its
                // state no longer equals the pre-tap value, restores it and undoes the count
                // change. Example: count 5, not liked; the tap shows 6 and liked; failure with
                // isLike 0 sets it back to not liked and 6 - 1 = 5.
                for (int i = 0; i < commentAdapter.getData().size(); i++) {
                    Comment comment = (Comment) commentAdapter.getData().get(i);
                    if (comment.getId().equals(String.valueOf(row)) && comment.getIs_support() != isLike) {
                        comment.setIs_support(isLike);
                        int text = Integer.parseInt(comment.getParse());
                        comment.setParse(String.valueOf(isLike == 1 ? text + 1 : text - 1));
                        commentAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

        };
        callback.setShowToast(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getLikeUrl(), request.getParams(), callback);
    }

    /**
     * Flips one row at once; isLike is the state before the tap. The holder is looked up at
     * position + 1 because the header takes adapter position 0, while position indexes the data
     * list. The row must be attached, since the holder is used directly. Both the views and the
     * Comment are updated, so later rebinds show the same state.
     */
    private void updateLikeView(final int isLike, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position + 1);
        TextView textView = viewHolder.getView(R.id.tv_like);
        ImageView like = viewHolder.getView(R.id.iv_like);
        if (isLike == 0) {
            like.setImageResource(R.mipmap.favorite_selected);
            textView.setTextColor(getResources().getColor(R.color.text_blue));
        } else {
            like.setImageResource(R.mipmap.favorite_unselect);
            textView.setTextColor(getResources().getColor(R.color.text_lowgray));
        }
        // parse holds the like count as a decimal string; a tap adds one when not liked and
        // subtracts one otherwise.
        int text = Integer.parseInt(((Comment) commentAdapter.getData().get(position)).getParse());
        textView.setText(String.valueOf(isLike == 0 ? text + 1 : text - 1));
        ((Comment) commentAdapter.getData().get(position)).setParse(String.valueOf(isLike == 0 ? text + 1 : text - 1));
        ((Comment) commentAdapter.getData().get(position)).setIs_support(isLike == 0 ? 1 : 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentUpdate(CommentUpdateEvent event) {
        // Only type 1 reloads from page 1; other types are ignored here.
        if (event.getType() == 1) {
            pageIndex = 1;
            loadComments("" + subject.getIssue_id(), pageIndex);
        }
    }

    /**
     * 评论回复点赞状态更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeUpdate(LikeEvent event) {
        if (commentAdapter.getData() == null) {
            return;
        }
        // Matches the event id as a string, ignoring case, and changes a comment only when its
        // state differs, so a repeated event is not counted twice. Example: a like event for an
        // unliked comment with count 5 makes it liked with 6.
        for (int i = 0; i < commentAdapter.getData().size(); i++) {
            Comment comment = (Comment) commentAdapter.getData().get(i);
            if (comment.getId().equalsIgnoreCase(event.getId() + "")) {
                if (comment.getIs_support() != event.isLike()) {
                    comment.setIs_support(event.isLike());
                    int text = Integer.parseInt(comment.getParse());
                    comment.setParse(String.valueOf(event.isLike() == 1 ? text + 1 : text - 1));
                    commentAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    /**
     * action_object must parse as an int when it is non-empty. When it is empty, it is left unset.
     * Action 6 comes from sharing and action 7 from onButtonClick.
     */
    private void sendActionReward(final int action, String action_object) {
        ActionRewardRequestBean requestBean = new ActionRewardRequestBean();
        requestBean.setAction(action);
        if (!TextUtils.isEmpty(action_object)) {
            requestBean.setAction_object(Integer.parseInt(action_object));
        }
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        ApiCallback<RewardResultBean> callback = new ApiCallback<RewardResultBean>(mContext, request.getToken()) {
            @Override
            public void onDataSuccess(RewardResultBean result) {
                // No dialog for action 1 or a null result; the title comes from
                // ClickUtils.getActionName for the action code. Failures are silent.
                if (result != null && action != 1) {
                    String title = ClickUtils.getActionName(action);
                    new SweetDialog().showSweets(mContext, title, "", result.getAmount(), result.getSymbol(), null);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onFailure(String status, String msg) {
            }


        };
        callback.setShowToast(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getActionRewardUrl(), request.getParams(), callback);
    }


    @Override
    public void onButtonClick(String commentId) {
        sendActionReward(7, commentId);
    }

    private void submitComment(String content) {
        IssueCommentRequestBean requestBean = new IssueCommentRequestBean();
        requestBean.setIssue_id("" + subject.getIssue_id());
        requestBean.setContent(content);
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        ApiCallback<RewardResultBean> callback = new ApiCallback<RewardResultBean>(GameSubjectCommentActivity.this, request.getToken()) {
            @Override
            public void onDataSuccess(RewardResultBean result) {
                // After the server accepts, the list restarts at page 1, the header count is
                // refetched, and the list scrolls to position 1, the first comment just below the
                // header.
                pageIndex = 1;
                refreshCommentCount();
                loadComments("" + subject.getIssue_id(), pageIndex);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(1, 0);
                if (result != null) {
                    new SweetDialog().showSweets(GameSubjectCommentActivity.this, "评论成功", "", result.getAmount(), result.getSymbol(), null);
                } else {
                    ToastUtils.show(GameSubjectCommentActivity.this, "评论成功");
                }
                // The dialog closes and clears only on success, so after a failure the text
                // remains for another try.
                if (commentDialog != null) {
                    commentDialog.dismiss();
                    commentInputDialog.reset();
                }
            }

            @Override
            public void onFailure(String status, String msg) {
                ToastUtils.show(GameSubjectCommentActivity.this, msg);
            }

        };
        // Unlike the list and like requests, this one shows a loading indicator and toasts.
        callback.setShowToast(true);
        callback.setLoadingCancel(false);
        callback.setShowLoading(true);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getIssueCommentUrl(), request.getParams(), callback);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onLoadComplete() {
        finish();
    }

    @Override
    public void onLoadStart() {
        showShareDialog();
    }

    @Override
    public void onLoadFailed() {
    }

    /**
     * Replaces the header count with the count from the issue detail. A null result leaves the
     * text as it was.
     */
    public void refreshCommentCount() {
        IssueRepository.getIssueDetail(this, subject.getIssue_id(), new IssueRepository.IssueCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(IssueDetailResultBean data) {
                if (data != null) {
                    Logger.info(TAG, data.toString());
                    // The header text now shows the server's count instead of the count from the
                    // intent.
                    commentNumView.setText(String.format("(共%d评论)", data.getComment_num()));
                }
            }

            @Override
            public void onFailure(String status, String message) {

            }
        });
    }
}
