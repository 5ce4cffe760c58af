/*
 * Fills the eleven view fields of TransDetailActivity by id under a root view and clears them
 * again in unbind(). No listeners are installed here; the activity sets its own in onCreate. Field
 * names and ids differ in places, for example tv_send_accout comes from R.id.tv_send_account, so
 * match them by the id argument.
 */
package com.lanvinix.wallet.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class TransDetailActivity_ViewBinding implements Unbinder {
  private TransDetailActivity target;

  /**
   * Uses the window's decor view as root, so it is valid only after setContentView has run.
   */
  @UiThread
  public TransDetailActivity_ViewBinding(TransDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransDetailActivity_ViewBinding(TransDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted string
    // names the field in that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.tv_symbolName = Utils.findRequiredViewAsType(source, R.id.tv_symbol_name, "field 'tv_symbolName'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.qrCodeImage = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'qrCodeImage'", ImageView.class);
    target.tv_block = Utils.findRequiredViewAsType(source, R.id.tv_block, "field 'tv_block'", TextView.class);
    target.tv_trans_time = Utils.findRequiredViewAsType(source, R.id.tv_trans_time, "field 'tv_trans_time'", TextView.class);
    target.tv_receiver_accout = Utils.findRequiredViewAsType(source, R.id.tv_receiver_accout, "field 'tv_receiver_accout'", TextView.class);
    target.tv_send_accout = Utils.findRequiredViewAsType(source, R.id.tv_send_account, "field 'tv_send_accout'", TextView.class);
    target.tv_copy_url = Utils.findRequiredViewAsType(source, R.id.tv_copy_url, "field 'tv_copy_url'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.tv_trans_number = Utils.findRequiredViewAsType(source, R.id.tv_trans_number, "field 'tv_trans_number'", TextView.class);
  }

  /**
   * Throws on a second call. It only nulls fields, so listeners the activity set on these views
   * stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    TransDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tv_symbolName = null;
    target.tv_amount = null;
    target.qrCodeImage = null;
    target.tv_block = null;
    target.tv_trans_time = null;
    target.tv_receiver_accout = null;
    target.tv_send_accout = null;
    target.tv_copy_url = null;
    target.tv_remark = null;
    target.tv_trans_number = null;
  }
}
