/*
 * Binds ten views from a CreateCircleActivity layout into fields on that activity, then clears
 * them again under Butter Knife's Unbinder contract. A constructor finds each view by resource id
 * inside a source view and stores it in the matching activity field. unbind() later nulls those
 * same fields and drops the held activity reference, so each binding can be unbound only once.
 */
package com.lanvinix.wallet.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class CreateCircleActivity_ViewBinding implements Unbinder {
  private CreateCircleActivity target;

  @UiThread
  public CreateCircleActivity_ViewBinding(CreateCircleActivity target) {
    // With no source view given, lookups run against the window's decor view, so the activity's
    // content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateCircleActivity_ViewBinding(CreateCircleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view is not of the given class,
    // and puts the quoted field name into that error message.
    target.textViewCreate = Utils.findRequiredViewAsType(source, R.id.textViewCreate, "field 'textViewCreate'", TextView.class);
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.imageBack, "field 'imageBack'", ImageView.class);
    target.editText_circle_name = Utils.findRequiredViewAsType(source, R.id.editText_circle_name, "field 'editText_circle_name'", EditText.class);
    target.editText_miaoshu = Utils.findRequiredViewAsType(source, R.id.editText_miaoshu, "field 'editText_miaoshu'", EditText.class);
    target.textView_header = Utils.findRequiredViewAsType(source, R.id.textView_header, "field 'textView_header'", TextView.class);
    target.imageView_header = Utils.findRequiredViewAsType(source, R.id.imageView_header, "field 'imageView_header'", ImageView.class);
    target.textView_Background = Utils.findRequiredViewAsType(source, R.id.textView_Background, "field 'textView_Background'", TextView.class);
    target.imageView_Background = Utils.findRequiredViewAsType(source, R.id.imageView_Background, "field 'imageView_Background'", ImageView.class);
    target.layout_left = Utils.findRequiredViewAsType(source, R.id.layout_left, "field 'layout_left'", RelativeLayout.class);
    target.layout_right = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'layout_right'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateCircleActivity target = this.target;
    // A second unbind() call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the activity reference here means this binding object no longer keeps the activity
    // alive.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so a newly bound view must be added
    // to both places.
    target.textViewCreate = null;
    target.imageBack = null;
    target.editText_circle_name = null;
    target.editText_miaoshu = null;
    target.textView_header = null;
    target.imageView_header = null;
    target.textView_Background = null;
    target.imageView_Background = null;
    target.layout_left = null;
    target.layout_right = null;
  }
}
