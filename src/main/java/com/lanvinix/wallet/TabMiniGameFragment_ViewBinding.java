/*
 * Finds TabMiniGameFragment's back icon, title text and list view in the inflated source view and
 * assigns them to the fragment, and unbind nulls all three and allows only one call.
 */
package com.lanvinix.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TabMiniGameFragment_ViewBinding implements Unbinder {
  private TabMiniGameFragment target;

  @UiThread
  public TabMiniGameFragment_ViewBinding(TabMiniGameFragment target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing or the view is not of
    // the expected class.
    target.imageView_back = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageView_back'", ImageView.class);
    target.circle_name = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circle_name'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabMiniGameFragment target = this.target;
    // A repeated unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView_back = null;
    target.circle_name = null;
    target.listView = null;
  }
}
