/*
 * Wires TabGameShopFragment's three bound views from the inflated source view and sends clicks on
 * the download icon to the fragment's onClick. unbind reverses all of it and may run only once.
 */
package com.lanvinix.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

public class TabGameShopFragment_ViewBinding implements Unbinder {
  private TabGameShopFragment target;

  private View downManagerView;

  @UiThread
  public TabGameShopFragment_ViewBinding(final TabGameShopFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws with this description if the id is absent from source.
    view = Utils.findRequiredView(source, R.id.iv_downManager, "field 'ivDownManager' and method 'onClick'");
    target.ivDownManager = Utils.castView(view, R.id.iv_downManager, "field 'ivDownManager'", ImageView.class);
    // Kept so unbind can remove the click listener later.
    downManagerView = view;
    // The debouncing listener drops rapid repeat clicks before it calls onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabHome = Utils.findRequiredViewAsType(source, R.id.tab_home, "field 'tabHome'", SlidingTabLayout.class);
    target.homePager = Utils.findRequiredViewAsType(source, R.id.home_pager, "field 'homePager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabGameShopFragment target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDownManager = null;
    target.tabHome = null;
    target.homePager = null;

    // Removes the listener so the view no longer holds a reference back to the fragment.
    downManagerView.setOnClickListener(null);
    downManagerView = null;
  }
}
