/*
 * Binds TradeGameFragment's refresh layout and recycler view by id, and fails if either one is
 * missing or has the wrong class. unbind nulls both fields and throws IllegalStateException on a
 * second call. This clearing is why the fragment's request callbacks check refreshLayout for null.
 */
package com.lanvinix.wallet.gametrade.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class TradeGameFragment_ViewBinding implements Unbinder {
  private TradeGameFragment target;

  @UiThread
  public TradeGameFragment_ViewBinding(TradeGameFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeGameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
