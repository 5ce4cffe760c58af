/*
 * Connects ProfileActivity to its layout. The constructor finds each required view under a root
 * view and stores eight of them in the activity's fields. It also gives seventeen clickable views
 * a debounced listener that forwards to the activity's onClick. References to those clickable
 * views are kept here so unbind can detach their listeners and then null every field it set. A
 * missing view or a view of the wrong type makes the constructor throw, with the quoted
 * description in the message, and a second unbind throws as well.
 */
package com.lanvinix.wallet.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivex.views.imageview.roundedimageview.RoundedImageView;
import com.lanvinix.wallet.R;

public class ProfileActivity_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind, which is how a repeated unbind is detected.
     */
    private ProfileActivity target;
    /**
     * These references exist only so unbind can remove each click listener; of these views, only
     * tv_name and tv_signature are also stored on the activity.
     */
    private View viewTvName;
    private View viewTvSignature;
    private View viewRlUserAvatar;
    private View viewFlReward;
    private View viewFlArticle;
    private View viewFlGames;
    private View viewFlWallet;
    private View viewFlCollect;
    private View viewFlLevel;
    private View viewFlComment;
    private View viewFlGameComment;
    private View viewLlWallet;
    private View viewLlFollow;
    private View viewLlFollowing;
    private View viewLlCard;
    private View viewFlGamebox;
    private View viewFlGameboxShare;

    /**
     * Uses the window's decor view as the root, so the search covers the whole activity layout.
     */
    @UiThread
    public ProfileActivity_ViewBinding(ProfileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        this.target = target;

        View view;
        // Display-only views are found and cast in one step and need no listener or extra
        // reference.
        target.iv_avater = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avater'", RoundedImageView.class);
        // tv_name is both a field and a click source, so it is found once, cast to TextView for
        // the field and then given a listener; the description names both uses for the error
        // message.
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'tv_name' and method 'onClick'");
        target.tv_name = Utils.castView(view, R.id.tv_name, "field 'tv_name'", TextView.class);
        viewTvName = view;
        // The debouncing listener drops a click that follows another debounced click too closely,
        // then calls doClick, which passes the view to target.onClick, where its id picks the
        // action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_signature, "field 'tv_signature' and method 'onClick'");
        target.tv_signature = Utils.castView(view, R.id.tv_signature, "field 'tv_signature'", TextView.class);
        viewTvSignature = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These five views are only displayed, so no click wiring follows them.
        target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
        target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
        target.tv_fans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tv_fans'", TextView.class);
        target.tv_acticle = Utils.findRequiredViewAsType(source, R.id.tv_acticle, "field 'tv_acticle'", TextView.class);
        target.iv_grade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'iv_grade'", ImageView.class);
        // From here on the views are click sources only: the description names just the method,
        // and no activity field is set.
        view = Utils.findRequiredView(source, R.id.rl_user_avatar, "method 'onClick'");
        viewRlUserAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_reward, "method 'onClick'");
        viewFlReward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_article, "method 'onClick'");
        viewFlArticle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_games, "method 'onClick'");
        viewFlGames = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_wallet, "method 'onClick'");
        viewFlWallet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_collect, "method 'onClick'");
        viewFlCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_level, "method 'onClick'");
        viewFlLevel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_comment, "method 'onClick'");
        viewFlComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_game_comment, "method 'onClick'");
        viewFlGameComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ll_wallet gets its own listener even though onClick sends it to the same wallet screen
        // as fl_wallet.
        view = Utils.findRequiredView(source, R.id.ll_wallet, "method 'onClick'");
        viewLlWallet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ll_follow and ll_following forward their own ids, which onClick maps to different follow
        // list types.
        view = Utils.findRequiredView(source, R.id.ll_follow, "method 'onClick'");
        viewLlFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_following, "method 'onClick'");
        viewLlFollowing = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_card, "method 'onClick'");
        viewLlCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Each id in the activity's @OnClick list is wired once here; an id wired here but missing
        // from onClick's switch would be tapped with no effect.
        view = Utils.findRequiredView(source, R.id.fl_gamebox, "method 'onClick'");
        viewFlGamebox = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_gamebox_share, "method 'onClick'");
        viewFlGameboxShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileActivity target = this.target;
        // The null check turns a second unbind into a clear exception before any view below is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // After this line the binder no longer holds the activity.
        this.target = null;

        // The fields are nulled on the activity itself, so code there that reads these views after
        // unbind sees null.
        target.iv_avater = null;
        target.tv_name = null;
        target.tv_signature = null;
        target.tv_balance = null;
        target.tv_follow = null;
        target.tv_fans = null;
        target.tv_acticle = null;
        target.iv_grade = null;

        // Each listener is removed before its reference is dropped, so a later tap on the view no
        // longer reaches the activity's onClick.
        viewTvName.setOnClickListener(null);
        viewTvName = null;
        viewTvSignature.setOnClickListener(null);
        viewTvSignature = null;
        viewRlUserAvatar.setOnClickListener(null);
        viewRlUserAvatar = null;
        viewFlReward.setOnClickListener(null);
        viewFlReward = null;
        viewFlArticle.setOnClickListener(null);
        viewFlArticle = null;
        viewFlGames.setOnClickListener(null);
        viewFlGames = null;
        viewFlWallet.setOnClickListener(null);
        viewFlWallet = null;
        viewFlCollect.setOnClickListener(null);
        viewFlCollect = null;
        viewFlLevel.setOnClickListener(null);
        viewFlLevel = null;
        viewFlComment.setOnClickListener(null);
        viewFlComment = null;
        viewFlGameComment.setOnClickListener(null);
        viewFlGameComment = null;
        viewLlWallet.setOnClickListener(null);
        viewLlWallet = null;
        viewLlFollow.setOnClickListener(null);
        viewLlFollow = null;
        viewLlFollowing.setOnClickListener(null);
        viewLlFollowing = null;
        viewLlCard.setOnClickListener(null);
        viewLlCard = null;
        viewFlGamebox.setOnClickListener(null);
        viewFlGamebox = null;
        viewFlGameboxShare.setOnClickListener(null);
        viewFlGameboxShare = null;
    }
}
