/*
 * Wires MainActivity's view fields to the views found by their ids, either in a given view tree or
 * in the window's decor view, and clears them again on unbind. Butter Knife's
 * findRequiredViewAsType throws when a view is missing or of the wrong type. unbind may run only
 * once: a second call throws IllegalStateException, because target is set to null first.
 */
package com.lanvinix.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", FrameLayout.class);
    target.tabBtn1 = Utils.findRequiredViewAsType(source, R.id.tab_btn1, "field 'tabBtn1'", RadioButton.class);
    target.tabBtn2 = Utils.findRequiredViewAsType(source, R.id.tab_btn2, "field 'tabBtn2'", RadioButton.class);
    target.tabBtn3 = Utils.findRequiredViewAsType(source, R.id.tab_btn3, "field 'tabBtn3'", RadioButton.class);
    target.tabBtn5 = Utils.findRequiredViewAsType(source, R.id.tab_btn5, "field 'tabBtn5'", RadioButton.class);
    target.tabGroup = Utils.findRequiredViewAsType(source, R.id.tab_group, "field 'tabGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabBtn1 = null;
    target.tabBtn2 = null;
    target.tabBtn3 = null;
    target.tabBtn5 = null;
    target.tabGroup = null;
  }
}
