/*
 * Binds the views of a circle details screen to fields on its activity and releases them. Lookups
 * run against the activity's decor view unless another root is passed in. Each one throws if its
 * id is missing or the view is not the requested class, naming the field in the message. unbind
 * may run once: it drops the target and nulls every bound field.
 */
package com.lanvinix.wallet.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CircleDetailsActivity_ViewBinding implements Unbinder {
  private CircleDetailsActivity target;

  @UiThread
  public CircleDetailsActivity_ViewBinding(CircleDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleDetailsActivity_ViewBinding(CircleDetailsActivity target, View source) {
    this.target = target;

    // The field is named smartRefreshLayout but is found through R.id.refreshLayout, and the error
    // message quotes the field name, not the id.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // include_title, in_no_network and in_loading stay untyped View, so no cast is checked for
    // them.
    target.include_title = Utils.findRequiredView(source, R.id.include_title, "field 'include_title'");
    target.left_finsh = Utils.findRequiredViewAsType(source, R.id.left_finsh, "field 'left_finsh'", ImageView.class);
    target.imageView_shar = Utils.findRequiredViewAsType(source, R.id.imageView_shar, "field 'imageView_shar'", ImageView.class);
    target.iv_comment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'iv_comment'", ImageView.class);
    target.iv_circle_join = Utils.findRequiredViewAsType(source, R.id.iv_circle_join, "field 'iv_circle_join'", ImageView.class);
    target.in_no_network = Utils.findRequiredView(source, R.id.in_no_network, "field 'in_no_network'");
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.in_loading = Utils.findRequiredView(source, R.id.in_loading, "field 'in_loading'");
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleDetailsActivity target = this.target;
    // A null target means unbind already ran, so the second call fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.include_title = null;
    target.left_finsh = null;
    target.imageView_shar = null;
    target.iv_comment = null;
    target.iv_circle_join = null;
    target.in_no_network = null;
    target.btn_retry = null;
    target.in_loading = null;
    target.iv_loading = null;
  }
}
