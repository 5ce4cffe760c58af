/*
 * Fills RecvActivity's eight @BindView fields by looking each id up under a root view, and clears
 * them all in unbind. The one-argument constructor uses the window's decor view as that root, so
 * it must run after setContentView has inflated the layout. Each lookup goes through
 * findRequiredViewAsType, which fails at bind time when a view is missing or of the wrong type.
 * The target reference doubles as the bound/unbound flag.
 */
package com.lanvinix.wallet.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivex.views.imageview.roundedimageview.RoundedImageView;
import com.lanvinix.wallet.R;

public class RecvActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live. unbind sets it to null, so a second unbind is detected and
   * rejected.
   */
  private RecvActivity target;

  @UiThread
  public RecvActivity_ViewBinding(RecvActivity target) {
    // Searching from the decor view finds any id in the inflated content layout, including the
    // header's tv_title and rl_left.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecvActivity_ViewBinding(RecvActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the id is missing or the view
    // has a different class.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_left = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", RoundedImageView.class);
    target.iv_grade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'iv_grade'", ImageView.class);
    target.addressTextview = Utils.findRequiredViewAsType(source, R.id.address_textview, "field 'addressTextview'", TextView.class);
    target.amountField = Utils.findRequiredViewAsType(source, R.id.amount_field, "field 'amountField'", EditText.class);
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcode'", ImageView.class);
    target.copy = Utils.findRequiredViewAsType(source, R.id.copy, "field 'copy'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecvActivity target = this.target;
    // Calling unbind twice throws here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rl_left = null;
    target.avatarView = null;
    target.iv_grade = null;
    target.addressTextview = null;
    target.amountField = null;
    target.qrcode = null;
    target.copy = null;
  }
}
