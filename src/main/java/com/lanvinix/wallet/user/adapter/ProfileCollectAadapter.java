/*
 * Binds IssueDetailResultBean rows to item_profile_collect with a title, a cover image and a level
 * image. Only the btn_view button is registered for child clicks.
 */
package com.lanvinix.wallet.user.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.game.domain.IssueDetailResultBean;

public class ProfileCollectAadapter extends BaseQuickAdapter<IssueDetailResultBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, IssueDetailResultBean issueDetailResultBean) {
        convertCollect(baseViewHolder, issueDetailResultBean);
    }

    public ProfileCollectAadapter(Context context) {
        super(R.layout.item_profile_collect);
        // Stores the context in BaseQuickAdapter's mContext field, which both image loads below
        // use.
        mContext = context;
    }

    protected void convertCollect(BaseViewHolder baseViewHolder, IssueDetailResultBean issueDetailResultBean) {

        TextView textView = baseViewHolder.getView(R.id.tv_name);
        textView.setText(issueDetailResultBean.getTitle());

        // The cover image goes into iv_avatar and falls back to default_avatar if it fails to
        // load.
        GlideHelper.withContext(mContext).load(issueDetailResultBean.getCover_pic()).error(R.mipmap.default_avatar)
                .into((ImageView) baseViewHolder.getView(R.id.iv_avatar));
        Glide.with(mContext).load(issueDetailResultBean.getLevel_pic()).into((ImageView) baseViewHolder.getView(R.id.iv_grade));


        baseViewHolder.addOnClickListener(R.id.btn_view);

    }

}
