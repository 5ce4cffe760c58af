/*
 * Connects TabProfileFragment's annotated fields to views in its inflated layout and gives each
 * clickable view a debounced listener that forwards to the fragment's onClick. The constructor
 * does all lookups at once on the UI thread. Each required lookup throws if the id is missing or
 * has the wrong type, using the description string in the message. Every clickable view is also
 * kept in a field so that unbind can remove its listener, set the fragment's view fields to null
 * and drop the target. After unbind, a second call throws.
 */
package com.lanvinix.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivex.views.imageview.roundedimageview.RoundedImageView;

public class TabProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks the binding as already cleared.
   */
  private TabProfileFragment target;

  private View viewName;

  private View viewSignature;

  private View viewUserAvatar;

  private View viewReward;

  private View viewArticle;

  private View viewGames;

  private View viewFlWallet;

  private View viewCollect;

  private View viewLevel;

  private View viewComment;

  private View viewGameComment;

  private View viewLlWallet;

  private View viewFollow;

  private View viewFollowing;

  private View viewCard;

  private View viewGamebox;

  private View viewGameboxShare;

  /**
   * Must run on the UI thread because it reads the view tree and attaches listeners.
   */
  @UiThread
  public TabProfileFragment_ViewBinding(final TabProfileFragment target, View source) {
    this.target = target;

    View view;
    // Finds the view and casts it in one step. The quoted text names the field in the exception if
    // either step fails.
    target.iv_avater = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avater'", RoundedImageView.class);
    // tv_name is both a bound field and a click target, so it is looked up once, cast for the
    // field and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tv_name' and method 'onClick'");
    target.tv_name = Utils.castView(view, R.id.tv_name, "field 'tv_name'", TextView.class);
    viewName = view;
    // The debouncing listener ignores rapid repeat clicks and passes the clicked view to doClick,
    // which calls the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_signature, "field 'tv_signature' and method 'onClick'");
    target.tv_signature = Utils.castView(view, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    viewSignature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These five fields are display-only, so they are bound without listeners.
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.tv_fans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tv_fans'", TextView.class);
    target.tv_acticle = Utils.findRequiredViewAsType(source, R.id.tv_acticle, "field 'tv_acticle'", TextView.class);
    target.iv_grade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'iv_grade'", ImageView.class);
    // rl_user_avatar has a listener but no field on the fragment, so it is only found, not cast.
    view = Utils.findRequiredView(source, R.id.rl_user_avatar, "method 'onClick'");
    viewUserAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_reward, "method 'onClick'");
    viewReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_article, "method 'onClick'");
    viewArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_games, "method 'onClick'");
    viewGames = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_wallet, "method 'onClick'");
    viewFlWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_collect, "method 'onClick'");
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_level, "method 'onClick'");
    viewLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_comment, "method 'onClick'");
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_game_comment, "method 'onClick'");
    viewGameComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wallet, "method 'onClick'");
    viewLlWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_follow, "method 'onClick'");
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_following, "method 'onClick'");
    viewFollowing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_card, "method 'onClick'");
    viewCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_gamebox, "method 'onClick'");
    viewGamebox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the last listener. Adding an id to the fragment's @OnClick list needs a matching
    // lookup, field and unbind step here.
    view = Utils.findRequiredView(source, R.id.fl_gamebox_share, "method 'onClick'");
    viewGameboxShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TabProfileFragment target = this.target;
    // Reading target into a local first lets a repeat call fail fast instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting these to null lets the destroyed view tree be collected while the fragment itself
    // lives on.
    target.iv_avater = null;
    target.tv_name = null;
    target.tv_signature = null;
    target.tv_balance = null;
    target.tv_follow = null;
    target.tv_fans = null;
    target.tv_acticle = null;
    target.iv_grade = null;

    // Removing each listener breaks the link from the view back to the fragment held by the
    // anonymous listener. The view field is then set to null.
    viewName.setOnClickListener(null);
    viewName = null;
    viewSignature.setOnClickListener(null);
    viewSignature = null;
    viewUserAvatar.setOnClickListener(null);
    viewUserAvatar = null;
    viewReward.setOnClickListener(null);
    viewReward = null;
    viewArticle.setOnClickListener(null);
    viewArticle = null;
    viewGames.setOnClickListener(null);
    viewGames = null;
    viewFlWallet.setOnClickListener(null);
    viewFlWallet = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewLevel.setOnClickListener(null);
    viewLevel = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
    viewGameComment.setOnClickListener(null);
    viewGameComment = null;
    viewLlWallet.setOnClickListener(null);
    viewLlWallet = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
    viewFollowing.setOnClickListener(null);
    viewFollowing = null;
    viewCard.setOnClickListener(null);
    viewCard = null;
    viewGamebox.setOnClickListener(null);
    viewGamebox = null;
    viewGameboxShare.setOnClickListener(null);
    viewGameboxShare = null;
  }
}
