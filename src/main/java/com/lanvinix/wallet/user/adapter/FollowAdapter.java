/*
 * Binds FollowBean rows to item_profile_follow: nickname, signature with a fallback text, avatar,
 * level image and a follow checkbox. Clicks on the checkbox and the avatar are registered as child
 * clicks, so the owner handles them through BaseQuickAdapter's child-click listener rather than in
 * this adapter.
 */
package com.lanvinix.wallet.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.FollowBean;

import java.util.List;

public class FollowAdapter extends BaseQuickAdapter<FollowBean, BaseViewHolder> {

    private Context context;

    public FollowAdapter(Context context, List data) {
        super(R.layout.item_profile_follow, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FollowBean followBean) {
        convertFollow(baseViewHolder, followBean);
    }

    protected void convertFollow(BaseViewHolder baseViewHolder, FollowBean followBean) {
        TextView tvName = baseViewHolder.getView(R.id.tv_name);
        // An empty or null signature shows a fixed placeholder text instead.
        if (TextUtils.isEmpty(followBean.getSignature())) {
            ((TextView) baseViewHolder.getView(R.id.tv_sign)).setText("这家伙很懒～");
        } else {
            ((TextView) baseViewHolder.getView(R.id.tv_sign)).setText(followBean.getSignature());
        }

        tvName.setText(followBean.getNickname());

        // The avatar falls back to default_avatar if loading fails; the level image below has no
        // fallback.
        GlideHelper.withContext(context).load(followBean.getPortrait()).error(R.mipmap.default_avatar)
                .into((ImageView) baseViewHolder.getView(R.id.iv_avatar));
        Glide.with(context).load(followBean.getLevel_pic()).into((ImageView) baseViewHolder.getView(R.id.iv_grade));

        CheckBox cb = baseViewHolder.getView(R.id.cb_follow);
        // Set on every bind, because a recycled row would otherwise keep the previous row's
        // checked state.
        cb.setChecked(followBean.getIsfollow());
        baseViewHolder.addOnClickListener(R.id.cb_follow);
        baseViewHolder.addOnClickListener(R.id.iv_avatar);

    }
}
