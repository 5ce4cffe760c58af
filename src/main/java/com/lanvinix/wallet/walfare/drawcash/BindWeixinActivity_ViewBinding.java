/*
 * Stores five views of BindWeixinActivity in its fields: the back area, the title, a text view,
 * and a QR code image with its container. It releases them again in unbind. Each lookup must
 * succeed, or construction fails.
 */
package com.lanvinix.wallet.walfare.drawcash;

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

public class BindWeixinActivity_ViewBinding implements Unbinder {
  private BindWeixinActivity target;

  @UiThread
  public BindWeixinActivity_ViewBinding(BindWeixinActivity target) {
    // Delegates with the decor view as root, so this constructor needs setContentView to have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindWeixinActivity_ViewBinding(BindWeixinActivity target, View source) {
    this.target = target;

    target.rl_left = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Every lookup is required; a missing id or mismatched class throws an exception that names
    // this field.
    target.tv_methord2 = Utils.findRequiredViewAsType(source, R.id.tv_methord2, "field 'tv_methord2'", TextView.class);
    target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
    target.ll_qrcode = Utils.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'll_qrcode'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindWeixinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the stored activity first makes a repeated unbind hit the check above and throw.
    this.target = null;

    // Nulling the view fields keeps the activity from holding views after unbind.
    target.rl_left = null;
    target.tv_title = null;
    target.tv_methord2 = null;
    target.iv_qrcode = null;
    target.ll_qrcode = null;
  }
}
