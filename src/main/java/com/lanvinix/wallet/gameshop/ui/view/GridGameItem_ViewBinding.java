/*
 * Uses Butter Knife to bind the icon, name and download button of a GridGameItem, and sends
 * debounced clicks on the button to the item's onClick(View). The constructor fails if any id
 * under the source view is missing or has the wrong type. unbind() reverses this exactly once,
 * nulling the fields and detaching the listener, and throws if it is called again.
 */
package com.lanvinix.wallet.gameshop.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class GridGameItem_ViewBinding implements Unbinder {
  private GridGameItem target;

  /**
   * Holds the button apart from target.btnDownload so unbind() can still remove its listener after
   * that field is cleared.
   */
  private View btnDownloadView;

  @UiThread
  public GridGameItem_ViewBinding(GridGameItem target) {
    this(target, target);
  }

  @UiThread
  public GridGameItem_ViewBinding(final GridGameItem target, View source) {
    this.target = target;

    View view;
    target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'ivGameIcon'", ImageView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onClick'");
    // The cast here is to Button, so a layout that puts a plain TextView at btn_download fails to
    // bind.
    target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", Button.class);
    btnDownloadView = view;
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
    GridGameItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this before anything else makes any later unbind() hit the exception above.
    this.target = null;

    target.ivGameIcon = null;
    target.tvGameName = null;
    target.btnDownload = null;

    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
  }
}
