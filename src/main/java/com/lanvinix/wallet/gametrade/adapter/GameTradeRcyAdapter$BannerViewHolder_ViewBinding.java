/*
 * Fills the banner field of a GameTradeRcyAdapter.BannerViewHolder from the view with id banner,
 * and nulls it on unbind. A missing or mistyped view makes the constructor throw. After the first
 * unbind the target is cleared, so calling unbind again throws IllegalStateException.
 */
package com.lanvinix.wallet.gametrade.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.youth.banner.Banner;

public class GameTradeRcyAdapter$BannerViewHolder_ViewBinding implements Unbinder {
  private GameTradeRcyAdapter.BannerViewHolder target;

  @UiThread
  public GameTradeRcyAdapter$BannerViewHolder_ViewBinding(GameTradeRcyAdapter.BannerViewHolder target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameTradeRcyAdapter.BannerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
