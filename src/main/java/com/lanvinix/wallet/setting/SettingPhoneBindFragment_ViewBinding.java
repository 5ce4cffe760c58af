/*
 * Assigns SettingPhoneBindFragment's seven view fields from a root view by resource id and nulls
 * them on unbind. Each lookup throws if the id is missing or the view is of another class, and the
 * quoted string names the field in that error. Unlike the activity bindings there is no
 * one-argument constructor, so the caller must pass the fragment's inflated view.
 */
package com.lanvinix.wallet.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class SettingPhoneBindFragment_ViewBinding implements Unbinder {
  private SettingPhoneBindFragment target;

  @UiThread
  public SettingPhoneBindFragment_ViewBinding(SettingPhoneBindFragment target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_left = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_send_code = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'tv_send_code'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPhoneBindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeat unbind throw instead of clearing twice.
    this.target = null;

    target.tv_title = null;
    target.rl_left = null;
    target.tv_right = null;
    target.tv_phone = null;
    target.tv_send_code = null;
    target.et_phone = null;
    target.et_code = null;
  }
}
