/*
 * Connects TransHistoryActivity's annotated view fields to the views in its layout. The
 * constructor looks up each id under a root view and stores it in the matching field, and unbind
 * clears those fields and detaches the target.
 */
package com.lanvinix.wallet.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class TransHistoryActivity_ViewBinding implements Unbinder {
  private TransHistoryActivity target;

  @UiThread
  public TransHistoryActivity_ViewBinding(TransHistoryActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransHistoryActivity_ViewBinding(TransHistoryActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field if the id is missing or its view
    // has a different type.
    target.rl_left = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.symbolBalance = Utils.findRequiredViewAsType(source, R.id.symbol_balance, "field 'symbolBalance'", TextView.class);
    target.symbolValue = Utils.findRequiredViewAsType(source, R.id.symbol_value, "field 'symbolValue'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.transButton = Utils.findRequiredViewAsType(source, R.id.trans_button, "field 'transButton'", Button.class);
    target.recvButton = Utils.findRequiredViewAsType(source, R.id.recv_button, "field 'recvButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransHistoryActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_left = null;
    target.tv_title = null;
    target.symbolBalance = null;
    target.symbolValue = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.transButton = null;
    target.recvButton = null;
  }
}
