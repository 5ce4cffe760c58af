/*
 * Connects the activity's annotated view fields and its click handler to views in the layout, and
 * undoes that in unbind. The two-argument constructor looks up four views by id, each of which
 * must exist and have the expected type. It also routes clicks on rl_left to target.onClick.
 * unbind clears the fields and the listener and may run only once.
 */
package com.lanvinix.wallet.redpacket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class RedpacketTokenListActivity_ViewBinding implements Unbinder {
  private RedpacketTokenListActivity target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View rlLeftView;

  @UiThread
  public RedpacketTokenListActivity_ViewBinding(RedpacketTokenListActivity target) {
    // Searching from the decor view covers the whole window, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedpacketTokenListActivity_ViewBinding(final RedpacketTokenListActivity target,
      View source) {
    this.target = target;

    View view;
    target.iv_return = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'iv_return'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    rlLeftView = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RedpacketTokenListActivity target = this.target;
    // target is nulled below, so a second unbind throws here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_return = null;
    target.tv_title = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // Removing the listener drops the anonymous class that holds a reference to target.
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
  }
}
