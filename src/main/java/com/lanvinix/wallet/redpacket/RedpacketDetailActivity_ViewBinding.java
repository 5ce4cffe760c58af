/*
 * Connects RedpacketDetailActivity's fields to the views in its layout and sends clicks on the
 * back and share views to its onClick, then undoes all of this in unbind. Each lookup is required:
 * a missing view or a view of the wrong type raises an error that names the field. The binding
 * holds the target until unbind, and a second unbind throws.
 */
package com.lanvinix.wallet.redpacket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class RedpacketDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to tell that the bindings were already cleared.
   */
  private RedpacketDetailActivity target;

  /**
   * Kept so that unbind can remove the click listener from this view.
   */
  private View viewRlLeft;

  private View viewBtnShare;

  @UiThread
  public RedpacketDetailActivity_ViewBinding(RedpacketDetailActivity target) {
    // When no root is given, views are searched under the window's decor view, which covers the
    // whole content of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedpacketDetailActivity_ViewBinding(final RedpacketDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_left, "field 'rl_left' and method 'onClick'");
    target.rl_left = Utils.castView(view, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    viewRlLeft = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before passing
    // the click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_symbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tv_symbol'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    // The same view is both cast into a field and given the click listener, so the field and the
    // listener always refer to one view.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btn_share' and method 'onClick'");
    target.btn_share = Utils.castView(view, R.id.btn_share, "field 'btn_share'", Button.class);
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_receive_number = Utils.findRequiredViewAsType(source, R.id.tv_receive_number, "field 'tv_receive_number'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedpacketDetailActivity target = this.target;
    // Calling unbind twice is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields is what later makes the null check on refreshLayout in fetchDetail's
    // onFinish necessary.
    target.rl_left = null;
    target.tv_title = null;
    target.tv_amount = null;
    target.tv_symbol = null;
    target.tv_remark = null;
    target.btn_share = null;
    target.tv_receive_number = null;
    target.tv_count = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // Listeners are removed so the views no longer hold a reference to the activity through
    // onClick.
    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
  }
}
