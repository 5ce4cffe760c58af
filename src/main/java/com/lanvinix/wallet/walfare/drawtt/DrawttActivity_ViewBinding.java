/*
 * Binds the draw screen's views into fields of a DrawttActivity by resource id, searching either
 * the activity window or a given root view. Every lookup is required and type-checked, so binding
 * fails at construction if the layout lacks an id or holds a view of another class. unbind clears
 * those fields and the stored target, and a second unbind throws.
 */
package com.lanvinix.wallet.walfare.drawtt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivex.views.imageview.roundedimageview.RoundedImageView;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.ui.TranslucentActionBar;

public class DrawttActivity_ViewBinding implements Unbinder {
  private DrawttActivity target;

  @UiThread
  public DrawttActivity_ViewBinding(DrawttActivity target) {
    // The decor view spans the whole window, so the activity's content view must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrawttActivity_ViewBinding(DrawttActivity target, View source) {
    this.target = target;

    // The quoted field name appears only in the error raised when the view is missing or of the
    // wrong type.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionBar'", TranslucentActionBar.class);
    target.lightImageView = Utils.findRequiredViewAsType(source, R.id.drawtt_light, "field 'lightImageView'", ImageView.class);
    target.middleLayout = Utils.findRequiredViewAsType(source, R.id.drawtt_middle, "field 'middleLayout'", RelativeLayout.class);
    target.propertyTextView = Utils.findRequiredViewAsType(source, R.id.tt_property, "field 'propertyTextView'", TextView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImageView'", RoundedImageView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
    target.myprizeBtn = Utils.findRequiredViewAsType(source, R.id.myprize_btn, "field 'myprizeBtn'", Button.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'tv_share'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawttActivity target = this.target;
    // A null target means unbind already ran, so repeated calls throw rather than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity drop its view references after unbinding.
    target.actionBar = null;
    target.lightImageView = null;
    target.middleLayout = null;
    target.propertyTextView = null;
    target.avatarImageView = null;
    target.gridView = null;
    target.myprizeBtn = null;
    target.tv_share = null;
  }
}
