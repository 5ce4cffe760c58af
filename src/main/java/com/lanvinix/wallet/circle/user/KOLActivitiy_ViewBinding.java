/*
 * Binds the views of an activity's layout to fields of a KOLActivitiy instance and later clears
 * them again, using Butterknife's Unbinder contract. A constructor finds each view by resource id
 * under a root view and stores it in the matching field on the target. unbind() sets every one of
 * those fields back to null, and it may run only once per binding.
 */
package com.lanvinix.wallet.circle.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.widget.HeaderViewPager;
import com.lanvinix.wallet.R;

public class KOLActivitiy_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled; unbind() sets it to null, and a null value marks
   * the bindings as already cleared.
   */
  private KOLActivitiy target;

  @UiThread
  public KOLActivitiy_ViewBinding(KOLActivitiy target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set, or each required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KOLActivitiy_ViewBinding(KOLActivitiy target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the result to the given class; a missing
    // view or a wrong type throws, and the quoted string names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.iv_game_cover = Utils.findRequiredViewAsType(source, R.id.iv_game_cover, "field 'iv_game_cover'", ImageView.class);
    target.tab1 = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'tab1'", TextView.class);
    target.tab2 = Utils.findRequiredViewAsType(source, R.id.tab2, "field 'tab2'", TextView.class);
    target.tab3 = Utils.findRequiredViewAsType(source, R.id.tab3, "field 'tab3'", TextView.class);
    // Without a class argument the view is stored as a plain View, so the target's field gets no
    // narrower type.
    target.tabLine = Utils.findRequiredView(source, R.id.tabLine, "field 'tabLine'");
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", HeaderViewPager.class);
    target.imageView_back = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageView_back'", ImageView.class);
    target.ceate_image_circle = Utils.findRequiredViewAsType(source, R.id.ceate_image_circle, "field 'ceate_image_circle'", ImageView.class);
    target.titleBar = Utils.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.status_bar_fix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    // The id and the field name differ here (bg for titleBar_Bg, title for titleBar_title), so
    // renaming either side means updating both lines.
    target.titleBar_Bg = Utils.findRequiredView(source, R.id.bg, "field 'titleBar_Bg'");
    target.titleBar_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleBar_title'", TextView.class);
    target.check_guanzhu = Utils.findRequiredViewAsType(source, R.id.check_guanzhu, "field 'check_guanzhu'", CheckBox.class);
    target.image_view_logo = Utils.findRequiredViewAsType(source, R.id.image_view_logo, "field 'image_view_logo'", ImageView.class);
    target.iv_grade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'iv_grade'", ImageView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.textViewDetails = Utils.findRequiredViewAsType(source, R.id.textViewDetails, "field 'textViewDetails'", TextView.class);
    target.textViewGuanZhuNub = Utils.findRequiredViewAsType(source, R.id.textViewGuanZhuNub, "field 'textViewGuanZhuNub'", TextView.class);
    target.textViewFenSiNub = Utils.findRequiredViewAsType(source, R.id.textViewFenSiNub, "field 'textViewFenSiNub'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before clearing, so a second call
    // fails the null check instead of touching the activity again.
    KOLActivitiy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to these views once the binding ends.
    target.viewPager = null;
    target.iv_game_cover = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.tabLine = null;
    target.scrollableLayout = null;
    target.imageView_back = null;
    target.ceate_image_circle = null;
    target.titleBar = null;
    target.status_bar_fix = null;
    target.titleBar_Bg = null;
    target.titleBar_title = null;
    target.check_guanzhu = null;
    target.image_view_logo = null;
    target.iv_grade = null;
    target.textViewTitle = null;
    target.textViewDetails = null;
    target.textViewGuanZhuNub = null;
    target.textViewFenSiNub = null;
  }
}
