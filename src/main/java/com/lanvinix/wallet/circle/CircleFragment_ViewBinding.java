/*
 * Wires a CircleFragment's view fields to views found under a source view by resource id, and
 * clears them again later. The constructor looks up nine views, checks each one's type and stores
 * it on the fragment. unbind then nulls the same nine fields and drops its fragment reference, so
 * it can succeed only once after construction.
 */
package com.lanvinix.wallet.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class CircleFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled; it is null after unbind, which is how a repeated
   * unbind is detected.
   */
  private CircleFragment target;

  @UiThread
  public CircleFragment_ViewBinding(final CircleFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.circle_linearLayout = Utils.<LinearLayout>findRequiredViewAsType(source, R.id.circle_linearLayout, "field 'circle_linearLayout'", LinearLayout.class);
    target.gridLayoutBottom = Utils.<GridLayout>findRequiredViewAsType(source, R.id.gridLayoutBottom, "field 'gridLayoutBottom'", GridLayout.class);
    target.textView_up_circle = Utils.<TextView>findRequiredViewAsType(source, R.id.textView_up_circle, "field 'textView_up_circle'", TextView.class);
    target.textView_down_circle = Utils.<TextView>findRequiredViewAsType(source, R.id.textView_down_circle, "field 'textView_down_circle'", TextView.class);
    target.textView_down_refresh = Utils.<TextView>findRequiredViewAsType(source, R.id.textView_down_refresh, "field 'textView_down_refresh'", TextView.class);
    target.textView_down = Utils.<TextView>findRequiredViewAsType(source, R.id.textView_down, "field 'textView_down'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.circle_fragment_come_on = Utils.<LinearLayout>findRequiredViewAsType(source, R.id.circle_fragment_come_on, "field 'circle_fragment_come_on'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleFragment target = this.target;
    // A second call finds target already null and throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binding no longer keeps the fragment reachable.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.circle_linearLayout = null;
    target.gridLayoutBottom = null;
    target.textView_up_circle = null;
    target.textView_down_circle = null;
    target.textView_down_refresh = null;
    target.textView_down = null;
    target.recyclerView = null;
    target.circle_fragment_come_on = null;
  }
}
