/*
 * Connects a GameBaseView's view fields to the views inside a source view when constructed, and
 * clears them again in unbind. Every lookup is a required one, so a missing id or a view of the
 * wrong type fails while this binding is built instead of leaving a field null.
 */
package com.lanvinix.wallet.game.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class GameBaseView_ViewBinding implements Unbinder {
  private GameBaseView target;

  @UiThread
  public GameBaseView_ViewBinding(GameBaseView target) {
    // The single-argument form searches the target itself, so the target must already hold its
    // inflated layout.
    this(target, target);
  }

  @UiThread
  public GameBaseView_ViewBinding(GameBaseView target, View source) {
    this.target = target;

    target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'ivGameIcon'", ImageView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    // tvGameScore is looked up under R.id.iv_game_score, and the view with that id must be a
    // TextView.
    target.tvGameScore = Utils.findRequiredViewAsType(source, R.id.iv_game_score, "field 'tvGameScore'", TextView.class);
    target.llGameTag = Utils.findRequiredViewAsType(source, R.id.ll_game_tag, "field 'llGameTag'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvSupport = Utils.findRequiredViewAsType(source, R.id.tv_support, "field 'tvSupport'", TextView.class);
    target.tvFavoriteNum = Utils.findRequiredViewAsType(source, R.id.tv_favorite_num, "field 'tvFavoriteNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameBaseView target = this.target;
    // Nulling target before clearing the fields means a second unbind call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGameIcon = null;
    target.tvGameName = null;
    target.tvGameScore = null;
    target.llGameTag = null;
    target.tvType = null;
    target.tvSupport = null;
    target.tvFavoriteNum = null;
  }
}
