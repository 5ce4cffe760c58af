/*
 * Fills the same row as PicVideoDurationProvider with the same item_weibo_pic_video layout, but
 * under view type 3, with the duration area hidden and the first picture loaded by its URL
 * unchanged.
 */
package com.lanvinix.wallet.find.adapter.article;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ArticleResultBean;

/**
 * <p>
 * 图片视频，不显示时长
 * </p>
 */
public class PicVideoProvider extends ArticleItemProvider {
    public PicVideoProvider(String channel) {
        super(channel);
    }

    @Override
    protected void bindExtra(BaseViewHolder holder, ArticleResultBean bean) {
        // Hidden explicitly because the shared layout carries the duration area.
        holder.setVisible(R.id.ll_duration, false);
        if (bean.getPics() != null && bean.getPics().size() > 0) {
            // Integer division sizes rl_right to a third and a quarter of the width left after two
            // 10dp margins; a 1020px remainder yields 340 by 255.
            int width = DensityUtils.getScreenWidth(holder.itemView.getContext());
            int itemw = (width - DensityUtils.dip2px(holder.itemView.getContext(), 10.0F) * 2) / 3;
            int itemh = (width - DensityUtils.dip2px(holder.itemView.getContext(), 10.0F) * 2) / 4;

            LinearLayout.LayoutParams lpRight = (LinearLayout.LayoutParams) ((RelativeLayout) holder.getView(R.id.rl_right)).getLayoutParams();
            lpRight.height = itemh;
            lpRight.width = itemw;
            holder.getView(R.id.rl_right).setLayoutParams(lpRight);

            // placeholder shows default_image_2 while the image loads, and error keeps it when the
            // load fails.
            GlideHelper.withContext(holder.getView(R.id.iv_img).getContext()).load(bean.getPics().get(0)).placeholder(R.mipmap.default_image_2).error(R.mipmap.default_image_2).into(((ImageView) holder.getView(R.id.iv_img)));

        }
    }

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_weibo_pic_video;
    }

}
