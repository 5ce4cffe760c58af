/*
 * Binds GameEvaluate rows to item_profile_game_comment, showing the game icon, name, review text,
 * release time and star count. Taps on root_iew are reported as child clicks for the owner to
 * handle.
 */
package com.lanvinix.wallet.user.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.GameEvaluate;

public class ProfileGameEvaluateAadapter extends BaseQuickAdapter<GameEvaluate, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GameEvaluate issueDetailResultBean) {
        convertEvaluate(baseViewHolder, issueDetailResultBean);
    }

    public ProfileGameEvaluateAadapter(Context context) {
        super(R.layout.item_profile_game_comment);
        // mContext is BaseQuickAdapter's field; the Glide icon load uses it.
        mContext = context;
    }


    protected void convertEvaluate(BaseViewHolder baseViewHolder, GameEvaluate gameEvaluate) {


        // The icon has no error fallback. Below, the star count is concatenated into a String
        // before it reaches setText.
        Glide.with(mContext).load(gameEvaluate.getIcon()).into((ImageView) baseViewHolder.getView(R.id.iv_game_icon));
        ((TextView) baseViewHolder.getView(R.id.tv_game_name)).setText(gameEvaluate.getName());
        ((TextView) baseViewHolder.getView(R.id.tv_game_desc)).setText(gameEvaluate.getContent());
        ((TextView) baseViewHolder.getView(R.id.tv_comment_time)).setText(gameEvaluate.getReleaseTime());
        ((TextView) baseViewHolder.getView(R.id.tv_game_score)).setText(gameEvaluate.getStar_cnt() + "");


        baseViewHolder.addOnClickListener(R.id.root_iew);

    }

}
