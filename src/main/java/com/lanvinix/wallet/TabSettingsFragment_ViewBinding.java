/*
 * Binds the fourteen views of the settings tab layout into fields of TabSettingsFragment and later
 * clears them. The constructor looks up each id under the source view and stores it in the
 * matching field, failing if one is missing or of the wrong type. unbind nulls the same fields and
 * may run only once per binding, since it also drops its own target reference.
 */
package com.lanvinix.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivex.views.btn.SwitchButton;

public class TabSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind reads it to detect a second call.
   */
  private TabSettingsFragment target;

  @UiThread
  public TabSettingsFragment_ViewBinding(TabSettingsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not the named class; the
    // quoted text names the field in that error message.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", ImageView.class);
    target.avatarRow = Utils.findRequiredViewAsType(source, R.id.avatar_row, "field 'avatarRow'", FrameLayout.class);
    target.nickTextview = Utils.findRequiredViewAsType(source, R.id.nick_textview, "field 'nickTextview'", TextView.class);
    target.nickRow = Utils.findRequiredViewAsType(source, R.id.nick_row, "field 'nickRow'", FrameLayout.class);
    target.logoutRow = Utils.findRequiredViewAsType(source, R.id.logout_row, "field 'logoutRow'", FrameLayout.class);
    target.phoneRow = Utils.findRequiredViewAsType(source, R.id.phone_row, "field 'phoneRow'", FrameLayout.class);
    target.passwordRow = Utils.findRequiredViewAsType(source, R.id.password_row, "field 'passwordRow'", FrameLayout.class);
    target.fl_version = Utils.findRequiredViewAsType(source, R.id.fl_version, "field 'fl_version'", FrameLayout.class);
    target.fl_share = Utils.findRequiredViewAsType(source, R.id.fl_share, "field 'fl_share'", FrameLayout.class);
    target.versionTextview = Utils.findRequiredViewAsType(source, R.id.version_textview, "field 'versionTextview'", TextView.class);
    // Only a plain View is needed here, so no type check is made.
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    // The layout must declare this exact SwitchButton class at sb_mining, or the type check fails.
    target.sb_mining = Utils.findRequiredViewAsType(source, R.id.sb_mining, "field 'sb_mining'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabSettingsFragment target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference stops the fragment from holding views after they are released.
    target.toolbarTitle = null;
    target.toolbar = null;
    target.avatarView = null;
    target.avatarRow = null;
    target.nickTextview = null;
    target.nickRow = null;
    target.logoutRow = null;
    target.phoneRow = null;
    target.passwordRow = null;
    target.fl_version = null;
    target.fl_share = null;
    target.versionTextview = null;
    target.mFakeStatusBar = null;
    target.sb_mining = null;
  }
}
