/*
 * Binds a GridLayoutViewHolder's tv_game_type to a TextView and its gdlList to a GridLayoutList,
 * both found by id in the source view, then releases both on unbind. Both lookups are required, so
 * the row layout must contain both ids with those types or construction throws. unbind drops the
 * holder reference first, so any repeated unbind fails with IllegalStateException.
 */
package com.lanvinix.wallet.gametrade.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivex.views.grid.GridLayoutList;
import com.lanvinix.wallet.R;

public class GameTradeRcyAdapter$GridLayoutViewHolder_ViewBinding implements Unbinder {
  private GameTradeRcyAdapter.GridLayoutViewHolder target;

  @UiThread
  public GameTradeRcyAdapter$GridLayoutViewHolder_ViewBinding(GameTradeRcyAdapter.GridLayoutViewHolder target,
      View source) {
    this.target = target;

    target.tv_game_type = Utils.findRequiredViewAsType(source, R.id.tv_game_type, "field 'tv_game_type'", TextView.class);
    target.gdlList = Utils.findRequiredViewAsType(source, R.id.gdl_list, "field 'gdlList'", GridLayoutList.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameTradeRcyAdapter.GridLayoutViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_game_type = null;
    target.gdlList = null;
  }
}
