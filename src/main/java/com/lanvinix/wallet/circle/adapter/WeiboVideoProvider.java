package com.lanvinix.wallet.circle.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.adapter.CircleItemCallbacks.CircleItemListener;

/**
 * 圈子中心: a video post beside its title, its first picture under a play icon (template 7).
 */
public class WeiboVideoProvider extends WeiboPicVideoProvider {
    public WeiboVideoProvider(CircleItemListener listener) {
        super(listener);
    }

    @Override
    public int viewType() {
        return CircleListAdapter.ITEM_TYPE_7;
    }

    @Override
    protected void showPlay(BaseViewHolder holder) {
        holder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
        holder.getView(R.id.ll_duration).setVisibility(View.GONE);
    }
}
