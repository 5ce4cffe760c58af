/*
 * Finds GiftListFragment's RecyclerView and PtrClassicFrameLayout by id when bound, and sets both
 * fields to null in unbind. A missing or mistyped view makes the constructor throw. A second
 * unbind throws IllegalStateException because the first call clears target.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class GiftListFragment_ViewBinding implements Unbinder {
  private GiftListFragment target;
  
  @UiThread
  public GiftListFragment_ViewBinding(GiftListFragment target, View source) {
    this.target = target;
    
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptrRefresh, "field 'ptrRefresh'", PtrClassicFrameLayout.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    GiftListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.recyclerView = null;
    target.ptrRefresh = null;
  }
}
