/*
 * Binds one circle post into a row of the multi-type list: title, author, time, comment count,
 * avatar, grade, follow box and more button. It then calls bindPictures, which does nothing here;
 * the picture templates override it and fill their slots through the shared showPicture helper.
 * Taps on the follow box, more button and row body all go through one click listener to the
 * CircleItemListener given at construction. The avatar opens the author's page directly.
 */
package com.lanvinix.wallet.circle.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.adapter.CircleItemCallbacks.CircleItemListener;
import com.lanvinix.wallet.circle.user.KOLActivitiy;
import com.lanvinix.wallet.domain.CircleTieZiListResponse;
import com.lanvinix.wallet.util.UserPrefs;

import java.util.List;

/**
 * 圈子中心: a text post (template 1). The picture templates extend it and add their pictures.
 */
public class WeiboTextNewsProvider extends BaseItemProvider<CircleTieZiListResponse, BaseViewHolder> {
    /**
     * May be null. Follow, more and row taps are then ignored, but the avatar still opens the
     * author's page.
     */
    private CircleItemListener listener;

    public WeiboTextNewsProvider(CircleItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int viewType() {
        return CircleListAdapter.ITEM_TYPE_1;
    }

    @Override
    public int layout() {
        return R.layout.item_weibo_text_news;
    }

    @Override
    public void convert(final BaseViewHolder holder, final CircleTieZiListResponse post, final int position) {
        // Rows are recycled, so every view state (texts, visibility, checked state, listeners) is
        // set again on each bind, and no earlier post's state is left behind.
        holder.setText(R.id.tv_title, post.getTitle())
                .setText(R.id.tv_name, post.getKol().getNickname())
                .setText(R.id.tv_time, post.getDate())
                .setText(R.id.tv_comment_num, post.getComment());
        GlideHelper.withContext(holder.itemView.getContext()).load(post.getKol().getCover_pic()).placeholder(R.mipmap.default_avatar).into((ImageView) holder.getView(R.id.iv_avatar));
        GlideHelper.withContext(holder.itemView.getContext()).load(post.getKol().getLevel_pic()).into((ImageView) holder.getView(R.id.iv_grade));
        final CheckBox follow = holder.getView(R.id.cb_follow);
        // Any nonzero isfollow counts as followed.
        follow.setChecked(post.getKol().getIsfollow() != 0);
        // no follow box on the user's own posts, nor without a user
        String userId = UserPrefs.getUserId();
        // The stored user id is compared as text with the author id. For example, user "42" and
        // author 42 hide the box; a null user id hides it too.
        follow.setVisibility(userId == null || userId.equals(String.valueOf(post.getKol().getId())) ? View.GONE : View.VISIBLE);
        final ImageView more = holder.getView(R.id.imageView_click);
        // Hidden only when both flags are 0; either edit or delete permission shows the button.
        more.setVisibility(post.getIs_edit() == 0 && post.getIs_delete() == 0 ? View.GONE : View.VISIBLE);
        holder.getView(R.id.iv_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KOLActivitiy.start(v.getContext(), post.getKol().getId());
            }
        });
        // A single listener tells the views apart by identity, so any other view it is set on
        // counts as an item click. It is rebuilt on every bind so that the captured post and
        // position match the current row.
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (v == follow) {
                    // By the time onClick runs, the CheckBox has already toggled itself, so
                    // isChecked is the state the user asked for, not the old one.
                    listener.onFollowClick(follow.isChecked(), follow, post.getKol().getId(), position);
                } else if (v == more) {
                    listener.onMoreClick(more, position, post.getIs_edit(), post.getIs_delete(), post);
                } else {
                    listener.onItemClick(position, post);
                }
            }
        };
        follow.setOnClickListener(clicks);
        more.setOnClickListener(clicks);
        holder.getView(R.id.ll_weibo).setOnClickListener(clicks);
        // pics may be null; showPicture checks for that.
        bindPictures(holder, post.getPics());
    }

    /** Text posts show no picture. */
    protected void bindPictures(BaseViewHolder holder, List<CircleTieZiListResponse.Pic> pics) {
    }

    /** Shows picture index of the post in the view, or hides the view when the post has fewer pictures. */
    protected void showPicture(BaseViewHolder holder, int viewId, List<CircleTieZiListResponse.Pic> pics, int index) {
        ImageView view = holder.getView(viewId);
        // For example, with two pictures, index 1 is shown and index 2 is hidden.
        boolean has = pics != null && pics.size() > index;
        view.setVisibility(has ? View.VISIBLE : View.GONE);
        if (has) {
            GlideHelper.withContext(view.getContext()).load(pics.get(index).getUrl()).placeholder(R.mipmap.default_image_2).into(view);
        }
    }
}
