/*
 * Connects LuckyActivity's fields to views in its layout by id and clears them again when
 * released. The one-argument constructor searches the window's decor view, and the two-argument
 * one searches any given root. unbind resets every field it set, and a second call throws an
 * exception. translucentScrollView is not set here, so the activity looks it up in initViews.
 */
package com.lanvinix.wallet.walfare.lucky;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjm.lotteryplate.LotteryDisk;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.ui.TranslucentActionBar;

public class LuckyActivity_ViewBinding implements Unbinder {
  private LuckyActivity target;

  @UiThread
  public LuckyActivity_ViewBinding(LuckyActivity target) {
    // Uses the whole window as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LuckyActivity_ViewBinding(LuckyActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if an id is missing or the view has a different type,
    // naming the field in the message.
    target.mLotteryDisk = Utils.findRequiredViewAsType(source, R.id.mLotteryDisk, "field 'mLotteryDisk'", LotteryDisk.class);
    target.goLuck = Utils.findRequiredViewAsType(source, R.id.goLuck, "field 'goLuck'", ImageView.class);
    target.smoothScrollLayout = Utils.findRequiredViewAsType(source, R.id.smoothScrollLayout, "field 'smoothScrollLayout'", SmoothScrollLayout.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionBar'", TranslucentActionBar.class);
    target.tv_my_record = Utils.findRequiredViewAsType(source, R.id.tv_my_record, "field 'tv_my_record'", TextView.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckyActivity target = this.target;
    // The target reference is cleared first, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to these views.
    target.mLotteryDisk = null;
    target.goLuck = null;
    target.smoothScrollLayout = null;
    target.actionBar = null;
    target.tv_my_record = null;
    target.tv_share = null;
  }
}
