/*
 * Binds ProfileGameActivity's view fields to views looked up by id and sends clicks on rl_left to
 * its onClick method. unbind undoes both. The constructor must run after the activity's layout is
 * set, because every lookup is required and fails on a missing id.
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

public class ProfileGameActivity_ViewBinding implements Unbinder {
  private ProfileGameActivity target;

  private View viewRlLeft;

  @UiThread
  public ProfileGameActivity_ViewBinding(ProfileGameActivity target) {
    // With only the activity given, lookups search its window's decor view, which contains the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileGameActivity_ViewBinding(final ProfileGameActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type. The quoted text
    // names the field in that error.
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_no_comment = Utils.findRequiredViewAsType(source, R.id.tv_no_comment, "field 'tv_no_comment'", TextView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    viewRlLeft = view;
    // The debouncing listener drops clicks that come in quick succession, so a fast double tap on
    // rl_left calls onClick once.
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
    ProfileGameActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReturn = null;
    target.tv_title = null;
    target.tv_no_comment = null;
    target.emptyView = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;

    // Removing the listener stops the kept view from reaching the activity through the anonymous
    // class.
    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
  }
}
