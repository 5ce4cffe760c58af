/*
 * Finds the three views TabFindFragment needs by id and assigns them to its fields; a view that is
 * missing or of the wrong type makes Utils throw during construction. unbind sets the same fields
 * back to null.
 */
package com.lanvinix.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.ui.NoScrollViewPager;

public class TabFindFragment_ViewBinding implements Unbinder {
  private TabFindFragment target;

  @UiThread
  public TabFindFragment_ViewBinding(TabFindFragment target, View source) {
    this.target = target;

    target.rl_tab = Utils.findRequiredViewAsType(source, R.id.rl_tab, "field 'rl_tab'", RelativeLayout.class);
    target.tv_publish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tv_publish'", TextView.class);
    target.homePager = Utils.findRequiredViewAsType(source, R.id.home_pager, "field 'homePager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabFindFragment target = this.target;
    // The target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_tab = null;
    target.tv_publish = null;
    target.homePager = null;
  }
}
