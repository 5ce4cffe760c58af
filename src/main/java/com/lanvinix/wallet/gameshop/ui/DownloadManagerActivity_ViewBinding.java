/*
 * Looks up DownloadManagerActivity's views by id under a root view and stores them in the
 * activity's fields. It also wires the return icon's click to onClick(). unbind() may follow only
 * after construction, and only once: it clears the fields and listener, and a second call throws.
 */
package com.lanvinix.wallet.gameshop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanvinix.wallet.R;

public class DownloadManagerActivity_ViewBinding implements Unbinder {
  private DownloadManagerActivity target;

  /**
   * Kept only so unbind() can detach the return icon's click listener after the activity field is
   * nulled.
   */
  private View returnView;

  @UiThread
  public DownloadManagerActivity_ViewBinding(DownloadManagerActivity target) {
    // The window's decor view is the root, so ids are searched across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadManagerActivity_ViewBinding(final DownloadManagerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onClick'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    returnView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until its debounce resets, so
    // a burst of taps runs onClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_titleName, "field 'tvTitleName'", TextView.class);
    target.tabDown = Utils.findRequiredViewAsType(source, R.id.tab_down, "field 'tabDown'", SlidingTabLayout.class);
    target.vpDown = Utils.findRequiredViewAsType(source, R.id.vp_down, "field 'vpDown'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadManagerActivity target = this.target;
    // A null target marks bindings already cleared, so a repeated unbind() fails fast instead of
    // touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReturn = null;
    target.tvTitleName = null;
    target.tabDown = null;
    target.vpDown = null;

    returnView.setOnClickListener(null);
    returnView = null;
  }
}
