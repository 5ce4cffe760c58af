/*
 * Wires the rating widgets of a GameRatingView to its fields and clears them again on unbind. The
 * constructor looks up each id under a source view and assigns the typed result to the target's
 * field. unbind then nulls those same fields, and it can run only once.
 */
package com.lanvinix.wallet.game.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.view.StarBar;

public class GameRatingView_ViewBinding implements Unbinder {
  private GameRatingView target;

  @UiThread
  public GameRatingView_ViewBinding(GameRatingView target) {
    // With no separate source, the view itself is the root that all ids are looked up under.
    this(target, target);
  }

  @UiThread
  public GameRatingView_ViewBinding(GameRatingView target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class fails here instead of
    // leaving a null field.
    target.iv_game_score = Utils.findRequiredViewAsType(source, R.id.iv_game_score, "field 'iv_game_score'", TextView.class);
    target.starBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'starBar'", StarBar.class);
    // Ids and field numbers run in opposite directions: pb_rating1 fills pb_score_5 and pb_rating5
    // fills pb_score_1.
    target.pb_score_5 = Utils.findRequiredViewAsType(source, R.id.pb_rating1, "field 'pb_score_5'", ProgressBar.class);
    target.pb_score_4 = Utils.findRequiredViewAsType(source, R.id.pb_rating2, "field 'pb_score_4'", ProgressBar.class);
    target.pb_score_3 = Utils.findRequiredViewAsType(source, R.id.pb_rating3, "field 'pb_score_3'", ProgressBar.class);
    target.pb_score_2 = Utils.findRequiredViewAsType(source, R.id.pb_rating4, "field 'pb_score_2'", ProgressBar.class);
    target.pb_score_1 = Utils.findRequiredViewAsType(source, R.id.pb_rating5, "field 'pb_score_1'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameRatingView target = this.target;
    // Since target is cleared on the next line, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_game_score = null;
    target.starBar = null;
    target.pb_score_5 = null;
    target.pb_score_4 = null;
    target.pb_score_3 = null;
    target.pb_score_2 = null;
    target.pb_score_1 = null;
  }
}
