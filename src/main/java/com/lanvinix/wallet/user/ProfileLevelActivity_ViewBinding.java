/*
 * Binds ProfileLevelActivity's level bar, grade label and icon, avatar, list and action bar fields
 * to views looked up by id. No click listeners are bound, so unbind only clears the fields, and it
 * may run once.
 */
package com.lanvinix.wallet.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivex.views.imageview.roundedimageview.RoundedImageView;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.ui.TranslucentActionBar;
import com.lanvinix.wallet.ui.level.LevelView;

public class ProfileLevelActivity_ViewBinding implements Unbinder {
  private ProfileLevelActivity target;

  @UiThread
  public ProfileLevelActivity_ViewBinding(ProfileLevelActivity target) {
    // The lookup root is the activity's decor view, which contains its whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileLevelActivity_ViewBinding(ProfileLevelActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, naming the
    // quoted field.
    target.levelview = Utils.findRequiredViewAsType(source, R.id.levelview, "field 'levelview'", LevelView.class);
    target.tv_grade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tv_grade'", TextView.class);
    target.iv_grade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'iv_grade'", ImageView.class);
    target.avatar_view = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatar_view'", RoundedImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionBar'", TranslucentActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileLevelActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeated call throws instead of
    // returning silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once the bindings are
    // cleared.
    target.levelview = null;
    target.tv_grade = null;
    target.iv_grade = null;
    target.avatar_view = null;
    target.recyclerView = null;
    target.actionBar = null;
  }
}
