/*
 * Binds a video post card for template id 6 into the same item_weibo_center_pic layout the picture
 * card uses. It fills the same fields, but it turns on the play icon and the bottom-right area and
 * loads every image through GlideHelper. The first picture serves as the cover. bindPost sets each
 * view it touches on every call, since holders are reused between posts. Clicks on the avatar open
 * KOLActivitiy; follow, more and card taps are forwarded to the CircleItemListener along with the
 * bound position and post.
 */
package com.lanvinix.wallet.circle.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.user.KOLActivitiy;
import com.lanvinix.wallet.domain.CircleTieZiListResponse;
import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.util.UserPrefs;
import com.lanvinix.wallet.circle.adapter.CircleItemCallbacks.CircleItemListener;

/**
 * 圈子中心
 * 视频
 */

public class CircleVideoItemProvider extends BaseItemProvider<CircleTieZiListResponse, BaseViewHolder> {
    private CircleItemListener listener;
    public CircleVideoItemProvider(CircleItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int viewType() {
        // Only posts with template id 6 are bound here.
        return CircleListAdapter.ITEM_TYPE_6;
    }

    @Override
    public int layout() {
        return R.layout.item_weibo_center_pic;
    }

    @Override
    public void convert(BaseViewHolder holder, CircleTieZiListResponse entity, int i) {
        bindPost(holder, entity, i);
    }

    public void bindPost(final BaseViewHolder holder , final CircleTieZiListResponse post, final int position) {
        // The layout params cast requires ll_weibo to be the root view that the RecyclerView lays
        // out; only the left and right margins get the converted value, and top and bottom are
        // forced to 0.
        int marginPx = DensityUtils.dp2px(holder.getView(R.id.ll_weibo).getContext(), 10);
        RecyclerView.LayoutParams ll_weiboparams = (RecyclerView.LayoutParams) holder.getView(R.id.ll_weibo).getLayoutParams();
        ll_weiboparams.setMargins(marginPx, 0, marginPx, 0);
        holder.getView(R.id.ll_weibo).setLayoutParams(ll_weiboparams);
        holder.getView(R.id.viewLine).setVisibility(View.VISIBLE);

        ((TextView) holder.getView(R.id.tv_title)).setText(post.getTitle());
        // getKol() is dereferenced throughout without a check, so each post passed here needs a
        // KOL object.
        GlideHelper.withContext(holder.getView(R.id.iv_avatar).getContext()).load(post.getKol().getCover_pic()).placeholder(R.mipmap.default_avatar).into((ImageView) holder.getView(R.id.iv_avatar));
        GlideHelper.withContext(holder.getView(R.id.iv_grade).getContext()).load(post.getKol().getLevel_pic()).into((ImageView) holder.getView(R.id.iv_grade));
        ((TextView) holder.getView(R.id.tv_name)).setText(post.getKol().getNickname());
        ((TextView) holder.getView(R.id.tv_time)).setText(post.getDate());
        ((TextView) holder.getView(R.id.tv_comment_num)).setText(post.getComment());

        // Unlike the picture card on the same layout, this card shows the play icon, the
        // bottom-right label and its container, and strips any compound drawables from the label;
        // the label's text is not set in this method.
        TextView tv_bottom_right = ((TextView) holder.getView(R.id.tv_bottom_right));
        ((ImageView) holder.getView(R.id.iv_play)).setVisibility(View.VISIBLE);
        tv_bottom_right.setVisibility(View.VISIBLE);
        ((LinearLayout) holder.getView(R.id.ll_bottom_right)).setVisibility(View.VISIBLE);
        tv_bottom_right.setCompoundDrawables(null, null, null, null);

        // The image is loaded only when pics has an entry; with a null or empty list iv_img is
        // cleared.
        if (post.getPics() != null && post.getPics().size() > 0) {
            GlideHelper.withContext(holder.getView(R.id.iv_img).getContext()).load(post.getPics().get(0).getUrl()).into((ImageView) holder.getView(R.id.iv_img));
        } else {
            // clear stops a request still in flight for this ImageView from an earlier binding,
            // and setting a null drawable then blanks the view when the post has no pictures.
            GlideHelper.withContext(holder.getView(R.id.iv_img).getContext()).clear((ImageView) holder.getView(R.id.iv_img));
            ((ImageView) holder.getView(R.id.iv_img)).setImageDrawable(null);
        }


        // Only an isfollow of exactly 0 means not followed; any other number, such as 1 or 2,
        // checks the box.
        if (post.getKol().getIsfollow() == 0) {
            ((CheckBox) holder.getView(R.id.cb_follow)).setChecked(false);
        } else {
            ((CheckBox) holder.getView(R.id.cb_follow)).setChecked(true);
        }

        if (UserPrefs.getUserId() != null && post.getPost_id() == Integer.valueOf(UserPrefs.getUserId())) {
            ((ImageView) holder.getView(R.id.imageView_click)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) holder.getView(R.id.imageView_click)).setVisibility(View.GONE);
        }

        //更新关注按钮状态
        if(UserPrefs.getUserId()!=null){
            // The stored user id is a string parsed with Integer.valueOf before comparing with the
            // KOL id, so with a stored "7" and a KOL id of 7 the follow box is hidden; it is also
            // hidden when no id is stored.
            if(post.getKol().getId() == Integer.valueOf(UserPrefs.getUserId())){
                ((CheckBox)holder.getView(R.id.cb_follow)).setVisibility(View.GONE);
            }else{
                ((CheckBox)holder.getView(R.id.cb_follow)).setVisibility(View.VISIBLE);
            }
        }else{
            ((CheckBox)holder.getView(R.id.cb_follow)).setVisibility(View.GONE);
        }

        ((ImageView) holder.getView(R.id.iv_avatar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KOLActivitiy.start(holder.getView(R.id.iv_avatar).getContext(), post.getKol().getId());
            }
        });

        ((CheckBox) holder.getView(R.id.cb_follow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // CompoundButton flips its checked state before calling onClick, so the value
                    // sent is the new state after the tap, paired with the box itself so the
                    // listener can revert it.
                    listener.onFollowClick(((CheckBox) holder.getView(R.id.cb_follow)).isChecked(), (CheckBox) holder.getView(R.id.cb_follow), post.getKol().getId(), position);
                }
            }
        });

        // Both flags must be 0 to hide the more button; a post with is_edit 0 and is_delete 1
        // still shows it.
        if (post.getIs_edit() == 0 && post.getIs_delete() == 0) {
            ((ImageView) holder.getView(R.id.imageView_click)).setVisibility(View.GONE);
        } else {
            ((ImageView) holder.getView(R.id.imageView_click)).setVisibility(View.VISIBLE);
        }

        ((ImageView) holder.getView(R.id.imageView_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMoreClick((ImageView) holder.getView(R.id.imageView_click), position, post.getIs_edit(), post.getIs_delete(), post);
                }
            }
        });

        ((LinearLayout) holder.getView(R.id.ll_weibo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any tap on the card body goes to onItemClick, with the position and post
                // captured when this card was bound.
                if (listener != null) {
                    //观看视频
                    listener.onItemClick(position, post);
                }
            }
        });
    }
}
