/*
 * Assigns the row's icon, name, description, tag container and download button from the inflated
 * layout to IssueGameItem's fields, and nulls them on unbind. The lookup and clearing steps touch
 * the same five fields.
 */
package com.lanvinix.wallet.game.ui.view;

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

public class IssueGameItem_ViewBinding implements Unbinder {
  private IssueGameItem target;

  @UiThread
  public IssueGameItem_ViewBinding(IssueGameItem target) {
    // The item is its own source root, because init inflates the layout into it.
    this(target, target);
  }

  @UiThread
  public IssueGameItem_ViewBinding(IssueGameItem target, View source) {
    this.target = target;

    // The required lookups fail at once when an id is missing or has an unexpected view class.
    target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'ivGameIcon'", ImageView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.tvGameDesc = Utils.findRequiredViewAsType(source, R.id.tv_game_desc, "field 'tvGameDesc'", TextView.class);
    target.llGameTag = Utils.findRequiredViewAsType(source, R.id.ll_game_tag, "field 'llGameTag'", LinearLayout.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btnDownload'", ProgessButtonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssueGameItem target = this.target;
    // A repeated unbind throws, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGameIcon = null;
    target.tvGameName = null;
    target.tvGameDesc = null;
    target.llGameTag = null;
    target.btnDownload = null;
  }
}
