/*
 * Binds the six @BindView fields of GameSubjectCommentActivity to views found by id and clears
 * them in unbind. The findRequiredView calls throw when a view is missing or has another type. The
 * one-argument constructor searches the window's decor view.
 */
package com.lanvinix.wallet.game.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.ui.TranslucentActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GameSubjectCommentActivity_ViewBinding implements Unbinder {
  private GameSubjectCommentActivity activity;

  @UiThread
  public GameSubjectCommentActivity_ViewBinding(GameSubjectCommentActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public GameSubjectCommentActivity_ViewBinding(GameSubjectCommentActivity activity, View source) {
    this.activity = activity;

    activity.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    activity.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    activity.tv_no_comment = Utils.findRequiredViewAsType(source, R.id.tv_no_comment, "field 'tv_no_comment'", TextView.class);
    activity.iv_comment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'iv_comment'", ImageView.class);
    activity.actionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionBar'", TranslucentActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameSubjectCommentActivity activity = this.activity;
    // A second unbind throws, since the activity reference is nulled by the first.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Only the bound fields are cleared; the header views set in initViews are left as they are.
    activity.smartRefreshLayout = null;
    activity.recyclerView = null;
    activity.emptyView = null;
    activity.tv_no_comment = null;
    activity.iv_comment = null;
    activity.actionBar = null;
  }
}
