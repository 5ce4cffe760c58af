/*
 * Binds the fourteen view fields of WalletActivity to views found under a root view, and sets them
 * back to null on unbind. The one-argument constructor searches the activity's decor view, so the
 * content layout must already be set. unbind may be called only once.
 */
package com.lanvinix.wallet.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivex.views.imageview.roundedimageview.RoundedImageView;
import com.lanvinix.wallet.R;

public class WalletActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind, which is how a second unbind call is
   * detected.
   */
  private WalletActivity target;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    // The decor view is the root from which every id in the activity's content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another class. The
    // quoted text names the field in that error.
    target.ib_back = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ib_back'", ImageButton.class);
    target.ib_redpacket = Utils.findRequiredViewAsType(source, R.id.ib_redpacket, "field 'ib_redpacket'", ImageButton.class);
    target.ib_scan = Utils.findRequiredViewAsType(source, R.id.ib_scan, "field 'ib_scan'", ImageButton.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarView'", RoundedImageView.class);
    target.accountTextview = Utils.findRequiredViewAsType(source, R.id.account_textview, "field 'accountTextview'", TextView.class);
    target.addressTextview = Utils.findRequiredViewAsType(source, R.id.address_textview, "field 'addressTextview'", TextView.class);
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcode'", ImageView.class);
    target.iv_grade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'iv_grade'", ImageView.class);
    target.valueTextview = Utils.findRequiredViewAsType(source, R.id.value_textview, "field 'valueTextview'", TextView.class);
    target.valueLabel = Utils.findRequiredViewAsType(source, R.id.value_label, "field 'valueLabel'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // wallet_redpacket is declared as a plain View, so only its presence is checked and no class
    // check or cast is applied.
    target.wallet_redpacket = Utils.findRequiredView(source, R.id.wallet_redpacket, "field 'wallet_redpacket'");
    target.btn_plus = Utils.findRequiredViewAsType(source, R.id.btn_plus, "field 'btn_plus'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    // Clearing target first makes any repeated unbind call fail at once with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null releases the activity's references to its view tree.
    target.ib_back = null;
    target.ib_redpacket = null;
    target.ib_scan = null;
    target.avatarView = null;
    target.accountTextview = null;
    target.addressTextview = null;
    target.qrcode = null;
    target.iv_grade = null;
    target.valueTextview = null;
    target.valueLabel = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.wallet_redpacket = null;
    target.btn_plus = null;
  }
}
