/*
 * Looks up each of SettingHeadActivity's seven bound views by id under a root view and assigns it
 * to the matching field. unbind sets the same fields to null and works only once.
 */
package com.lanvinix.wallet.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class SettingHeadActivity_ViewBinding implements Unbinder {
  private SettingHeadActivity target;

  @UiThread
  public SettingHeadActivity_ViewBinding(SettingHeadActivity target) {
    // Uses the window's decor view as the root, so all seven ids must exist in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingHeadActivity_ViewBinding(SettingHeadActivity target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type makes the lookup throw; the quoted field name
    // appears in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
    target.btn_take_photo = Utils.findRequiredViewAsType(source, R.id.btn_take_photo, "field 'btn_take_photo'", Button.class);
    target.btn_select_gallery = Utils.findRequiredViewAsType(source, R.id.btn_select_gallery, "field 'btn_select_gallery'", Button.class);
    target.rl_left = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingHeadActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_right = null;
    target.btn_ok = null;
    target.btn_take_photo = null;
    target.btn_select_gallery = null;
    target.rl_left = null;
    target.recyclerView = null;
  }
}
