/*
 * Looks up five views of a LotteryActivity by resource id, assigns them to its fields and clears
 * those fields again on unbind. The one-argument constructor searches the activity's window, and
 * each binding can be unbound only once.
 */
package com.lanvinix.wallet.walfare.lucky;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.ui.TranslucentActionBar;
import com.lanvinix.wallet.ui.lottery.view.WheelSurfView;

public class LotteryActivity_ViewBinding implements Unbinder {
  private LotteryActivity target;

  @UiThread
  public LotteryActivity_ViewBinding(LotteryActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LotteryActivity_ViewBinding(LotteryActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view has another
    // type; the quoted string names the field in that error.
    target.mLotteryDisk = Utils.findRequiredViewAsType(source, R.id.mLotteryDisk, "field 'mLotteryDisk'", WheelSurfView.class);
    target.smoothScrollLayout = Utils.findRequiredViewAsType(source, R.id.smoothScrollLayout, "field 'smoothScrollLayout'", SmoothScrollLayout.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionBar'", TranslucentActionBar.class);
    target.tv_my_record = Utils.findRequiredViewAsType(source, R.id.tv_my_record, "field 'tv_my_record'", TextView.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotteryActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mLotteryDisk = null;
    target.smoothScrollLayout = null;
    target.actionBar = null;
    target.tv_my_record = null;
    target.tv_share = null;
  }
}
