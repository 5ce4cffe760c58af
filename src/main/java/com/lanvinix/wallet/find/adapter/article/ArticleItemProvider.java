/*
 * Binds one article row in a multi-type list: the adapter hands each item to convert, which casts
 * it to ArticleResultBean and passes it to bind. bind fills the fields every article layout shares
 * (title, comment count, author name, time, follow box, avatar and level icon) and then calls
 * bindExtra, where each subclass fills its own pictures. Subclasses also supply viewType and
 * layout, which the adapter uses to pick the provider and inflate its row.
 */
package com.lanvinix.wallet.find.adapter.article;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ArticleResultBean;
import com.lanvinix.wallet.util.UserPrefs;

public abstract class ArticleItemProvider extends BaseItemProvider {
    private String channel;


    public ArticleItemProvider(String channel) {
        this.channel = channel;
    }


    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        // The cast requires every item routed to this provider to be an ArticleResultBean; any
        // other type throws ClassCastException.
        bind(helper, (ArticleResultBean) data, position);

    }


    public void bind(BaseViewHolder holder, final ArticleResultBean bean, int position) {
        // With a null or empty title the row is hidden and nothing is bound, bindExtra included.
        if (TextUtils.isEmpty(bean.getTitle())) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Reset to visible because a recycled row may have been hidden by an earlier item with no
        // title.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_comment_num, bean.getComment() + "");
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(bean.getKol().getNickname());
        holder.setText(R.id.tv_time, bean.getDate());
        CheckBox cbFollow = holder.getView(R.id.cb_follow);
        // 自己发布的文章不显示关注按钮
        if (UserPrefs.getUserId() != null && UserPrefs.getUserId().equalsIgnoreCase(bean.getKol().getId() + ""))
            cbFollow.setVisibility(View.GONE);
        else
            cbFollow.setVisibility(View.VISIBLE);
        holder.addOnClickListener(R.id.cb_follow);
        holder.addOnClickListener(R.id.ll_weibo);
        holder.addOnClickListener(R.id.iv_avatar);
        // Only an isfollow value of 1 checks the box; every other value leaves it unchecked.
        cbFollow.setChecked(bean.getKol().getIsfollow() == 1);
        GlideHelper.withContext(holder.getView(R.id.iv_avatar).getContext()).load(bean.getKol().getCover_pic()).error(R.mipmap.default_avatar).into(((ImageView) holder.getView(R.id.iv_avatar)));
        Glide.with(holder.getView(R.id.iv_grade).getContext()).load(bean.getKol().getLevel_pic()).into(((ImageView) holder.getView(R.id.iv_grade)));

        bindExtra(holder, bean);
    }

    protected abstract void bindExtra(BaseViewHolder holder, ArticleResultBean bean);

}
