/*
 * Fills a row with one large picture: it hides the play icon and the bottom-right area and clears
 * the bottom-right text's drawables. It then sizes the first picture to the full usable width at a
 * 4:3 ratio and loads it, using the centered-picture layout under view type 4.
 */
package com.lanvinix.wallet.find.adapter.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ArticleResultBean;

public class SinglePicProvider extends ArticleItemProvider {

    public SinglePicProvider(String channel) {
        super(channel);
    }


    @Override
    protected void bindExtra(BaseViewHolder holder, ArticleResultBean bean) {
        TextView tv = holder.getView(R.id.tv_bottom_right);
        holder.setVisible(R.id.iv_play, false);
        holder.setVisible(R.id.ll_bottom_right, false);
        tv.setCompoundDrawables(null, null, null, null);
        // Without pictures, the hidden views and cleared drawables still apply, but iv_img is left
        // as it was.
        if (bean.getPics() == null || bean.getPics().size() <= 0)
            return;

        // 图片宽度为屏幕宽度减去两侧边距，高度为宽度的 3/4
        int width = DensityUtils.getScreenWidth(holder.itemView.getContext()) - DensityUtils.dip2px(holder.itemView.getContext(), 10.0F) * 2;
        // Multiplying before dividing keeps precision: a 1020px width gives 1020 * 3 / 4 = 765.
        int height = width * 3 / 4;
        // The cast requires iv_img's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lpImg = (RelativeLayout.LayoutParams) holder.getView(R.id.iv_img).getLayoutParams();
        lpImg.height = height;
        lpImg.width = width;
        holder.getView(R.id.iv_img).setVisibility(View.VISIBLE);
        ((ImageView) holder.getView(R.id.iv_img)).setLayoutParams(lpImg);
        GlideHelper.withContext(holder.getView(R.id.iv_img).getContext()).load(bean.getPics().get(0)).placeholder(R.mipmap.default_image_2).error(R.mipmap.default_image_2).into(((ImageView) holder.getView(R.id.iv_img)));
    }

    @Override
    public int viewType() {
        return 4;
    }

    @Override
    public int layout() {
        return R.layout.item_weibo_center_pic;
    }
}
