/*
 * Binds and releases the twelve view fields of SetAccountDetailFragment that are marked with
 * BindView. The constructor resolves each id inside the source view and assigns it to the
 * fragment. unbind sets every one of those fields back to null and drops the target reference.
 */
package com.lanvinix.wallet.gametrade.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class SetAccountDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null afterwards, which marks the bindings
   * as cleared.
   */
  private SetAccountDetailFragment target;

  @UiThread
  public SetAccountDetailFragment_ViewBinding(SetAccountDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has a
    // different type. The quoted field name is used in that error message.
    target.rl_left = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.fl_server = Utils.findRequiredViewAsType(source, R.id.fl_server, "field 'fl_server'", FrameLayout.class);
    target.fl_account = Utils.findRequiredViewAsType(source, R.id.fl_account, "field 'fl_account'", FrameLayout.class);
    target.fl_role_level = Utils.findRequiredViewAsType(source, R.id.fl_role_level, "field 'fl_role_level'", FrameLayout.class);
    target.tv_account_name = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tv_account_name'", TextView.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
    target.et_product_name = Utils.findRequiredViewAsType(source, R.id.et_product_name, "field 'et_product_name'", EditText.class);
    target.et_product_price = Utils.findRequiredViewAsType(source, R.id.et_product_price, "field 'et_product_price'", EditText.class);
    target.tv_server = Utils.findRequiredViewAsType(source, R.id.tv_server, "field 'tv_server'", TextView.class);
    target.tv_role = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tv_role'", TextView.class);
    target.et_accout_desc = Utils.findRequiredViewAsType(source, R.id.et_accout_desc, "field 'et_accout_desc'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetAccountDetailFragment target = this.target;
    // A second call to unbind fails here, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the view references. Fragment code that touches these fields after unbind will get
    // null.
    target.rl_left = null;
    target.tv_title = null;
    target.fl_server = null;
    target.fl_account = null;
    target.fl_role_level = null;
    target.tv_account_name = null;
    target.btn_next = null;
    target.et_product_name = null;
    target.et_product_price = null;
    target.tv_server = null;
    target.tv_role = null;
    target.et_accout_desc = null;
  }
}
