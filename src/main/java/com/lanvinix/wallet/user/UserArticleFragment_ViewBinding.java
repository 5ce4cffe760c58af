/*
 * Fills the fragment's RecyclerView and SmartRefreshLayout fields with views found in source by
 * id, and clears them again on unbind.
 */
package com.lanvinix.wallet.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserArticleFragment_ViewBinding implements Unbinder {
  private UserArticleFragment fragment;

  @UiThread
  public UserArticleFragment_ViewBinding(UserArticleFragment fragment, View source) {
    this.fragment = fragment;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and
    // names the field in its message.
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    fragment.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserArticleFragment target = this.fragment;
    // A second unbind throws, because the first one nulls the fragment reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.recyclerView = null;
    target.smartRefreshLayout = null;
  }
}
