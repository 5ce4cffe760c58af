/*
 * Fills GameNewListFragment's recycler view, refresh layout and empty view by id, and sets them
 * back to null in unbind. Each lookup throws if the view is missing or has the wrong type. unbind
 * may run only once; a second call throws IllegalStateException.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GameNewListFragment_ViewBinding implements Unbinder {
  private GameNewListFragment target;
  
  @UiThread
  public GameNewListFragment_ViewBinding(GameNewListFragment target, View source) {
    this.target = target;
    
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }
  
  @Override
  @CallSuper
  public void unbind() {
    GameNewListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    // With these fields null, the fragment's request callbacks skip their view updates after the
    // view is destroyed.
    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.emptyView = null;
  }
}
