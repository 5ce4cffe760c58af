/*
 * An Unbinder that assigns the six view fields of a WalfareActivity by id lookups and sets them to
 * null in unbind. The one-argument constructor searches the window's decor view, so it works only
 * after setContentView, which is the order onCreate uses before ButterKnife.bind(this).
 */
package com.lanvinix.wallet.walfare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WalfareActivity_ViewBinding implements Unbinder {
  private WalfareActivity target;

  @UiThread
  public WalfareActivity_ViewBinding(WalfareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalfareActivity_ViewBinding(WalfareActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rl_left = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_no_comment = Utils.findRequiredViewAsType(source, R.id.tv_no_comment, "field 'tv_no_comment'", TextView.class);
    // emptyView is looked up as a plain View with no class check, matching its field type. The
    // other five views are checked against their declared classes and throw if they differ.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  @CallSuper public void unbind() {
    WalfareActivity target = this.target;
    // Unbinding twice throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rl_left = null;
    target.tv_title = null;
    target.refreshLayout = null;
    target.tv_no_comment = null;
    target.emptyView = null;
  }
}
