/*
 * Connects LoginActivity's six view fields to views by id and clears them on unbind: the mobile
 * and code inputs, the confirm button, the agreement text and checkbox, and the SMS text view. The
 * one-argument constructor searches the window's decor view, so it must run after the activity's
 * content is set. Every lookup is required, so a missing id or a view of another class throws
 * during construction. unbind can run only once, because the nulled target makes any later call
 * throw.
 */
package com.lanvinix.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.loginMobileField = Utils.findRequiredViewAsType(source, R.id.login_mobile_field, "field 'loginMobileField'", EditText.class);
    target.loginCodeField = Utils.findRequiredViewAsType(source, R.id.login_code_field, "field 'loginCodeField'", EditText.class);
    target.loginOk = Utils.findRequiredViewAsType(source, R.id.login_ok, "field 'loginOk'", Button.class);
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    target.cb_agreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cb_agreement'", CheckBox.class);
    // getSmsButton is looked up as a TextView rather than a Button, so the field's declared type
    // must accept a TextView.
    target.getSmsButton = Utils.findRequiredViewAsType(source, R.id.get_sms_button, "field 'getSmsButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginMobileField = null;
    target.loginCodeField = null;
    target.loginOk = null;
    target.tv_agreement = null;
    target.cb_agreement = null;
    target.getSmsButton = null;
  }
}
