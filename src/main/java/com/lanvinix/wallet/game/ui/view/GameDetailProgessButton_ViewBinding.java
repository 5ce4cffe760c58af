/*
 * Wires a GameDetailProgessButton's progress bar and tip text to views found in the source tree
 * and sends clicks on the progress bar to the button's onClick; unbind undoes both.
 */
package com.lanvinix.wallet.game.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class GameDetailProgessButton_ViewBinding implements Unbinder {
  private GameDetailProgessButton target;

  private View clickedView;

  @UiThread
  public GameDetailProgessButton_ViewBinding(GameDetailProgessButton target) {
    this(target, target);
  }

  @UiThread
  public GameDetailProgessButton_ViewBinding(GameDetailProgessButton target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pb_download, "field 'pbDownload' and method 'onClick'");
    target.pbDownload = Utils.castView(view, R.id.pb_download, "field 'pbDownload'", ProgressBar.class);
    // The clicked view is kept so that unbind can remove its click listener after the target
    // reference is cleared.
    clickedView = view;
    // Butter Knife's debouncing listener filters out clicks that come in quick succession before
    // it calls onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDownloadTip = Utils.findRequiredViewAsType(source, R.id.tv_download_tip, "field 'tvDownloadTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetailProgessButton target = this.target;
    // Unbinding a second time throws, because target is nulled during the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbDownload = null;
    target.tvDownloadTip = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
