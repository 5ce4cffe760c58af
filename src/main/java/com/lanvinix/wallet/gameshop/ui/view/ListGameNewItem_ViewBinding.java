/*
 * Copies the seven child views of a ListGameNewItem into its view fields, looking each up by id in
 * a source view with a typed, required lookup, and sets them back to null on unbind. It is the
 * binding that ButterKnife.bind applies when the row calls it after inflating its layout. So every
 * id must exist in that layout, or construction fails.
 */
package com.lanvinix.wallet.gameshop.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class ListGameNewItem_ViewBinding implements Unbinder {
  private ListGameNewItem target;

  @UiThread
  public ListGameNewItem_ViewBinding(ListGameNewItem target) {
    // The row acts as its own source, because its layout is inflated directly into it.
    this(target, target);
  }

  @UiThread
  public ListGameNewItem_ViewBinding(ListGameNewItem target, View source) {
    this.target = target;

    target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'ivGameIcon'", ImageView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.tvGameDesc = Utils.findRequiredViewAsType(source, R.id.tv_game_desc, "field 'tvGameDesc'", TextView.class);
    target.textView_game_Fraction = Utils.findRequiredViewAsType(source, R.id.textView_game_Fraction, "field 'textView_game_Fraction'", TextView.class);
    // The rank label bound here is the view that setTopVisiable and both setGameBean methods show
    // or hide.
    target.textView_PaiHang = Utils.findRequiredViewAsType(source, R.id.textView_PaiHang, "field 'textView_PaiHang'", TextView.class);
    target.llGameTag = Utils.findRequiredViewAsType(source, R.id.ll_game_tag, "field 'llGameTag'", LinearLayout.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btnDownload'", ProgessButtonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListGameNewItem target = this.target;
    // Guards against a second unbind: once the target is cleared, any further call throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGameIcon = null;
    target.tvGameName = null;
    target.tvGameDesc = null;
    target.textView_game_Fraction = null;
    target.textView_PaiHang = null;
    target.llGameTag = null;
    target.btnDownload = null;
  }
}
