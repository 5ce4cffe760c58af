/*
 * Binds template-3 rows. It reuses the text-post row of WeiboTextNewsProvider, shows the post's
 * first picture in one image slot, and then lets showPlay decide the play icon and duration.
 * WeiboVideoProvider overrides showPlay to show the play icon.
 */
package com.lanvinix.wallet.circle.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.adapter.CircleItemCallbacks.CircleItemListener;
import com.lanvinix.wallet.domain.CircleTieZiListResponse;

import java.util.List;

/**
 * 圈子中心: a post with its first picture beside the title (template 3).
 */
public class WeiboPicVideoProvider extends WeiboTextNewsProvider {
    public WeiboPicVideoProvider(CircleItemListener listener) {
        super(listener);
    }

    @Override
    public int viewType() {
        return CircleListAdapter.ITEM_TYPE_3;
    }

    @Override
    public int layout() {
        return R.layout.item_weibo_pic_video;
    }

    @Override
    protected void bindPictures(BaseViewHolder holder, List<CircleTieZiListResponse.Pic> pics) {
        // Only picture index 0 is used. With a null or empty list, showPicture hides the slot.
        showPicture(holder, R.id.iv_img, pics, 0);
        // This runs after the picture is bound, so an overriding showPlay decides the icon and
        // duration whatever the picture is.
        showPlay(holder);
    }

    /** Pictures show no play icon. */
    protected void showPlay(BaseViewHolder holder) {
        holder.getView(R.id.iv_play).setVisibility(View.GONE);
        holder.getView(R.id.ll_duration).setVisibility(View.GONE);
    }
}
