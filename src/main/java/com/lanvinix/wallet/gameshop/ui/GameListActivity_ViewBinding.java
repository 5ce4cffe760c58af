/*
 * Connects GameListActivity's fields to the views with matching ids under a root view, and sends
 * taps on the return icon to the activity's onClick. unbind clears those fields and removes the
 * listener, and it may run only once per binding.
 */
package com.lanvinix.wallet.gameshop.ui;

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

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class GameListActivity_ViewBinding implements Unbinder {
  private GameListActivity target;

  /**
   * Kept so that unbind can still remove the click listener after the target's own field has been
   * nulled.
   */
  private View returnView;

  @UiThread
  public GameListActivity_ViewBinding(GameListActivity target) {
    // Searches from the window's decor view, so views anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameListActivity_ViewBinding(final GameListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onClick'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    returnView = view;
    // ButterKnife's debouncing listener ignores further taps until the current one has been
    // handled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_titleName, "field 'tvTitleName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptrRefresh, "field 'ptrRefresh'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameListActivity target = this.target;
    // Because target was cleared on the first call, any later call to unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReturn = null;
    target.tvTitleName = null;
    target.recyclerView = null;
    target.ptrRefresh = null;

    // Removes the listener so the view no longer holds a reference to the activity.
    returnView.setOnClickListener(null);
    returnView = null;
  }
}
