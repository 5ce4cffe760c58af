/*
 * Copies six child views of a ListGameItem into its view fields, looking each one up by id in a
 * source view and casting it to the field's type, and sets them back to null on unbind. The
 * one-argument constructor uses the item itself as the source. So it only works once the item's
 * layout has been inflated into it.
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

public class ListGameItem_ViewBinding implements Unbinder {
  private ListGameItem target;

  @UiThread
  public ListGameItem_ViewBinding(ListGameItem target) {
    // The item is both the target and the view tree the ids are looked up in.
    this(target, target);
  }

  @UiThread
  public ListGameItem_ViewBinding(ListGameItem target, View source) {
    this.target = target;

    // Each lookup is a required one, so a missing or wrongly typed view fails here rather than
    // leaving a null field.
    target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'ivGameIcon'", ImageView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.tvTypeCount = Utils.findRequiredViewAsType(source, R.id.tv_type_count, "field 'tvTypeCount'", TextView.class);
    target.tvGameDesc = Utils.findRequiredViewAsType(source, R.id.tv_game_desc, "field 'tvGameDesc'", TextView.class);
    target.llGameTag = Utils.findRequiredViewAsType(source, R.id.ll_game_tag, "field 'llGameTag'", LinearLayout.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btnDownload'", ProgessButtonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListGameItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a second unbind call finds it null and throws,
    // so each binding can be released only once.
    this.target = null;

    target.ivGameIcon = null;
    target.tvGameName = null;
    target.tvTypeCount = null;
    target.tvGameDesc = null;
    target.llGameTag = null;
    target.btnDownload = null;
  }
}
