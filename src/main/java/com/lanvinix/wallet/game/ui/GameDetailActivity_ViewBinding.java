/*
 * Connects a GameDetailActivity's view fields to the views in its layout and sends clicks on the
 * rl_left container to the activity's onClick. The constructors look up each view id in a source
 * view, check its type, and store it in a field on the activity. unbind later sets those fields to
 * null and removes the click listener. A binding must be built after the layout is inflated, and
 * unbind may run only once per binding.
 */
package com.lanvinix.wallet.game.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fly.library.view.tablayout.CommonTabLayout;
import com.welvivex.views.imageview.roundedimageview.RoundedImageView;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.game.ui.view.GameBaseView;
import com.lanvinix.wallet.game.ui.view.GameDetailProgessButton;
import com.lanvinix.wallet.ui.ChildViewPager;
import com.lanvinix.wallet.ui.ScrollBottomView;

public class GameDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound, or null once unbind has run; that null marks the binding as cleared.
   */
  private GameDetailActivity target;

  /**
   * Keeps its own reference to the clickable view so unbind can still detach the listener after
   * target.rl_left is set to null.
   */
  private View viewRlLeft;

  @UiThread
  public GameDetailActivity_ViewBinding(GameDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameDetailActivity_ViewBinding(final GameDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The description names both the field and the onClick method, so a missing rl_left reports
    // both uses in its error.
    view = Utils.findRequiredView(source, R.id.rl_left, "field 'rl_left' and method 'onClick'");
    target.rl_left = Utils.castView(view, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    viewRlLeft = view;
    // The debouncing listener drops rapid repeat clicks before they reach the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.in_title = Utils.findRequiredViewAsType(source, R.id.in_title, "field 'in_title'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", RoundedImageView.class);
    target.iv_grade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'iv_grade'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_follow_num = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tv_follow_num'", TextView.class);
    target.tv_favorite = Utils.findRequiredViewAsType(source, R.id.tv_favorite, "field 'tv_favorite'", TextView.class);
    target.cb_follow = Utils.findRequiredViewAsType(source, R.id.cb_follow, "field 'cb_follow'", CheckBox.class);
    // The field name differs from the layout id v_gamebase, so the description string uses the
    // field name.
    target.view_game_base = Utils.findRequiredViewAsType(source, R.id.v_gamebase, "field 'view_game_base'", GameBaseView.class);
    target.homePager = Utils.findRequiredViewAsType(source, R.id.home_pager, "field 'homePager'", ChildViewPager.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'scrollView'", ScrollBottomView.class);
    target.ll_favorite = Utils.findRequiredViewAsType(source, R.id.ll_favorite, "field 'll_favorite'", LinearLayout.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    target.iv_rating = Utils.findRequiredViewAsType(source, R.id.iv_rating, "field 'iv_rating'", ImageView.class);
    target.iv_favorite = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'iv_favorite'", ImageView.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btnDownload'", GameDetailProgessButton.class);
    // in_kol is looked up with no cast, so the field is only known to be a View.
    target.in_kol = Utils.findRequiredView(source, R.id.in_kol, "field 'in_kol'");
    // Both tab layouts use the same class but separate ids, so each field gets its own view.
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicatorView'", CommonTabLayout.class);
    target.indicatorViewMagic = Utils.findRequiredViewAsType(source, R.id.indicator_magic, "field 'indicatorViewMagic'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetailActivity target = this.target;
    // A second unbind fails here instead of silently nulling fields on an activity that has
    // already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are reset, so the binding counts as used even if a later
    // step throws.
    this.target = null;

    target.tv_title = null;
    target.rl_left = null;
    target.iv_right = null;
    target.in_title = null;
    target.iv_avatar = null;
    target.iv_grade = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_follow_num = null;
    target.tv_favorite = null;
    target.cb_follow = null;
    target.view_game_base = null;
    target.homePager = null;
    target.scrollView = null;
    target.ll_favorite = null;
    target.ll_share = null;
    target.iv_rating = null;
    target.iv_favorite = null;
    target.btnDownload = null;
    target.in_kol = null;
    target.indicatorView = null;
    target.indicatorViewMagic = null;

    // Uses the saved reference because target.rl_left was already set to null above.
    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
  }
}
