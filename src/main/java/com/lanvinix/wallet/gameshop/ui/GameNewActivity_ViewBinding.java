/*
 * Assigns GameNewActivity's back icon and title fields from required views under a root view.
 * unbind clears those fields and may run only once.
 */
package com.lanvinix.wallet.gameshop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class GameNewActivity_ViewBinding implements Unbinder {
  private GameNewActivity target;

  @UiThread
  public GameNewActivity_ViewBinding(GameNewActivity target) {
    // Searches from the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameNewActivity_ViewBinding(GameNewActivity target, View source) {
    this.target = target;

    target.imageView_back = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageView_back'", ImageView.class);
    target.circle_name = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circle_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameNewActivity target = this.target;
    // target is cleared before the fields, so any second call to unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView_back = null;
    target.circle_name = null;
  }
}
