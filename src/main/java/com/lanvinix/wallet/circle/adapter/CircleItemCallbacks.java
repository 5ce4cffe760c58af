package com.lanvinix.wallet.circle.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.circle.CircleEditActivity;
import com.lanvinix.wallet.circle.dialog.CircleDialogs;
import com.lanvinix.wallet.domain.CircleBean;
import com.lanvinix.wallet.domain.CircleRequestBean;
import com.lanvinix.wallet.domain.CircleTieZiListResponse;
import com.lanvinix.wallet.domain.RewardResultBean;
import com.lanvinix.wallet.event.FollowEvent;
import com.lanvinix.wallet.find.ui.popup.PublishPopupMenu;
import com.lanvinix.wallet.game.domain.FollowRequestBean;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.ui.dialog.SweetDialog;
import com.lanvinix.wallet.util.GsonUtils;
import com.welvivex.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * What a post row of a circle list reports (CircleItemListener), and the actions the circle screens take on a
 * post or its author: follow the author, and the post's menu (edit, delete).
 */
public class CircleItemCallbacks {

    public interface CircleItemListener {
        /** checked is the follow box's state after the tap. */
        void onFollowClick(boolean checked, CheckBox checkBox, int kolId, int position);

        void onMoreClick(ImageView more, int position, int isEdit, int isDelete, CircleTieZiListResponse post);

        void onItemClick(int position, CircleTieZiListResponse post);
    }

    /** Told the circle's new state once the user joined or left it. */
    public interface JoinListener {
        void onJoined(CircleBean circle);
    }

    /** Joins (join) or leaves the circle groupId; the listener hears the circle as it now stands. */
    public static void join(final Context context, int groupId, final boolean join, final JoinListener listener) {
        CircleRequestBean request = new CircleRequestBean();
        request.setGroup_id(groupId);
        request.setType(join ? 1 : 2);
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
        ApiCallback<CircleBean> callback = new ApiCallback<CircleBean>(context, signedRequest.getToken()) {
            @Override
            public void onSuccess(CircleBean circle) {
                ToastUtils.show(context, join ? "加入成功" : "已退出圈子");
                listener.onJoined(circle);
            }
        };
        callback.setShowLoading(false);
        RxVolley.post(ApiUrls.getJoinCircleUrl(), signedRequest.getParams(), callback);
    }

    /**
     * Follows (follow) or unfollows kolId. The box then shows the outcome (its earlier state if refused), every
     * screen hears a FollowEvent, and a first follow's reward is shown.
     */
    public static void follow(final Context context, final int kolId, final boolean follow, final CheckBox box) {
        FollowRequestBean request = new FollowRequestBean();
        request.setFollow_who(kolId);
        request.setType(follow ? 1 : 2);
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
        ApiCallback<RewardResultBean> callback = new ApiCallback<RewardResultBean>(context, signedRequest.getToken()) {
            @Override
            public void onSuccess(RewardResultBean reward) {
                box.setChecked(follow);
                EventBus.getDefault().post(new FollowEvent(kolId, follow));
                if (reward != null) {
                    new SweetDialog().showSweets(context, "关注成功", "", reward.getAmount(), reward.getSymbol(), null);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                box.setChecked(!follow);
            }
        };
        callback.setShowLoading(false);
        RxVolley.post(ApiUrls.getFollowUrl(), signedRequest.getParams(), callback);
    }

    /**
     * The post's menu under its more button: edit opens the edit screen; delete (shown when the post may be
     * deleted) asks the server, then runs onDeleted.
     */
    public static void showPostMenu(final Context context, View more, final CircleTieZiListResponse post, final Runnable onDeleted) {
        int[] location = new int[2];
        more.getLocationOnScreen(location);
        int x = location[0] + more.getWidth() - DensityUtils.dip2px(context, 100);
        PublishPopupMenu.show(context, post.getIs_delete(), more, x, new CircleDialogs.PopupActionListener() {
            @Override
            public void onShare(PopupWindow window) {
                window.dismiss();
            }

            @Override
            public void onEdit(PopupWindow window) {
                window.dismiss();
                CircleEditActivity.start(context, post.getGroup_id(), post);
            }

            @Override
            public void onDelete(PopupWindow window) {
                window.dismiss();
                CircleRequestBean request = new CircleRequestBean();
                request.setId(post.getPost_id());
                SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
                RxVolley.post(ApiUrls.getDeletePostUrl(), signedRequest.getParams(), new ApiCallback<Object>(context, signedRequest.getToken()) {
                    @Override
                    public void onSuccess(Object o) {
                        ToastUtils.show(context, "删除成功");
                        onDeleted.run();
                    }
                });
            }
        });
    }
}
