/*
 * Binds the views of an article details screen to fields on its activity and clears them again.
 * The one-argument constructor searches the activity's window decor view, and the two-argument one
 * searches any given root. Each lookup is by resource id and throws if the id is absent or the
 * view has the wrong class, with the quoted field name in the message. unbind may follow a binding
 * only once, and afterwards every bound field on the activity is null.
 */
package com.lanvinix.wallet.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.ui.browse.BrowseProgressView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ArticleDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind, and null afterwards, which is how a second unbind
   * is detected.
   */
  private ArticleDetailsActivity target;

  @UiThread
  public ArticleDetailsActivity_ViewBinding(ArticleDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleDetailsActivity_ViewBinding(ArticleDetailsActivity target, View source) {
    this.target = target;

    // in_title, in_no_network and in_loading are kept as plain View, so only their presence is
    // checked, not their type.
    target.in_title = Utils.findRequiredView(source, R.id.in_title, "field 'in_title'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.iv_comment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'iv_comment'", ImageView.class);
    target.iv_circle_join = Utils.findRequiredViewAsType(source, R.id.iv_circle_join, "field 'iv_circle_join'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.in_no_network = Utils.findRequiredView(source, R.id.in_no_network, "field 'in_no_network'");
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.in_loading = Utils.findRequiredView(source, R.id.in_loading, "field 'in_loading'");
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    target.rl_left = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    target.rl_browse = Utils.findRequiredViewAsType(source, R.id.rl_browse, "field 'rl_browse'", BrowseProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw rather than quietly
    // repeat the work, and the resets below let the activity drop its view references.
    this.target = null;

    target.in_title = null;
    target.recyclerView = null;
    target.tv_title = null;
    target.iv_right = null;
    target.iv_comment = null;
    target.iv_circle_join = null;
    target.refreshLayout = null;
    target.in_no_network = null;
    target.btn_retry = null;
    target.in_loading = null;
    target.iv_loading = null;
    target.rl_left = null;
    target.rl_browse = null;
  }
}
