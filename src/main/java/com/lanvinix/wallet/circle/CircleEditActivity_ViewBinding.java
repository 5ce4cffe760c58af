/*
 * Connects the seven view fields of the post editing activity to their views and disconnects them.
 * The decor-view constructor delegates to the one that takes an explicit root. Each typed lookup
 * throws if the id is absent or the view has another class.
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

public class CircleEditActivity_ViewBinding implements Unbinder {
  private CircleEditActivity target;

  @UiThread
  public CircleEditActivity_ViewBinding(CircleEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleEditActivity_ViewBinding(CircleEditActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_left = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    // The field recyclerView is bound to R.id.rv_image, so renaming either side needs this pair
    // kept in step.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeated unbind hit the exception above, and the field resets
    // below let the activity drop its view references.
    this.target = null;

    target.tv_title = null;
    target.rl_left = null;
    target.tv_right = null;
    target.et_title = null;
    target.et_content = null;
    target.iv_add = null;
    target.recyclerView = null;
  }
}
