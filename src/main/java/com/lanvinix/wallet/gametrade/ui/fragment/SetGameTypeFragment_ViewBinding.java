/*
 * Connects SetGameTypeFragment's view fields to the views of its inflated layout and clears them
 * again. The constructor looks up each id under source and stores it in the matching field,
 * checking the class where a specific widget type is expected. unbind drops the target and nulls
 * the same fields, and a second call throws IllegalStateException.
 */
package com.lanvinix.wallet.gametrade.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class SetGameTypeFragment_ViewBinding implements Unbinder {
  private SetGameTypeFragment target;

  @UiThread
  public SetGameTypeFragment_ViewBinding(SetGameTypeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails as soon as an id is missing from source or has the wrong class,
    // so a layout mismatch shows up at binding time, not later as a null field.
    target.rl_left = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.fl_type = Utils.findRequiredViewAsType(source, R.id.fl_type, "field 'fl_type'", FrameLayout.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
    target.rg_classify = Utils.findRequiredViewAsType(source, R.id.rg_classify, "field 'rg_classify'", RadioGroup.class);
    target.rb_android = Utils.findRequiredViewAsType(source, R.id.rb_android, "field 'rb_android'", RadioButton.class);
    target.rb_ios = Utils.findRequiredViewAsType(source, R.id.rb_ios, "field 'rb_ios'", RadioButton.class);
    // The indicators are plain Views, so only their presence is checked, not their class.
    target.indicator_android = Utils.findRequiredView(source, R.id.indicator_android, "field 'indicator_android'");
    target.indicator_ios = Utils.findRequiredView(source, R.id.indicator_ios, "field 'indicator_ios'");
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetGameTypeFragment target = this.target;
    // Setting target to null right after this check is what makes a repeated unbind detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the fragment no longer holds the old view tree once unbind has
    // run.
    target.rl_left = null;
    target.tv_title = null;
    target.fl_type = null;
    target.btn_next = null;
    target.rg_classify = null;
    target.rb_android = null;
    target.rb_ios = null;
    target.indicator_android = null;
    target.indicator_ios = null;
    target.tv_type = null;
  }
}
