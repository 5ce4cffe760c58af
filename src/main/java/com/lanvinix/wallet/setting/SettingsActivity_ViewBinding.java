/*
 * Wires each view field of SettingsActivity to its layout id and clears them again. The
 * two-argument constructor looks up every view under source with Utils.findRequiredViewAsType,
 * passing the field name for error messages and the expected class, and stores it straight into
 * the activity's package-private fields. The one-argument form uses the activity window's decor
 * view as source. unbind nulls the same fourteen fields and drops the target, so it can run only
 * once.
 */
package com.lanvinix.wallet.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivex.views.btn.SwitchButton;
import com.lanvinix.wallet.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Works only after setContentView, since all lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, naming the field in
    // the message.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", ImageView.class);
    target.avatarRow = Utils.findRequiredViewAsType(source, R.id.avatar_row, "field 'avatarRow'", FrameLayout.class);
    target.nickTextview = Utils.findRequiredViewAsType(source, R.id.nick_textview, "field 'nickTextview'", TextView.class);
    target.nickRow = Utils.findRequiredViewAsType(source, R.id.nick_row, "field 'nickRow'", FrameLayout.class);
    target.logoutRow = Utils.findRequiredViewAsType(source, R.id.logout_row, "field 'logoutRow'", FrameLayout.class);
    target.phoneRow = Utils.findRequiredViewAsType(source, R.id.phone_row, "field 'phoneRow'", FrameLayout.class);
    target.passwordRow = Utils.findRequiredViewAsType(source, R.id.password_row, "field 'passwordRow'", FrameLayout.class);
    target.fl_version = Utils.findRequiredViewAsType(source, R.id.fl_version, "field 'fl_version'", FrameLayout.class);
    target.fl_share = Utils.findRequiredViewAsType(source, R.id.fl_share, "field 'fl_share'", FrameLayout.class);
    target.fl_clear_cache = Utils.findRequiredViewAsType(source, R.id.fl_clear_cache, "field 'fl_clear_cache'", FrameLayout.class);
    target.versionTextview = Utils.findRequiredViewAsType(source, R.id.version_textview, "field 'versionTextview'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_cache_size = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
    target.sb_mining = Utils.findRequiredViewAsType(source, R.id.sb_mining, "field 'sb_mining'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // Clearing target first makes a second call fail here with IllegalStateException instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.avatarRow = null;
    target.nickTextview = null;
    target.nickRow = null;
    target.logoutRow = null;
    target.phoneRow = null;
    target.passwordRow = null;
    target.fl_version = null;
    target.fl_share = null;
    target.fl_clear_cache = null;
    target.versionTextview = null;
    target.tv_version = null;
    target.tv_cache_size = null;
    target.sb_mining = null;
  }
}
