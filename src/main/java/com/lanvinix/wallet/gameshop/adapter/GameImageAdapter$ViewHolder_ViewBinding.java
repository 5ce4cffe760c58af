package com.lanvinix.wallet.gameshop.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

/**
 * Connects a GameImageAdapter.ViewHolder to its row by finding the image view and storing it in
 * the holder. unbind clears the field and throws if it is called a second time.
 */
public class GameImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GameImageAdapter.ViewHolder target;

  @UiThread
  public GameImageAdapter$ViewHolder_ViewBinding(GameImageAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws at holder creation if the row layout lacks iv_game_img or that view is not an
    // ImageView.
    target.ivGameImg = Utils.findRequiredViewAsType(source, R.id.iv_game_img, "field 'ivGameImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameImageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGameImg = null;
  }
}
