/*
 * Binds TradeHistoryActivity's five view fields by id from a root view and sets them back to null
 * on unbind.
 */
package com.lanvinix.wallet.gametrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class TradeHistoryActivity_ViewBinding implements Unbinder {
  private TradeHistoryActivity target;

  /**
   * Looks the ids up from the window's decor view, which covers the whole activity layout.
   */
  @UiThread
  public TradeHistoryActivity_ViewBinding(TradeHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradeHistoryActivity_ViewBinding(TradeHistoryActivity target, View source) {
    this.target = target;

    // Each call throws if the id is missing or the view is not of the given class; the text names
    // the field in the message.
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.rl_left = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vp_content'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeHistoryActivity target = this.target;
    // Clears target first, so any later unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_right = null;
    target.tv_title = null;
    target.tv_right = null;
    target.rl_left = null;
    target.vp_content = null;
  }
}
