/*
 * Finds the game detail screen's views by id under a root view, casts each to its expected type
 * and stores it in GameDetailActivity's fields. Clicks on the return icon and the fanli row both
 * go to the activity's onClick(View) with the clicked view passed through, so that method must
 * tell them apart. unbind() nulls every field and detaches both listeners, and may run only once
 * per binding.
 */
package com.lanvinix.wallet.gameshop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.ui.view.DetailProgessLayoutView;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class GameDetailActivity_ViewBinding implements Unbinder {
  private GameDetailActivity target;

  /**
   * The return icon and fanli row are held here only so unbind() can remove their listeners once
   * the activity fields are null.
   */
  private View returnView;

  private View fanliView;

  @UiThread
  public GameDetailActivity_ViewBinding(GameDetailActivity target) {
    // Using the decor view as root lets lookups span the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameDetailActivity_ViewBinding(final GameDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onClick'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is forwarded so the shared onClick(View) can branch on which view was
        // tapped.
        target.onClick(clicked);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_titleName, "field 'tvTitleName'", TextView.class);
    target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'ivGameIcon'", ImageView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.tvDownloadCount = Utils.findRequiredViewAsType(source, R.id.tv_download_count, "field 'tvDownloadCount'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.llDownSize = Utils.findRequiredViewAsType(source, R.id.ll_down_size, "field 'llDownSize'", LinearLayout.class);
    target.tvVersions = Utils.findRequiredViewAsType(source, R.id.tv_versions, "field 'tvVersions'", TextView.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
    target.tvFanliRate = Utils.findRequiredViewAsType(source, R.id.tv_fanli_rate, "field 'tvFanliRate'", TextView.class);
    // The local view variable is reused here, so from now on it refers to the fanli row. The
    // return icon was copied to returnView first so its reference is not lost.
    view = Utils.findRequiredView(source, R.id.ll_fanli, "field 'llFanli' and method 'onClick'");
    target.llFanli = Utils.castView(view, R.id.ll_fanli, "field 'llFanli'", LinearLayout.class);
    fanliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // findRequiredViewAsType combines lookup and cast; it is used for every view that needs no
    // click listener.
    target.rcyGameImgs = Utils.findRequiredViewAsType(source, R.id.rcy_game_imgs, "field 'rcyGameImgs'", RecyclerView.class);
    target.expandableText = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'expandableText'", TextView.class);
    target.expandCollapse = Utils.findRequiredViewAsType(source, R.id.expand_collapse, "field 'expandCollapse'", ImageButton.class);
    target.expandTextView = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'expandTextView'", ExpandableTextView.class);
    target.rlGameIntroduce = Utils.findRequiredViewAsType(source, R.id.rl_game_introduce, "field 'rlGameIntroduce'", LinearLayout.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
    target.detailProgressLayoutView = Utils.findRequiredViewAsType(source, R.id.detail_progressLayoutView, "field 'detailProgressLayoutView'", DetailProgessLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetailActivity target = this.target;
    // A null target means a previous unbind() already ran, so repeat calls throw instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so this binding keeps no reference to the activity
    // afterward.
    this.target = null;

    target.ivReturn = null;
    target.tvTitleName = null;
    target.ivGameIcon = null;
    target.tvGameName = null;
    target.tvDownloadCount = null;
    target.tvSize = null;
    target.llDownSize = null;
    target.tvVersions = null;
    target.tvLanguage = null;
    target.tvFanliRate = null;
    target.llFanli = null;
    target.rcyGameImgs = null;
    target.expandableText = null;
    target.expandCollapse = null;
    target.expandTextView = null;
    target.rlGameIntroduce = null;
    target.svContent = null;
    target.detailProgressLayoutView = null;

    // Listener removal goes through the saved views because the matching activity fields were
    // nulled above.
    returnView.setOnClickListener(null);
    returnView = null;
    fanliView.setOnClickListener(null);
    fanliView = null;
  }
}
