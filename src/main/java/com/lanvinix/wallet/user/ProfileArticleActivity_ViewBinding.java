/*
 * Connects ProfileArticleActivity's four bound view fields and its rl_left click handler to views
 * found under a root view, and undoes both in unbind. The one-argument constructor uses the
 * window's decor view as that root.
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

public class ProfileArticleActivity_ViewBinding implements Unbinder {
  private ProfileArticleActivity target;

  /**
   * Held so unbind can detach the click listener set in the constructor.
   */
  private View viewRlLeft;

  @UiThread
  public ProfileArticleActivity_ViewBinding(ProfileArticleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileArticleActivity_ViewBinding(final ProfileArticleActivity target, View source) {
    this.target = target;

    View view;
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // Throws if rl_left is missing from source, naming the onClick method in the message.
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    viewRlLeft = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a double tap
    // reaches onClick once.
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
    ProfileArticleActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReturn = null;
    target.tv_title = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;

    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
  }
}
