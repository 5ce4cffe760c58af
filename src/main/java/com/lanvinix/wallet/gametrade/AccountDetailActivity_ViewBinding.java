/*
 * Connects each view field of AccountDetailActivity to its view in the layout and later clears
 * them. The one-argument constructor searches the activity's decor view, so it only works once
 * setContentView has run. The two-argument one looks up every field by id with
 * Utils.findRequiredViewAsType, which also checks the view's class. unbind drops the activity
 * reference and nulls every field, and refuses a second call.
 */
package com.lanvinix.wallet.gametrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class AccountDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private AccountDetailActivity target;

  @UiThread
  public AccountDetailActivity_ViewBinding(AccountDetailActivity target) {
    // The window's decor view is the search root, so every view from the content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountDetailActivity_ViewBinding(AccountDetailActivity target, View source) {
    this.target = target;

    // Each lookup carries the field's name. A missing id or a view of the wrong class then fails
    // right here, naming the field, instead of later as a null or cast error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_left = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    target.iv_account = Utils.findRequiredViewAsType(source, R.id.iv_account, "field 'iv_account'", ImageView.class);
    target.tv_trade_title = Utils.findRequiredViewAsType(source, R.id.tv_trade_title, "field 'tv_trade_title'", TextView.class);
    target.tv_trade_tag = Utils.findRequiredViewAsType(source, R.id.tv_trade_tag, "field 'tv_trade_tag'", TextView.class);
    target.tv_trade_price = Utils.findRequiredViewAsType(source, R.id.tv_trade_price, "field 'tv_trade_price'", TextView.class);
    target.tv_publish_time = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tv_publish_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.tv_account_belong = Utils.findRequiredViewAsType(source, R.id.tv_account_belong, "field 'tv_account_belong'", TextView.class);
    target.tv_account_client = Utils.findRequiredViewAsType(source, R.id.tv_account_client, "field 'tv_account_client'", TextView.class);
    target.tv_account_server = Utils.findRequiredViewAsType(source, R.id.tv_account_server, "field 'tv_account_server'", TextView.class);
    target.tv_account_login_times = Utils.findRequiredViewAsType(source, R.id.tv_account_login_times, "field 'tv_account_login_times'", TextView.class);
    target.tv_account_online_time = Utils.findRequiredViewAsType(source, R.id.tv_account_online_time, "field 'tv_account_online_time'", TextView.class);
    target.tv_account_balance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'tv_account_balance'", TextView.class);
    target.tv_trade_desc = Utils.findRequiredViewAsType(source, R.id.tv_trade_desc, "field 'tv_trade_desc'", TextView.class);
    target.tv_trade_time = Utils.findRequiredViewAsType(source, R.id.tv_trade_time, "field 'tv_trade_time'", TextView.class);
    target.tv_trade_symbol = Utils.findRequiredViewAsType(source, R.id.tv_trade_symbol, "field 'tv_trade_symbol'", TextView.class);
    // rl_purchase is a RelativeLayout both here and in the activity, so changing the element type
    // in the layout means changing both places.
    target.rl_purchase = Utils.findRequiredViewAsType(source, R.id.rl_purchase, "field 'rl_purchase'", RelativeLayout.class);
    target.ll_start_time = Utils.findRequiredViewAsType(source, R.id.ll_start_time, "field 'll_start_time'", LinearLayout.class);
    target.ll_end_time = Utils.findRequiredViewAsType(source, R.id.ll_end_time, "field 'll_end_time'", LinearLayout.class);
    target.ll_trade_time = Utils.findRequiredViewAsType(source, R.id.ll_trade_time, "field 'll_trade_time'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountDetailActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first; the local copy keeps the activity reachable for the
    // assignments below.
    this.target = null;

    // Every view field is nulled to release the views, so the activity must not use them after
    // unbind.
    target.tv_title = null;
    target.rl_left = null;
    target.iv_account = null;
    target.tv_trade_title = null;
    target.tv_trade_tag = null;
    target.tv_trade_price = null;
    target.tv_publish_time = null;
    target.tv_end_time = null;
    target.tv_account_belong = null;
    target.tv_account_client = null;
    target.tv_account_server = null;
    target.tv_account_login_times = null;
    target.tv_account_online_time = null;
    target.tv_account_balance = null;
    target.tv_trade_desc = null;
    target.tv_trade_time = null;
    target.tv_trade_symbol = null;
    target.rl_purchase = null;
    target.ll_start_time = null;
    target.ll_end_time = null;
    target.ll_trade_time = null;
  }
}
