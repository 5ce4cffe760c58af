/*
 * Connects TopSubjectGameItem's annotated fields to views found by id under a source view, and
 * clears them again on unbind. The one-argument constructor uses the item itself as the source,
 * which works because initView has already inflated the row's layout into it.
 */
package com.lanvinix.wallet.ui.issue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.ui.view.ProgessButtonView;

public class TopSubjectGameItem_ViewBinding implements Unbinder {
  private TopSubjectGameItem target;

  @UiThread
  public TopSubjectGameItem_ViewBinding(TopSubjectGameItem target) {
    this(target, target);
  }

  @UiThread
  public TopSubjectGameItem_ViewBinding(TopSubjectGameItem target, View source) {
    this.target = target;

    // Each lookup throws with the field name when the id is missing or the view is of another
    // type, so a layout mismatch fails at bind time rather than at first use.
    target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'ivGameIcon'", ImageView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.tvGameDesc = Utils.findRequiredViewAsType(source, R.id.tv_game_desc, "field 'tvGameDesc'", TextView.class);
    target.llGameTag = Utils.findRequiredViewAsType(source, R.id.ll_game_tag, "field 'llGameTag'", LinearLayout.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btnDownload'", ProgessButtonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopSubjectGameItem target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGameIcon = null;
    target.tvGameName = null;
    target.tvGameDesc = null;
    target.llGameTag = null;
    target.btnDownload = null;
  }
}
