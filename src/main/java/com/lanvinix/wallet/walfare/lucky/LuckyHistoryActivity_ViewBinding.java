/*
 * Binds five view fields of a LuckyHistoryActivity to views looked up by id in a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as that root, so it must run after the activity's content view is set. Each binding may be
 * unbound only once, because the first unbind nulls the target and a second call throws.
 */
package com.lanvinix.wallet.walfare.lucky;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LuckyHistoryActivity_ViewBinding implements Unbinder {
  private LuckyHistoryActivity target;

  @UiThread
  public LuckyHistoryActivity_ViewBinding(LuckyHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LuckyHistoryActivity_ViewBinding(LuckyHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from the layout or the view is
    // of another type, so layout edits must keep these ids and view classes.
    target.circle_name = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circle_name'", TextView.class);
    target.imageView_back = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageView_back'", ImageView.class);
    target.tv_no_comment = Utils.findRequiredViewAsType(source, R.id.tv_no_comment, "field 'tv_no_comment'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_lucky, "field 'mListView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckyHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing the fields is what makes a repeated unbind fail the check
    // above.
    this.target = null;

    target.circle_name = null;
    target.imageView_back = null;
    target.tv_no_comment = null;
    target.mListView = null;
    target.refreshLayout = null;
  }
}
