/*
 * Wires each view field of AccountTradeEditActivity to the view with the matching id, and clears
 * the fields again on unbind. The one-argument constructor searches the activity's decor view; the
 * two-argument one searches any given root. findRequiredViewAsType throws when a view is missing
 * or has another type, so every id here must exist in the layout the activity set. unbind nulls
 * the target and each field, and a second call throws IllegalStateException.
 */
package com.lanvinix.wallet.gametrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class AccountTradeEditActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private AccountTradeEditActivity target;

  @UiThread
  public AccountTradeEditActivity_ViewBinding(AccountTradeEditActivity target) {
    // The decor view spans the whole window, so setContentView must run first, as onCreate does
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountTradeEditActivity_ViewBinding(AccountTradeEditActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_left = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    target.iv_account = Utils.findRequiredViewAsType(source, R.id.iv_account, "field 'iv_account'", ImageView.class);
    target.tv_game_name = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tv_game_name'", TextView.class);
    target.tv_trade_type = Utils.findRequiredViewAsType(source, R.id.tv_trade_type, "field 'tv_trade_type'", TextView.class);
    target.tv_game_type = Utils.findRequiredViewAsType(source, R.id.tv_game_type, "field 'tv_game_type'", TextView.class);
    target.tv_role = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tv_role'", TextView.class);
    target.fl_server = Utils.findRequiredViewAsType(source, R.id.fl_server, "field 'fl_server'", FrameLayout.class);
    target.fl_role_level = Utils.findRequiredViewAsType(source, R.id.fl_role_level, "field 'fl_role_level'", FrameLayout.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
    target.et_product_name = Utils.findRequiredViewAsType(source, R.id.et_product_name, "field 'et_product_name'", EditText.class);
    target.et_product_price = Utils.findRequiredViewAsType(source, R.id.et_product_price, "field 'et_product_price'", EditText.class);
    target.tv_server = Utils.findRequiredViewAsType(source, R.id.tv_server, "field 'tv_server'", TextView.class);
    target.et_accout_desc = Utils.findRequiredViewAsType(source, R.id.et_accout_desc, "field 'et_accout_desc'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountTradeEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the activity no longer references its views after unbind.
    target.tv_title = null;
    target.rl_left = null;
    target.iv_account = null;
    target.tv_game_name = null;
    target.tv_trade_type = null;
    target.tv_game_type = null;
    target.tv_role = null;
    target.fl_server = null;
    target.fl_role_level = null;
    target.btn_next = null;
    target.et_product_name = null;
    target.et_product_price = null;
    target.tv_server = null;
    target.et_accout_desc = null;
  }
}
