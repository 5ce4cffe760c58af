/*
 * An Unbinder that fills the five view fields of a ProfileGameItem, including its
 * ProgessButtonView, through required id lookups, and sets them to null in unbind. With the
 * one-argument constructor, the item serves as its own source view.
 */
package com.lanvinix.wallet.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.ui.view.ProgessButtonView;

public class ProfileGameItem_ViewBinding implements Unbinder {
    private ProfileGameItem target;

  @UiThread
  public ProfileGameItem_ViewBinding(ProfileGameItem target) {
    this(target, target);
  }

  @UiThread
  public ProfileGameItem_ViewBinding(ProfileGameItem target, View source) {
    this.target = target;

    target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'ivGameIcon'", ImageView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.tvGameDesc = Utils.findRequiredViewAsType(source, R.id.tv_game_desc, "field 'tvGameDesc'", TextView.class);
    target.tvGameScore = Utils.findRequiredViewAsType(source, R.id.tv_game_score, "field 'tvGameScore'", TextView.class);
    // Throws if btn_download is missing or is not a ProgessButtonView, so a layout that drops it
    // fails as soon as it is bound.
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btnDownload'", ProgessButtonView.class);
  }

  @Override
  @CallSuper public void unbind() {
    ProfileGameItem target = this.target;
    // Guards against unbinding twice. The first call clears target before the fields are set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGameIcon = null;
    target.tvGameName = null;
    target.tvGameDesc = null;
    target.tvGameScore = null;
    target.btnDownload = null;
  }
}
