/*
 * Binds ProfileGameEvaluateActivity's return icon, title, list and refresh layout fields to views
 * looked up by id, and sends rl_left clicks to its onClick method. unbind clears the fields and
 * the listener and may run only once.
 */
package com.lanvinix.wallet.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProfileGameEvaluateActivity_ViewBinding implements Unbinder {
  private ProfileGameEvaluateActivity target;

  private View viewRlLeft;

  @UiThread
  public ProfileGameEvaluateActivity_ViewBinding(ProfileGameEvaluateActivity target) {
    // The decor view is the lookup root, so any view in the activity's content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileGameEvaluateActivity_ViewBinding(final ProfileGameEvaluateActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, naming the
    // quoted field.
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    viewRlLeft = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap
    // finishes the screen once.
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
    ProfileGameEvaluateActivity target = this.target;
    // A null target marks the bindings as cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReturn = null;
    target.tv_title = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;

    // Removing the listener breaks the link from the kept view back to the activity.
    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
  }
}
