/*
 * Attaches the section title TextView and the nested RecyclerView with id rec_game_grid to a
 * GridViewHolder, and clears both on unbind. The hot and new sections both go through this
 * binding, since both inflate adapter_gametrade_grid. A missing view makes the constructor throw,
 * and a second unbind throws IllegalStateException because the target is already cleared.
 */
package com.lanvinix.wallet.gametrade.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class GameTradeRcyAdapter$GridViewHolder_ViewBinding implements Unbinder {
  private GameTradeRcyAdapter.GridViewHolder target;

  @UiThread
  public GameTradeRcyAdapter$GridViewHolder_ViewBinding(GameTradeRcyAdapter.GridViewHolder target,
      View source) {
    this.target = target;

    target.tv_game_type = Utils.findRequiredViewAsType(source, R.id.tv_game_type, "field 'tv_game_type'", TextView.class);
    target.rec_game_grid = Utils.findRequiredViewAsType(source, R.id.rec_game_grid, "field 'rec_game_grid'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameTradeRcyAdapter.GridViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_game_type = null;
    target.rec_game_grid = null;
  }
}
