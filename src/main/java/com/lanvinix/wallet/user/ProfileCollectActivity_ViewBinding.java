/*
 * Assigns ProfileCollectActivity's six bound view fields from a root view and clears them in
 * unbind. No listeners are set here; the activity sets its own in bindListeners. The one-argument
 * constructor takes the window's decor view as the root.
 */
package com.lanvinix.wallet.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class ProfileCollectActivity_ViewBinding implements Unbinder {
  private ProfileCollectActivity target;

  @UiThread
  public ProfileCollectActivity_ViewBinding(ProfileCollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileCollectActivity_ViewBinding(ProfileCollectActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tab1 = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'tab1'", TextView.class);
    target.tab2 = Utils.findRequiredViewAsType(source, R.id.tab2, "field 'tab2'", TextView.class);
    target.circle_name = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circle_name'", TextView.class);
    // tabLine is looked up as a plain View, so no type check is made on it.
    target.tabLine = Utils.findRequiredView(source, R.id.tabLine, "field 'tabLine'");
    target.imageView_back = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageView_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileCollectActivity target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tab1 = null;
    target.tab2 = null;
    target.circle_name = null;
    target.tabLine = null;
    target.imageView_back = null;
  }
}
