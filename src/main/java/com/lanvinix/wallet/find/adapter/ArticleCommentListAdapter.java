/*
 * Binds comment rows in an article's comment list. convert casts each item and hands it to
 * bindComment, which fills the author header, time and like state, then rebuilds the content area
 * from the comment's blocks. Text blocks become TextViews. Inline images are fetched as bitmaps
 * and sized when each load finishes. Because rows are recycled, every branch resets what an
 * earlier comment may have left in the views.
 */
package com.lanvinix.wallet.find.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ArticleCommentListResultBean;
import com.lanvinix.wallet.domain.CommentBean;
import com.lanvinix.wallet.util.ContentBlocks;

import java.util.List;

/**
 * Single-layout adapter: every item in the list must be an ArticleCommentListResultBean, or the
 * cast in convert throws ClassCastException.
 */
public class ArticleCommentListAdapter extends BaseQuickAdapter {

    /**
     * Used for Glide requests, for building the content views and for reading colors.
     */
    private Context context;


    public ArticleCommentListAdapter(Context context, List list) {
        super(R.layout.item_article_comment, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindComment(helper,(ArticleCommentListResultBean)item);
    }

    protected void bindComment(final BaseViewHolder holder, ArticleCommentListResultBean data){
        // Avatar, grade and name are set when a user is present. Otherwise they are reset.
        if(data.getUser() != null){
            //头像
            GlideHelper.withContext(context)
                    .load(data.getUser().getAvatar128())
                    .error(R.mipmap.default_avatar)
                    .into(holder.<ImageView>getView(R.id.iv_avatar));
            //等级
            Glide.with(context).load(data.getUser().getLevel_pic()).into(holder.<ImageView>getView(R.id.iv_grade));
            //名称
            holder.<TextView>getView(R.id.tv_name).setText(data.getUser().getNickname());
        }else{
            // Clearing first cancels any load still pending for this recycled view, so a previous
            // user's avatar cannot land after the default image is set.
            Glide.with(context).clear(holder.<ImageView>getView(R.id.iv_avatar));
            holder.<ImageView>getView(R.id.iv_avatar).setImageResource(R.mipmap.default_avatar);
            Glide.with(context).clear(holder.<ImageView>getView(R.id.iv_grade));
            // The grade icon is emptied rather than given a placeholder, so no level badge shows
            // for a comment without a user.
            holder.<ImageView>getView(R.id.iv_grade).setImageDrawable(null);
            holder.<TextView>getView(R.id.tv_name).setText("");
        }

        //评论时间
        holder.<TextView>getView(R.id.tv_time).setText(data.getCreate_time());
        //点赞
        TextView tvLikeNum = holder.getView(R.id.tv_like);
        ImageView ivLike = holder.getView(R.id.iv_like);
        // Concatenating with an empty string makes a numeric count go through
        // setText(CharSequence) rather than being read as a resource id.
        tvLikeNum.setText(""+data.getParse());
        // Only the value 1 counts as liked; any other value, including 0, shows the unselected
        // icon and gray count.
        if(data.getIs_support() == 1){//已点赞
            ivLike.setImageResource(R.mipmap.favorite_selected);
            tvLikeNum.setTextColor(context.getResources().getColor(R.color.text_blue));
        }else{//未点赞
            ivLike.setImageResource(R.mipmap.favorite_unselect);
            tvLikeNum.setTextColor(context.getResources().getColor(R.color.text_lowgray));
        }

        // Clicks on the like area and the avatar are delivered through the adapter's item-child
        // click listener, not handled here.
        holder.addOnClickListener(R.id.rl_like);
        holder.addOnClickListener(R.id.iv_avatar);
        //评论内容
        LinearLayout layout = holder.getView(R.id.ll_content);
        // The container is cleared on every bind; otherwise blocks from earlier comments would
        // pile up in a recycled row.
        layout.removeAllViews();
        // With no content list, the row keeps its header, like state and click targets, but the
        // content area stays empty.
        if(data.getContent_new() == null)
            return;
        for(CommentBean commentBean : data.getContent_new()){
            // Block types are compared case-insensitively; a block matching neither type adds
            // nothing.
            if(commentBean.getDisplayType().equalsIgnoreCase(ContentBlocks.TYPE_TEXT_BLOCK)){
                TextView textView = new TextView(context);
                textView.setTextSize(15);
                textView.setTextColor(context.getResources().getColor(R.color.text_black));
                textView.setText(commentBean.getEditorialCopy());
                layout.addView(textView);
            }else if(commentBean.getDisplayType().equalsIgnoreCase(ContentBlocks.TYPE_INLINE_IMAGE)){
                final ImageView imageView = new ImageView(context);
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imageView.setAdjustViewBounds(true);
                Glide.with(context).asBitmap().load(commentBean.getArtwork().getUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        int imgWidth = resource.getWidth();
                        // The widest allowed image is the screen width minus 10dp on each side.
                        // For example, on a 1080px screen at density 3 the limit is 1080 - 60 =
                        // 1020, so a 1500px-wide bitmap gets width 1020. setAdjustViewBounds then
                        // scales the height to keep the aspect ratio.
                        int maxWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context,10) * 2;
                        if(imgWidth>maxWidth){
                            params.width = maxWidth;
                        }else{
                            params.width = imgWidth;
                        }
                        imageView.setLayoutParams(params);
                        imageView.setImageBitmap(resource);
                    }
                });
                // The view is added at once with wrap_content; its final width is applied only
                // when the bitmap arrives.
                layout.addView(imageView);
            }
        }
    }
}
