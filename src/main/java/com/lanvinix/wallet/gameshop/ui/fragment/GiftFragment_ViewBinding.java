/*
 * Looks up GiftFragment's SlidingTabLayout and ViewPager by id when bound, and sets both fields to
 * null in unbind. findRequiredViewAsType throws if either view is missing or has another type.
 * unbind throws IllegalStateException if the bindings were already cleared.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanvinix.wallet.R;

public class GiftFragment_ViewBinding implements Unbinder {
  private GiftFragment target;

  @UiThread
  public GiftFragment_ViewBinding(GiftFragment target, View source) {
    this.target = target;

    target.tabGift = Utils.findRequiredViewAsType(source, R.id.tab_gift, "field 'tabGift'", SlidingTabLayout.class);
    target.vpGift = Utils.findRequiredViewAsType(source, R.id.vp_gift, "field 'vpGift'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.tabGift = null;
    target.vpGift = null;
  }
}
