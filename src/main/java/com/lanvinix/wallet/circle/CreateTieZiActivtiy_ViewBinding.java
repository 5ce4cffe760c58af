/*
 * Connects the activity's view fields to the views in its layout, and later disconnects them.
 * Construction looks up seven required views by id and assigns each one to a field of the
 * activity. Unbind sets the same fields to null so the views can be released. Each binding can be
 * unbound only once.
 */
package com.lanvinix.wallet.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class CreateTieZiActivtiy_ViewBinding implements Unbinder {
  private CreateTieZiActivtiy activity;

  @UiThread
  public CreateTieZiActivtiy_ViewBinding(CreateTieZiActivtiy activity) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups fail.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public CreateTieZiActivtiy_ViewBinding(CreateTieZiActivtiy activity, View view) {
    this.activity = activity;
    activity.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    activity.rl_left = Utils.findRequiredViewAsType(view, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    activity.tv_right = Utils.findRequiredViewAsType(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    activity.et_title = Utils.findRequiredViewAsType(view, R.id.et_title, "field 'et_title'", EditText.class);
    activity.et_content = Utils.findRequiredViewAsType(view, R.id.et_content, "field 'et_content'", EditText.class);
    activity.iv_add = Utils.findRequiredViewAsType(view, R.id.iv_add, "field 'iv_add'", ImageView.class);
    // The field name differs from its id, rv_image. The quoted text only labels errors.
    activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.rv_image, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateTieZiActivtiy activity = this.activity;
    // A null activity means unbind already ran. A second call throws instead of doing nothing.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so any later call sees the binding as spent.
    this.activity = null;
    activity.tv_title = null;
    activity.rl_left = null;
    activity.tv_right = null;
    activity.et_title = null;
    activity.et_content = null;
    activity.iv_add = null;
    activity.recyclerView = null;
  }
}
