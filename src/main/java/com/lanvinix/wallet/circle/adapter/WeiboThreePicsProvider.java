/*
 * Binds template-2 rows: the text-post row plus three image slots filled from the post's first
 * three pictures.
 */
package com.lanvinix.wallet.circle.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.adapter.CircleItemCallbacks.CircleItemListener;
import com.lanvinix.wallet.domain.CircleTieZiListResponse;

import java.util.List;

/**
 * 圈子中心: a post with up to three pictures in a row (template 2).
 */
public class WeiboThreePicsProvider extends WeiboTextNewsProvider {
    public WeiboThreePicsProvider(CircleItemListener listener) {
        super(listener);
    }

    @Override
    public int viewType() {
        return CircleListAdapter.ITEM_TYPE_2;
    }

    @Override
    public int layout() {
        return R.layout.item_weibo_three_pics;
    }

    @Override
    protected void bindPictures(BaseViewHolder holder, List<CircleTieZiListResponse.Pic> pics) {
        // Each slot shows only if a picture exists at its index. Two pictures show slots one and
        // two and hide the third; pictures past the third are not shown.
        showPicture(holder, R.id.iv_img1, pics, 0);
        showPicture(holder, R.id.iv_img2, pics, 1);
        showPicture(holder, R.id.iv_img3, pics, 2);
    }
}
