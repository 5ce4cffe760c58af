/*
 * Shows an article's header and its paged comments in one RecyclerView, and ties reading to the
 * browse-reward countdown. onCreate wires the adapter, header and listeners, registers with
 * ProgressTimer, and calls loadDetail. A successful detail load fills the header, resets page to 1
 * and reloads the comments, so the comments always follow a fresh detail. request() supplies the
 * type and id shared by the detail, comment and posting calls. A picked picture waits in
 * commentImage until a comment is submitted; when the countdown is used up, the browse reward is
 * requested.
 */
package com.lanvinix.wallet.find.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.adapter.CircleItemCallbacks;
import com.lanvinix.wallet.circle.user.KOLActivitiy;
import com.lanvinix.wallet.circle.view.StarBar;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.domain.ActionRewardRequestBean;
import com.lanvinix.wallet.domain.ArticleCommentListResultBean;
import com.lanvinix.wallet.domain.ArticleDetailResultBean;
import com.lanvinix.wallet.domain.ArticleRequestBean;
import com.lanvinix.wallet.domain.ArticleResultBean;
import com.lanvinix.wallet.domain.PostImage;
import com.lanvinix.wallet.domain.RewardResultBean;
import com.lanvinix.wallet.find.adapter.ArticleCommentListAdapter;
import com.lanvinix.wallet.listener.CountdownListener;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.model.Image;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.redpacket.dialog.SharePlatformDialog;
import com.lanvinix.wallet.ui.browse.BrowseProgressView;
import com.lanvinix.wallet.ui.browse.ProgressTimer;
import com.lanvinix.wallet.ui.dialog.CommentInputDialog;
import com.lanvinix.wallet.util.AnimationHelper;
import com.lanvinix.wallet.util.ApiClient;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.ShareHelper;
import com.lanvinix.wallet.util.UserPrefs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An article in full under its author, with its comments: like a comment, write one (with a picture), follow the
 * author, share it. While it is read the browse countdown runs and, once done, earns the browse reward.
 * circle.ArticleDetailsActivity shows a circle post the same way (type 2).
 */
public class ArticleDetailActivity extends BaseActivity implements CountdownListener {
    /**
     * A comment page with fewer rows than this is treated as the last one and turns load-more off.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Matches the picker's result in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.iv_right)
    public ImageView iv_right;
    @BindView(R.id.iv_comment)
    public ImageView iv_comment;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.in_no_network)
    public View in_no_network;
    @BindView(R.id.btn_retry)
    public Button btn_retry;
    @BindView(R.id.rl_left)
    public RelativeLayout rl_left;
    @BindView(R.id.rl_browse)
    public BrowseProgressView rl_browse;
    @BindView(R.id.in_loading)
    public View in_loading;
    @BindView(R.id.iv_loading)
    public ImageView iv_loading;

    /** 1 an article, 2 a circle post. */
    protected int type = 1;
    /**
     * The id comes from the "id" extra and is 0 when that extra is missing. It is used in every
     * request, in the share URL and as the reward's action object.
     */
    protected int id;
    /**
     * detail stays null until the first successful load, which is why the share click checks it.
     */
    protected ArticleDetailResultBean detail;
    /**
     * header is inflated once and kept as the adapter's header view; bindDetail refills it on
     * every load.
     */
    private View header;
    private ArticleCommentListAdapter adapter;
    /**
     * The adapter is given this same list, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private final List<ArticleCommentListResultBean> comments = new ArrayList<>();
    /**
     * Pages start at 1. A successful detail load resets page to 1, load-more increments it before
     * the request, and a failed load steps it back.
     */
    private int page = 1;
    /**
     * One dialog instance is reused for every comment and reset after a successful send.
     */
    private final CommentInputDialog commentDialog = new CommentInputDialog();
    /**
     * commentImage is the local path of the picked picture, or null when there is none. It is set
     * by onActivityResult and cleared on cancel and after a sent comment.
     */
    private String commentImage;

    /**
     * Only the news id goes into the extras, so a screen opened this way keeps the default type 1.
     */
    public static void start(Context context, ArticleResultBean article) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("id", article.getNews_id());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("id", 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ArticleCommentListAdapter(this, comments);
        // Passing the parent with attach false gives the header RecyclerView layout params without
        // adding it yet; the adapter then shows it above the comments.
        header = LayoutInflater.from(this).inflate(R.layout.item_article_head, recyclerView, false);
        adapter.addHeaderView(header);
        recyclerView.setAdapter(adapter);
        // reading on (scrolling) runs the browse countdown again
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                rl_browse.restartAwardTask();
            }
        });
        // The rl_like child likes the comment; a click on any other child opens that commenter's
        // profile.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                if (view.getId() == R.id.rl_like) {
                    like(position);
                } else {
                    KOLActivitiy.start(ArticleDetailActivity.this, comments.get(position).getUser().getUid());
                }
            }
        });
        // Pulling to refresh reloads the detail, and a successful detail load reloads comment page
        // 1 in turn.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadDetail();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // page is advanced before the request; loadComments's failure path steps it back,
                // so a retry asks for the same page.
                page++;
                loadComments();
            }
        });
        // One listener serves four views. The last branch can only be iv_right and shares only
        // after detail has loaded; for example, type 1 and id 42 give serverUrl +
        // "page/article_1_42".
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == rl_left) {
                    finish();
                } else if (v == btn_retry) {
                    loadDetail();
                } else if (v == iv_comment) {
                    showCommentDialog();
                } else if (detail != null) {
                    share(ArticleDetailActivity.this, AppConfig.serverUrl + "page/article_" + type + "_" + id, detail.getTitle());
                }
            }
        };
        rl_left.setOnClickListener(clicks);
        btn_retry.setOnClickListener(clicks);
        iv_comment.setOnClickListener(clicks);
        iv_right.setOnClickListener(clicks);
        // Registering here makes this activity receive ProgressTimer's onTick, onProgress and
        // onFinish calls.
        ProgressTimer.getInstance(this).setListener(this);
        loadDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // These calls are paired with resetAwardTask and hide in onStop, so the countdown is tied
        // to the screen being in front.
        rl_browse.startAwardTask();
        rl_browse.restartAwardTask();
    }

    @Override
    public void onStop() {
        super.onStop();
        rl_browse.resetAwardTask();
        rl_browse.hide();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the browse view before normal dispatch, and super's result is
        // returned unchanged, so the screen's own views still get the touch.
        rl_browse.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** A link to the page on the chosen platform. */
    public static void share(final Activity activity, final String url, final String title) {
        // share is static so other screens can call it with their own URL and title. Closing the
        // dialog does nothing.
        new SharePlatformDialog().show(activity, null, new SharePlatformDialog.SharePlatformListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onPlatformSelected(SHARE_MEDIA platform) {
                ShareHelper.share(activity, platform, null, url, title, "", null);
            }
        });
    }

    /**
     * A new request is built on each call, so the page, content or picture set by one caller never
     * carries over into another request. Subclasses can override it.
     */
    protected ArticleRequestBean request() {
        ArticleRequestBean request = new ArticleRequestBean();
        request.setType(type);
        request.setId(id);
        return request;
    }

    public void loadDetail() {
        // The overlay is shown here and hidden in onComplete, which runs after both success and
        // failure and also ends the pull-to-refresh.
        in_loading.setVisibility(View.VISIBLE);
        iv_loading.startAnimation(AnimationHelper.getLoadingAnimation());
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request()));
        ApiCallback<ArticleDetailResultBean> callback = new ApiCallback<ArticleDetailResultBean>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(ArticleDetailResultBean result) {
                in_no_network.setVisibility(View.GONE);
                detail = result;
                bindDetail(result);
                // Resetting page before loadComments makes the comment list be replaced rather
                // than extended.
                page = 1;
                loadComments();
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure the no-network view with its retry button appears; whatever was
                // already bound stays behind it.
                in_no_network.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
                in_loading.setVisibility(View.GONE);
                iv_loading.clearAnimation();
                refreshLayout.finishRefresh();
            }
        };
        // The built-in loading is turned off because this screen shows its own in_loading overlay.
        callback.setShowLoading(false);
        RxVolley.post(ApiUrls.getArticleDetailUrl(), signedRequest.getParams(), callback);
    }

    protected void bindDetail(final ArticleDetailResultBean detail) {
        tv_title.setText(detail.getTitle());
        ((TextView) header.findViewById(R.id.tv_head_title)).setText(detail.getTitle());
        ((TextView) header.findViewById(R.id.tv_name)).setText(detail.getKol().getNickname());
        ((TextView) header.findViewById(R.id.tv_time)).setText(detail.getDate());
        ((TextView) header.findViewById(R.id.tv_content)).setText(detail.getContent());
        ((TextView) header.findViewById(R.id.tv_comment_num)).setText("评论(" + detail.getComment() + ")");
        // The avatar opens the author's profile page.
        ImageView avatar = header.findViewById(R.id.iv_avatar);
        GlideHelper.withContext(this).load(detail.getKol().getCover_pic()).placeholder(R.mipmap.default_avatar).into(avatar);
        GlideHelper.withContext(this).load(detail.getKol().getLevel_pic()).into((ImageView) header.findViewById(R.id.iv_grade));
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KOLActivitiy.start(ArticleDetailActivity.this, detail.getKol().getId());
            }
        });
        final CheckBox follow = header.findViewById(R.id.cb_follow);
        // isfollow 1 means the user already follows the author.
        follow.setChecked(detail.getKol().getIsfollow() == 1);
        // The follow button is hidden when the author's id, as text, equals the stored user id, so
        // users cannot follow themselves.
        follow.setVisibility(String.valueOf(detail.getKol().getId()).equals(UserPrefs.getUserId()) ? View.GONE : View.VISIBLE);
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox has already toggled when onClick runs, so isChecked is the newly
                // wanted state; the box is passed along as well.
                CircleItemCallbacks.follow(ArticleDetailActivity.this, detail.getKol().getId(), follow.isChecked(), follow);
            }
        });
        LinearLayout pics = header.findViewById(R.id.ll_pics);
        // Old pictures are cleared first so that a reload does not add them a second time.
        pics.removeAllViews();
        if (detail.getPics() != null) {
            for (String url : detail.getPics()) {
                ImageView image = new ImageView(this);
                // adjustViewBounds lets each picture keep its aspect ratio inside the vertical
                // strip.
                image.setAdjustViewBounds(true);
                pics.addView(image);
                GlideHelper.withContext(this).load(url).placeholder(R.mipmap.default_image_2).into(image);
            }
        }
    }

    private void loadComments() {
        ArticleRequestBean request = request();
        request.setPage(page);
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
        ApiCallback<List<ArticleCommentListResultBean>> callback = new ApiCallback<List<ArticleCommentListResultBean>>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(List<ArticleCommentListResultBean> list) {
                // Page 1 replaces the list and turns load-more back on in case an earlier last
                // page turned it off.
                if (page == 1) {
                    comments.clear();
                    refreshLayout.setNoMoreData(false);
                }
                if (list != null) {
                    comments.addAll(list);
                }
                adapter.notifyDataSetChanged();
                // For example, a page of 7 comments (fewer than 10) ends loading. A page of
                // exactly 10 keeps load-more on, even if the next page comes back empty.
                if (list == null || list.size() < PAGE_SIZE) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // The page that failed is given back so the next load-more asks for it again; page
                // 1 is never decremented.
                if (page > 1) {
                    page--;
                }
                // The load-more spinner is ended on failure too.
                refreshLayout.finishLoadMore();
            }
        };
        callback.setShowLoading(false);
        RxVolley.post(ApiUrls.getCommentListUrl(), signedRequest.getParams(), callback);
    }

    /** Likes the comment, or takes the like back; the row shows the server's count. */
    private void like(final int position) {
        ArticleRequestBean request = new ArticleRequestBean();
        // The like request carries only the comment's id.
        request.setId(comments.get(position).getId());
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
        ApiCallback<ArticleCommentListResultBean> callback = new ApiCallback<ArticleCommentListResultBean>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(ArticleCommentListResultBean comment) {
                // The server's copy of the comment replaces the row, so the count and liked state
                // shown come from the server.
                comments.set(position, comment);
                adapter.notifyDataSetChanged();
            }
        };
        callback.setShowLoading(false);
        RxVolley.post(ApiUrls.getCommentLikeUrl(), signedRequest.getParams(), callback);
    }

    private void showCommentDialog() {
        commentDialog.show(this, 0, new CommentInputDialog.CommentInputCallback() {
            @Override
            public void onSubmit(Dialog dialog, StarBar starBar, EditText contentEdit, EditText titleEdit) {
                // The text is trimmed, so a comment of blanks only is refused with a toast.
                String text = contentEdit.getText().toString().trim();
                if (text.isEmpty()) {
                    ToastUtils.show(ArticleDetailActivity.this, "请输入评论内容");
                } else if (commentImage == null) {
                    sendComment(dialog, text, null);
                } else {
                    uploadThenSend(dialog, text);
                }
            }

            @Override
            public void onPickImage() {
                Intent intent = new Intent(ArticleDetailActivity.this, SelectImageActivity.class);
                // The picker is limited to a single picture.
                intent.putExtra("extra_image_number", 1);
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }

            @Override
            public void onCancel() {
                // Cancelling drops the picked picture from both the field and the dialog.
                commentImage = null;
                commentDialog.clearImage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's RESULT_SELECTED is handled; any other result leaves the current
        // picture as it is.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == SelectImageActivity.RESULT_SELECTED) {
            List<Image> images = (List<Image>) data.getSerializableExtra("select_photo_list");
            // The first chosen picture is used, and an empty selection means no picture.
            commentImage = images.isEmpty() ? null : images.get(0).getPath();
            commentDialog.setImagePath(commentImage);
        }
    }

    /** The comment's picture goes up first; the comment then names its URL. */
    private void uploadThenSend(final Dialog dialog, final String text) {
        // The shared signed parameters get type 3 and the file under "portrait[]".
        HttpParams params = SignedRequest.createCommonParams(this);
        params.put("type", 3);
        params.put("portrait[]", new File(commentImage));
        new ApiClient().post(ApiUrls.getUploadImageUrl(), params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                PostImage postImage = new Gson().fromJson(t, PostImage.class);
                // The code is compared as the string "200". On success the first entry in data
                // becomes the comment's picture.
                if ("200".equals(postImage.getCode()) && postImage.getData() != null) {
                    sendComment(dialog, text, postImage.getData()[0]);
                } else {
                    ToastUtils.show(ArticleDetailActivity.this, "图片上传失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, String completionInfo) {
                ToastUtils.show(ArticleDetailActivity.this, "图片上传失败");
            }
        });
    }

    private void sendComment(final Dialog dialog, String text, String pic) {
        ArticleRequestBean request = request();
        request.setContent(text);
        request.setPic(pic);
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
        ApiCallback<ArticleCommentListResultBean> callback = new ApiCallback<ArticleCommentListResultBean>(this, signedRequest.getToken()) {
            // After a sent comment the dialog and picture are cleared, and loadDetail refreshes
            // the comment count and reloads page 1 of the comments.
            @Override
            public void onSuccess(ArticleCommentListResultBean comment) {
                ToastUtils.show(ArticleDetailActivity.this, "评论成功");
                dialog.dismiss();
                commentDialog.reset();
                commentImage = null;
                loadDetail();
            }
        };
        // Unlike the other calls here, this one leaves ApiCallback's loading indicator at its
        // default.
        RxVolley.post(ApiUrls.getCommentUrl(), signedRequest.getParams(), callback);
    }

    private void sendBrowseReward() {
        ActionRewardRequestBean request = new ActionRewardRequestBean();
        // Action 1 with this screen's id as its object is the browse reward request.
        request.setAction(1);
        request.setAction_object(id);
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
        ApiCallback<RewardResultBean> callback = new ApiCallback<RewardResultBean>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(RewardResultBean result) {
                // Any reward is shown as the amount earned, the progress is set back to 0 and the
                // animation is played.
                if (result != null) {
                    rl_browse.setSweetAward(result.getAmount());
                    rl_browse.setProcess(0);
                    rl_browse.startAnimationSequence();
                }
            }
        };
        callback.setShowLoading(false);
        // The reward is requested silently: no loading indicator and no error toast.
        callback.setShowErrorToast(false);
        RxVolley.post(ApiUrls.getActionRewardUrl(), signedRequest.getParams(), callback);
    }

    @Override
    public void onTick(long counter) {
        // Each tick's counter is passed to the progress view, cast to int.
        rl_browse.setProcess((int) counter);
    }

    /** A chunk of the countdown is used up: the timer stops, and once all of it is used the reward is asked. */
    @Override
    public void onProgress(long progress) {
        // The timer is stopped on each chunk. Only when its remaining progress is exactly 0 is the
        // reward requested.
        ProgressTimer.getInstance(this).stop();
        if (ProgressTimer.getInstance(this).getProgress() == 0L) {
            sendBrowseReward();
        }
    }

    /** A tap on the floating sweet: nothing more to open here. */
    @Override
    public void onFinish() {
    }
}
