/*
 * Uses Butter Knife to bind the child views of a DownManagerPbLayoutView into its fields, and
 * routes clicks on the download button, the item row and the delete area to its single
 * onClick(View). The constructor looks up each id under a source view and fails if any is missing
 * or has another type. unbind() then nulls those fields and detaches the listeners. The binding
 * keeps its own references to the three clickable views so it can still reach them after the
 * target's fields are cleared, and unbind() may run only once per binding.
 */
package com.lanvinix.wallet.gameshop.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class DownManagerPbLayoutView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); null here marks the binding as already cleared.
   */
  private DownManagerPbLayoutView target;

  /**
   * Kept apart from target.btnDownload so unbind() can still detach its listener after that field
   * has been nulled.
   */
  private View btnDownloadView;

  private View rlDownItemView;

  private View llDeleteView;

  @UiThread
  public DownManagerPbLayoutView_ViewBinding(DownManagerPbLayoutView target) {
    // Used when the custom view is itself the root that holds the child ids, so lookups search its
    // own hierarchy.
    this(target, target);
  }

  @UiThread
  public DownManagerPbLayoutView_ViewBinding(final DownManagerPbLayoutView target,
      View source) {
    this.target = target;

    View view;
    target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'ivGameIcon'", ImageView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    // Fetched untyped first because the same instance is both cast into the field and given a
    // click listener; the message names both uses for the error raised if the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onClick'");
    target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", TextView.class);
    btnDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call this same method, so onClick must tell the clicked view apart
        // by v, for example by its id.
        target.onClick(v);
      }
    });
    target.tvGameSize = Utils.findRequiredViewAsType(source, R.id.tv_game_size, "field 'tvGameSize'", TextView.class);
    target.tvNetSpeed = Utils.findRequiredViewAsType(source, R.id.tv_net_speed, "field 'tvNetSpeed'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rl_down_item, "field 'rlDownItem' and method 'onClick'");
    target.rlDownItem = Utils.castView(view, R.id.rl_down_item, "field 'rlDownItem'", RelativeLayout.class);
    rlDownItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onClick'");
    target.llDelete = Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    llDeleteView = view;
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
    DownManagerPbLayoutView target = this.target;
    // A second unbind() fails fast here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGameIcon = null;
    target.tvGameName = null;
    target.btnDownload = null;
    target.tvGameSize = null;
    target.tvNetSpeed = null;
    target.progressBar = null;
    target.rlDownItem = null;
    target.llDelete = null;

    // Removing the listeners stops the views from keeping the target reachable through the
    // anonymous classes.
    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
    rlDownItemView.setOnClickListener(null);
    rlDownItemView = null;
    llDeleteView.setOnClickListener(null);
    llDeleteView = null;
  }
}
