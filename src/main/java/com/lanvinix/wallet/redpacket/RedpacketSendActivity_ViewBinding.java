/*
 * Connects RedpacketSendActivity's fields to the views in its layout and sends clicks on the send
 * button and the back view to its onClick, then undoes this in unbind. Each lookup is required, so
 * a missing view or a view of the wrong type raises an error that names the field or method. Once
 * unbind has run, a second call throws.
 */
package com.lanvinix.wallet.redpacket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RedpacketSendActivity_ViewBinding implements Unbinder {
  private RedpacketSendActivity target;

  /**
   * Both click views are kept so that unbind can remove their listeners.
   */
  private View viewBtnSendRedpacket;

  private View viewRlLeft;

  @UiThread
  public RedpacketSendActivity_ViewBinding(RedpacketSendActivity target) {
    // When no root is given, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedpacketSendActivity_ViewBinding(final RedpacketSendActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_redpacket, "field 'btn_send_redpacket' and method 'onClick'");
    target.btn_send_redpacket = Utils.castView(view, R.id.btn_send_redpacket, "field 'btn_send_redpacket'", Button.class);
    viewBtnSendRedpacket = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptrRefresh, "field 'ptrRefresh'", PtrClassicFrameLayout.class);
    // rl_left has no field in the activity; it is looked up only so its clicks can reach onClick.
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    viewRlLeft = view;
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
    RedpacketSendActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleName = null;
    target.btn_send_redpacket = null;
    target.recyclerView = null;
    target.ptrRefresh = null;

    // Removing the listeners means the views no longer keep the activity reachable through
    // onClick.
    viewBtnSendRedpacket.setOnClickListener(null);
    viewBtnSendRedpacket = null;
    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
  }
}
