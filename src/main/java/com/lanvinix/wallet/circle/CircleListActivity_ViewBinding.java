/*
 * Looks up five views of a CircleListActivity by id in a view hierarchy and assigns them to the
 * activity's fields, then nulls them again on unbind. The constructor does all binding at once,
 * and unbind works only once: a second call finds the target null and throws.
 */
package com.lanvinix.wallet.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CircleListActivity_ViewBinding implements Unbinder {
  private CircleListActivity target;

  @UiThread
  public CircleListActivity_ViewBinding(CircleListActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleListActivity_ViewBinding(CircleListActivity target, View source) {
    this.target = target;

    // Fails when the id is absent or the view is not of the given class; the quoted text names the
    // field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.imageView_back = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageView_back'", ImageView.class);
    target.circle_name = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circle_name'", TextView.class);
    target.ceate_circle = Utils.findRequiredViewAsType(source, R.id.ceate_circle, "field 'ceate_circle'", TextView.class);
    // The field is named smartRefreshLayout, but the layout id is refreshLayout.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call hits the check above.
    this.target = null;

    target.recyclerView = null;
    target.imageView_back = null;
    target.circle_name = null;
    target.ceate_circle = null;
    target.smartRefreshLayout = null;
  }
}
