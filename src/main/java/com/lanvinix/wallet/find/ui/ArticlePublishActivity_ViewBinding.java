/*
 * Binds seven views of ArticlePublishActivity into its fields, looking under the activity's decor
 * view or a given root, and nulls them again on unbind. Each required lookup throws when the id is
 * absent, and the typed lookups also throw when the view is of a different class. The target
 * reference is cleared before the fields, so calling unbind twice throws.
 */
package com.lanvinix.wallet.find.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class ArticlePublishActivity_ViewBinding implements Unbinder {
  private ArticlePublishActivity target;

  @UiThread
  public ArticlePublishActivity_ViewBinding(ArticlePublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticlePublishActivity_ViewBinding(ArticlePublishActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_left = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    // The view with id rv_image is stored in the field named recyclerView, so the id name and the
    // field name differ.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticlePublishActivity target = this.target;
    // A second unbind finds target already null and throws here instead of touching the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rl_left = null;
    target.tv_right = null;
    target.et_title = null;
    target.et_content = null;
    target.iv_add = null;
    target.recyclerView = null;
  }
}
