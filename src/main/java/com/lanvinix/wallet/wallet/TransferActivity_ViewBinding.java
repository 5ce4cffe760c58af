/*
 * Binds the thirteen view fields of TransferActivity to views found under a root view, and sets
 * them back to null on unbind. The one-argument constructor uses the activity window's decor view
 * as that root, so it only works once the activity's layout has been set. unbind may be called
 * only once.
 */
package com.lanvinix.wallet.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class TransferActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private TransferActivity target;

  @UiThread
  public TransferActivity_ViewBinding(TransferActivity target) {
    // Uses the decor view so that every id in the activity's content layout can be reached from
    // one root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferActivity_ViewBinding(TransferActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source and the view to have the given class, or
    // ButterKnife throws. The quoted text names the field in that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.recvAddrField = Utils.findRequiredViewAsType(source, R.id.recv_addr_field, "field 'recvAddrField'", EditText.class);
    target.recvAmountField = Utils.findRequiredViewAsType(source, R.id.recv_amount_field, "field 'recvAmountField'", EditText.class);
    target.memoField = Utils.findRequiredViewAsType(source, R.id.memo_field, "field 'memoField'", EditText.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", Button.class);
    target.popupClose = Utils.findRequiredViewAsType(source, R.id.popup_close, "field 'popupClose'", ImageButton.class);
    target.toTextview = Utils.findRequiredViewAsType(source, R.id.to_textview, "field 'toTextview'", TextView.class);
    target.fromTextview = Utils.findRequiredViewAsType(source, R.id.from_textview, "field 'fromTextview'", TextView.class);
    target.amountTextview = Utils.findRequiredViewAsType(source, R.id.amount_textview, "field 'amountTextview'", TextView.class);
    target.okButton = Utils.findRequiredViewAsType(source, R.id.ok_button, "field 'okButton'", Button.class);
    target.confirmLayer = Utils.findRequiredViewAsType(source, R.id.confirm_layer, "field 'confirmLayer'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.scan = Utils.findRequiredViewAsType(source, R.id.scan, "field 'scan'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferActivity target = this.target;
    // Clearing target before the fields means a repeated unbind fails at once with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the activity's references to the view tree after unbind.
    target.back = null;
    target.recvAddrField = null;
    target.recvAmountField = null;
    target.memoField = null;
    target.nextButton = null;
    target.popupClose = null;
    target.toTextview = null;
    target.fromTextview = null;
    target.amountTextview = null;
    target.okButton = null;
    target.confirmLayer = null;
    target.title = null;
    target.scan = null;
  }
}
