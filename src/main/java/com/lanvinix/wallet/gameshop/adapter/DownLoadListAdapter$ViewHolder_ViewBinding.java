/*
 * Connects a DownLoadListAdapter.ViewHolder to its inflated row. The constructor finds the
 * progress view by id and stores it in the holder, and unbind clears it again. Each binding can be
 * cleared only once.
 */
package com.lanvinix.wallet.gameshop.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.ui.view.DownManagerPbLayoutView;

public class DownLoadListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DownLoadListAdapter.ViewHolder target;

  @UiThread
  public DownLoadListAdapter$ViewHolder_ViewBinding(DownLoadListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when source has no view with this id or the view is not a
    // DownManagerPbLayoutView, so a bad row layout fails as soon as the holder is created.
    target.downManagerPbView = Utils.findRequiredViewAsType(source, R.id.downManagerPbView, "field 'downManagerPbView'", DownManagerPbLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downManagerPbView = null;
  }
}
