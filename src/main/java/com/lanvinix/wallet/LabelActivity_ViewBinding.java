/*
 * Connects LabelActivity's two grids and its button to their views by id, and clears them again.
 * The one-argument constructor searches the activity window's decor view, so it needs the content
 * view set first. Each lookup throws if its view is missing or has the wrong type. unbind works
 * only once.
 */
package com.lanvinix.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LabelActivity_ViewBinding implements Unbinder {
  private LabelActivity target;

  @UiThread
  public LabelActivity_ViewBinding(LabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabelActivity_ViewBinding(LabelActivity target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.label_grid_view, "field 'gridView'", GridView.class);
    target.memGridView = Utils.findRequiredViewAsType(source, R.id.mem_grid_view, "field 'memGridView'", GridView.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.mem_login_btn, "field 'loginBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what makes a second unbind throw.
    this.target = null;

    target.gridView = null;
    target.memGridView = null;
    target.loginBtn = null;
  }
}
