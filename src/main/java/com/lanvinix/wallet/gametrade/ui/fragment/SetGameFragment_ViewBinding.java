/*
 * Binds and releases the four view fields of SetGameFragment marked with BindView. The constructor
 * looks up each id in the source view; unbind nulls those fields and clears the target.
 */
package com.lanvinix.wallet.gametrade.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class SetGameFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings have already been cleared.
   */
  private SetGameFragment target;

  @UiThread
  public SetGameFragment_ViewBinding(SetGameFragment target, View source) {
    this.target = target;

    target.rl_left = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Throws if the layout has no view with this id, or if that view is not a RecyclerView.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetGameFragment target = this.target;
    // A repeated call to unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, the fragment's guards against null views, such as the one around
    // refresh_layout in onFinish, are what protect late callbacks.
    target.rl_left = null;
    target.tv_title = null;
    target.recycler_view = null;
    target.refresh_layout = null;
  }
}
