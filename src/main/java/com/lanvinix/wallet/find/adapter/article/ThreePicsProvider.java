/*
 * Fills a row with up to three thumbnails side by side under view type 2: it sizes the three image
 * views, hides them all, then shows and loads one per available picture in order. Pictures beyond
 * the third are not shown.
 */
package com.lanvinix.wallet.find.adapter.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ArticleResultBean;

public class ThreePicsProvider extends ArticleItemProvider {
    public ThreePicsProvider(String channel) {
        super(channel);
    }

    @Override
    protected void bindExtra(BaseViewHolder holder, ArticleResultBean bean) {
        // With no pictures, the method returns before the sizing and hiding below.
        if (bean.getPics() == null || bean.getPics().size() <= 0)
            return;

        int width = DensityUtils.getScreenWidth(holder.itemView.getContext());
        // Each thumbnail is a third of the width left after two 10dp margins and a quarter of it
        // high; 1020px left gives 340 by 255.
        int itemw = (width - DensityUtils.dip2px(holder.itemView.getContext(), 10.0F) * 2) / 3;
        int itemh = (width - DensityUtils.dip2px(holder.itemView.getContext(), 10.0F) * 2) / 4;
        // The same LayoutParams object is set on iv_img1 and iv_img3, so a change to one applies
        // to both.
        LinearLayout.LayoutParams lpImg = (LinearLayout.LayoutParams) holder.getView(R.id.iv_img1).getLayoutParams();
        lpImg.height = itemh;
        lpImg.width = itemw;
        ((ImageView) holder.getView(R.id.iv_img1)).setLayoutParams(lpImg);
        // 中间的图片左右留出间距
        LinearLayout.LayoutParams lpImg2 = (LinearLayout.LayoutParams) holder.getView(R.id.iv_img2).getLayoutParams();
        lpImg2.height = itemh;
        lpImg2.width = itemw;
        // These margins are raw pixels, not dp.
        lpImg2.leftMargin = 5;
        lpImg2.rightMargin = 5;
        ((ImageView) holder.getView(R.id.iv_img2)).setLayoutParams(lpImg2);
        ((ImageView) holder.getView(R.id.iv_img3)).setLayoutParams(lpImg);
        // Hiding all three first means a recycled row shows none of a previous item's extra
        // thumbnails; for example, two pictures leave iv_img3 gone.
        holder.getView(R.id.iv_img1).setVisibility(View.GONE);
        holder.getView(R.id.iv_img2).setVisibility(View.GONE);
        holder.getView(R.id.iv_img3).setVisibility(View.GONE);
        // Each check shows its view only when the list reaches that index, so get never goes past
        // the end.
        if (bean.getPics().size() > 0) {
            holder.getView(R.id.iv_img1).setVisibility(View.VISIBLE);
            GlideHelper.withContext(holder.getView(R.id.iv_img1).getContext()).load(bean.getPics().get(0)).placeholder(R.mipmap.default_image_2).error(R.mipmap.default_image_2).into(((ImageView) holder.getView(R.id.iv_img1)));
        }
        if (bean.getPics().size() > 1) {
            holder.getView(R.id.iv_img2).setVisibility(View.VISIBLE);
            GlideHelper.withContext(holder.getView(R.id.iv_img2).getContext()).load(bean.getPics().get(1)).placeholder(R.mipmap.default_image_2).error(R.mipmap.default_image_2).into(((ImageView) holder.getView(R.id.iv_img2)));
        }
        if (bean.getPics().size() > 2) {
            holder.getView(R.id.iv_img3).setVisibility(View.VISIBLE);
            GlideHelper.withContext(holder.getView(R.id.iv_img3).getContext()).load(bean.getPics().get(2)).placeholder(R.mipmap.default_image_2).error(R.mipmap.default_image_2).into(((ImageView) holder.getView(R.id.iv_img3)));
        }

    }

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_weibo_three_pics;
    }
}
