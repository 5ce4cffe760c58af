/*
 * Binds the category name TextView of a ClassifyViewHolder cell from its item view, and nulls it
 * on unbind. Only the holder-and-source constructor exists, because the holder's view is passed in
 * separately.
 */
package com.lanvinix.wallet.gameshop.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class ClassifyRcyGridAdapter$ClassifyViewHolder_ViewBinding implements Unbinder {
  private ClassifyRcyGridAdapter.ClassifyViewHolder target;

  @UiThread
  public ClassifyRcyGridAdapter$ClassifyViewHolder_ViewBinding(ClassifyRcyGridAdapter.ClassifyViewHolder target, View source) {
    this.target = target;

    // The lookup is required, so the field is never left null after construction.
    target.tvClassifyName = Utils.findRequiredViewAsType(source, R.id.tv_classifyName, "field 'tvClassifyName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyRcyGridAdapter.ClassifyViewHolder target = this.target;
    // A second unbind throws once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassifyName = null;
  }
}
