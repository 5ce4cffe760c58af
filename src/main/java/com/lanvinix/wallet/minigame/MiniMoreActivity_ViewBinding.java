/*
 * Connects MiniMoreActivity's listView, circle_name and imageView_back fields to the views with
 * matching ids, and Utils.findRequiredViewAsType fails when a view is missing or has another type.
 * The one-argument constructor searches the activity's decor view. unbind nulls the fields and
 * throws if it is called a second time.
 */
package com.lanvinix.wallet.minigame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class MiniMoreActivity_ViewBinding implements Unbinder {
  private MiniMoreActivity target;

  @UiThread
  public MiniMoreActivity_ViewBinding(MiniMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiniMoreActivity_ViewBinding(MiniMoreActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.circle_name = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circle_name'", TextView.class);
    target.imageView_back = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageView_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MiniMoreActivity target = this.target;
    // target is cleared on the first unbind, so a repeated call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.circle_name = null;
    target.imageView_back = null;
  }
}
