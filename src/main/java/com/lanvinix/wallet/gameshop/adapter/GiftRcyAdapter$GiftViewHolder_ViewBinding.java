package com.lanvinix.wallet.gameshop.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

/**
 * Connects a GiftRcyAdapter.GiftViewHolder to its row, looking up all ten of its views by id and
 * casting them to their declared types. unbind nulls the same ten fields so the holder keeps no
 * views. The target is cleared first, so a second unbind throws.
 */
public class GiftRcyAdapter$GiftViewHolder_ViewBinding implements Unbinder {
  private GiftRcyAdapter.GiftViewHolder target;

  @UiThread
  public GiftRcyAdapter$GiftViewHolder_ViewBinding(GiftRcyAdapter.GiftViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a wrong widget type throws while the holder is
    // being created. Any later field is then left unset.
    target.ivGiftIcon = Utils.findRequiredViewAsType(source, R.id.iv_gift_icon, "field 'ivGiftIcon'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    target.tvCountHint = Utils.findRequiredViewAsType(source, R.id.tv_count_hint, "field 'tvCountHint'", TextView.class);
    target.tvGiftCode = Utils.findRequiredViewAsType(source, R.id.tv_gift_code, "field 'tvGiftCode'", TextView.class);
    target.llCodeShow = Utils.findRequiredViewAsType(source, R.id.ll_code_show, "field 'llCodeShow'", LinearLayout.class);
    target.tvGiftContent = Utils.findRequiredViewAsType(source, R.id.tv_gift_content, "field 'tvGiftContent'", TextView.class);
    target.tvGiftDetail = Utils.findRequiredViewAsType(source, R.id.tv_gift_detail, "field 'tvGiftDetail'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvCopyCode = Utils.findRequiredViewAsType(source, R.id.tv_copy_code, "field 'tvCopyCode'", TextView.class);
    target.rlGiftDetail = Utils.findRequiredViewAsType(source, R.id.rl_gift_detail, "field 'rlGiftDetail'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftRcyAdapter.GiftViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This clearing list must match the lookups above; a field added there but not here would keep
    // its view after unbind.
    target.ivGiftIcon = null;
    target.tvGiftName = null;
    target.tvCountHint = null;
    target.tvGiftCode = null;
    target.llCodeShow = null;
    target.tvGiftContent = null;
    target.tvGiftDetail = null;
    target.tvStartTime = null;
    target.tvCopyCode = null;
    target.rlGiftDetail = null;
  }
}
