/*
 * Assigns ProfileCollectGameFragment's three bound view fields from a given root view and clears
 * them in unbind. With no one-argument constructor, the caller must pass the fragment's own view
 * as source.
 */
package com.lanvinix.wallet.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProfileCollectGameFragment_ViewBinding implements Unbinder {
  private ProfileCollectGameFragment target;

  @UiThread
  public ProfileCollectGameFragment_ViewBinding(ProfileCollectGameFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // Throws when tv_no_data is missing from source or is not a TextView.
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileCollectGameFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.tv_no_data = null;
  }
}
