/*
 * Fills a centered-picture article row that shows a play icon: it clears the bottom-right text's
 * drawables, then sizes and loads the first picture as a thumbnail. It shares its layout with
 * SinglePicProvider but registers view type 6.
 */
package com.lanvinix.wallet.find.adapter.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ArticleResultBean;

public class CenterVideoProvider extends ArticleItemProvider {

    public CenterVideoProvider(String channel) {
        super(channel);
    }


    @Override
    protected void bindExtra(BaseViewHolder holder, ArticleResultBean bean) {
        TextView tv = holder.getView(R.id.tv_bottom_right);
        holder.setVisible(R.id.iv_play, true);
        tv.setCompoundDrawables(null, null, null, null);
        // With no pictures, only the play icon and the drawable reset apply.
        if (bean.getPics() == null || bean.getPics().size() <= 0)
            return;

        // The thumbnail is a third of the screen width minus 10dp margins on each side, and its
        // height is a quarter: with a 1080px screen and dip2px giving 30, (1080 - 60) / 3 = 340
        // wide and 1020 / 4 = 255 high.
        int width = DensityUtils.getScreenWidth(holder.itemView.getContext());
        int itemw = (width - DensityUtils.dip2px(holder.itemView.getContext(), 10.0F) * 2) / 3;
        int itemh = (width - DensityUtils.dip2px(holder.itemView.getContext(), 10.0F) * 2) / 4;
        LinearLayout.LayoutParams lpImg = (LinearLayout.LayoutParams) holder.getView(R.id.iv_img).getLayoutParams();
        lpImg.height = itemh;
        lpImg.width = itemw;
        holder.getView(R.id.iv_img).setVisibility(View.VISIBLE);
        ((ImageView) holder.getView(R.id.iv_img)).setLayoutParams(lpImg);
        GlideHelper.withContext(holder.getView(R.id.iv_img).getContext()).load(bean.getPics().get(0)).placeholder(R.mipmap.default_image_2).error(R.mipmap.default_image_2).into(((ImageView) holder.getView(R.id.iv_img)));


    }

    @Override
    public int viewType() {
        return 6;
    }

    @Override
    public int layout() {
        return R.layout.item_weibo_center_pic;
    }
}
