package com.lanvinix.wallet.game.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.game.model.Comment;

import java.util.List;

/**
 * The comments of a game subject, one row each: avatar, name, time, text, and the like button (rl_like, a child
 * click) with the like count, blue once the user liked it.
 */
public class IssueCommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

    public IssueCommentAdapter(Context context, List<Comment> data) {
        super(R.layout.item_issue_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Comment comment) {
        Glide.with(mContext).load(comment.getAvatar()).into((ImageView) holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_name, comment.getNickname());
        holder.setText(R.id.tv_time, comment.getCreate_time());
        holder.setText(R.id.tv_content, comment.getContent());
        TextView likes = holder.getView(R.id.tv_like);
        ImageView like = holder.getView(R.id.iv_like);
        likes.setText(comment.getParse());
        boolean liked = comment.getIs_support() == 1;
        like.setImageResource(liked ? R.mipmap.favorite_selected : R.mipmap.favorite_unselect);
        likes.setTextColor(mContext.getResources().getColor(liked ? R.color.text_blue : R.color.text_lowgray));
        holder.addOnClickListener(R.id.rl_like);
    }
}
