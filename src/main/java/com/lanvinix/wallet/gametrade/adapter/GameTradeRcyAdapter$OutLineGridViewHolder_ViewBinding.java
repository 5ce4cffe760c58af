/*
 * Looks up the two ImageViews and the rec_game_grid RecyclerView for an OutLineGridViewHolder and
 * stores them in its fields, then sets all three back to null on unbind. The holder's constructor
 * runs this binding first and then installs a three-column GridLayoutManager on the bound
 * RecyclerView, so that view must exist. A missing id throws at construction, and a repeated
 * unbind throws IllegalStateException.
 */
package com.lanvinix.wallet.gametrade.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class GameTradeRcyAdapter$OutLineGridViewHolder_ViewBinding implements Unbinder {
  private GameTradeRcyAdapter.OutLineGridViewHolder target;

  @UiThread
  public GameTradeRcyAdapter$OutLineGridViewHolder_ViewBinding(GameTradeRcyAdapter.OutLineGridViewHolder target,
      View source) {
    this.target = target;

    target.ivHotPhoto = Utils.findRequiredViewAsType(source, R.id.iv_hot_photo, "field 'ivHotPhoto'", ImageView.class);
    target.igvRefresh = Utils.findRequiredViewAsType(source, R.id.igv_refresh, "field 'igvRefresh'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rec_game_grid, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameTradeRcyAdapter.OutLineGridViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHotPhoto = null;
    target.igvRefresh = null;
    target.recyclerView = null;
  }
}
