/*
 * Binds tv_sell and homePager into TabTradePlatformFragment and routes taps on tv_sell to its
 * onClick, with unbind undoing both. The clicked view is kept in sellView so unbind can still
 * remove the listener after the target reference is cleared.
 */
package com.lanvinix.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TabTradePlatformFragment_ViewBinding implements Unbinder {
  private TabTradePlatformFragment target;

  private View sellView;

  @UiThread
  public TabTradePlatformFragment_ViewBinding(final TabTradePlatformFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_sell, "field 'tv_sell' and method 'onClick'");
    target.tv_sell = Utils.castView(view, R.id.tv_sell, "field 'tv_sell'", TextView.class);
    sellView = view;
    // DebouncingOnClickListener ignores repeated taps until the main thread has handled the first,
    // so quick double taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.homePager = Utils.findRequiredViewAsType(source, R.id.home_pager, "field 'homePager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabTradePlatformFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_sell = null;
    target.homePager = null;

    // Removing the listener stops its anonymous class, which holds the fragment, from outliving
    // the binding.
    sellView.setOnClickListener(null);
    sellView = null;
  }
}
