/*
 * Fills TabHomeFragmentBk's refresh layout and recycler view from the inflated source view, and
 * clears both on unbind, which may run only once.
 */
package com.lanvinix.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TabHomeFragmentBk_ViewBinding implements Unbinder {
  private TabHomeFragmentBk target;

  @UiThread
  public TabHomeFragmentBk_ViewBinding(TabHomeFragmentBk target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view there has a different type.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabHomeFragmentBk target = this.target;
    // Calling unbind again after the first call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
  }
}
