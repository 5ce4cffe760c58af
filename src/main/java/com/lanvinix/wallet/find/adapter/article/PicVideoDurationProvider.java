/*
 * Fills the picture-video row with its duration area shown: the base class binds the shared fields
 * first, then this provider sizes the right-hand picture container and loads the first picture
 * with a resize suffix. It shares item_weibo_pic_video with PicVideoProvider under view type 7.
 */
package com.lanvinix.wallet.find.adapter.article;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.domain.ArticleResultBean;

/**
 * <p>
 * 图片视频带时间
 * </p>
 */
public class PicVideoDurationProvider extends ArticleItemProvider {
    public PicVideoDurationProvider(String channel) {
        super(channel);
    }

    @Override
    protected void bindExtra(BaseViewHolder holder, ArticleResultBean bean) {
        holder.setVisible(R.id.ll_duration, true);
        // Without pictures, only the duration area is shown.
        if (bean.getPics() != null && bean.getPics().size() > 0) {
            // The container rl_right, not the image, gets a third of the width left after two 10dp
            // side margins and a quarter of it for height; for example, 1020px usable gives 340 by
            // 255.
            int width = DensityUtils.getScreenWidth(holder.itemView.getContext());
            int itemw = (width - DensityUtils.dip2px(holder.itemView.getContext(), 10.0F) * 2) / 3;
            int itemh = (width - DensityUtils.dip2px(holder.itemView.getContext(), 10.0F) * 2) / 4;

            // The cast requires rl_right's parent to be a LinearLayout.
            LinearLayout.LayoutParams lpRight = (LinearLayout.LayoutParams) ((RelativeLayout) holder.getView(R.id.rl_right)).getLayoutParams();
            lpRight.height = itemh;
            lpRight.width = itemw;
            holder.getView(R.id.rl_right).setLayoutParams(lpRight);

            // 图片地址后追加 640x420 的缩放参数
            GlideHelper.withContext(holder.getView(R.id.iv_img).getContext()).load(bean.getPics().get(0) + String.format(AppConfig.imageResizeFormat, 640, 420)).placeholder(R.mipmap.default_image_2).error(R.mipmap.default_image_2).into(((ImageView) holder.getView(R.id.iv_img)));


        }
    }

    @Override
    public int viewType() {
        return 7;
    }

    @Override
    public int layout() {
        return R.layout.item_weibo_pic_video;
    }

}
