/*
 * Binds RecommandFragment's RecyclerView, PtrClassicFrameLayout and go-to-top ImageView, and
 * routes clicks on that image to the fragment's onClick. unbind sets the fields to null and
 * removes the click listener; calling it a second time throws.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RecommandFragment_ViewBinding implements Unbinder {
  private RecommandFragment target;
  
  /**
   * Held here so unbind can still detach the click listener after the fragment's ivGotoTop field
   * has been set to null.
   */
  private View gotoTopView;
  
  @UiThread
  public RecommandFragment_ViewBinding(final RecommandFragment target, View source) {
    this.target = target;
    
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptrRefresh, "field 'ptrRefresh'", PtrClassicFrameLayout.class);
    // The view is fetched once untyped for the listener, then cast for the field, so both refer to
    // the same view.
    view = Utils.findRequiredView(source, R.id.iv_gotoTop, "field 'ivGotoTop' and method 'onClick'");
    target.ivGotoTop = Utils.castView(view, R.id.iv_gotoTop, "field 'ivGotoTop'", ImageView.class);
    gotoTopView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so quick taps do not call onClick
    // several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }
  
  @Override
  @CallSuper
  public void unbind() {
    RecommandFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.recyclerView = null;
    target.ptrRefresh = null;
    target.ivGotoTop = null;
    
    // Removing the listener also drops its reference to target, which the anonymous listener
    // captured.
    gotoTopView.setOnClickListener(null);
    gotoTopView = null;
  }
}
