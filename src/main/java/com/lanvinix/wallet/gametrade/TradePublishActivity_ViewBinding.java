/*
 * Wires TradePublishActivity's mainContent field to the FrameLayout with id main_content and
 * clears it again on unbind. The one-argument constructor searches the activity window's decor
 * view, so the content view must already be set or the required lookup throws. unbind works once;
 * a second call throws IllegalStateException because the target was already cleared.
 */
package com.lanvinix.wallet.gametrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class TradePublishActivity_ViewBinding implements Unbinder {
  private TradePublishActivity target;

  @UiThread
  public TradePublishActivity_ViewBinding(TradePublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradePublishActivity_ViewBinding(TradePublishActivity target, View source) {
    this.target = target;

    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradePublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContent = null;
  }
}
