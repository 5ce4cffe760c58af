/*
 * Connects MyGameFragment's refresh layout, RecyclerView and empty view fields to views under a
 * given root, and clears them again. The constructor looks each view up by id and fails if one is
 * missing. unbind() may run once, after which those fragment fields are null.
 */
package com.lanvinix.wallet.gametrade.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyGameFragment_ViewBinding implements Unbinder {
  private MyGameFragment target;

  @UiThread
  public MyGameFragment_ViewBinding(MyGameFragment target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGameFragment target = this.target;
    // The first unbind() clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
