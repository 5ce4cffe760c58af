/*
 * Binds ArticleResultBean rows to item_profile_article, showing the title, the date and a
 * plain-text description. Taps on the row's root view are reported as a child click for the owner
 * to handle.
 */
package com.lanvinix.wallet.user.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ArticleResultBean;
import com.lanvinix.wallet.util.FormatUtils;

import java.util.List;

public class ProfileArticleAadapter extends BaseQuickAdapter<ArticleResultBean, BaseViewHolder> {

    Context context;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ArticleResultBean articleDetailResultBean) {
        convertArticle(baseViewHolder, articleDetailResultBean);
    }

    public ProfileArticleAadapter(Context context, List data) {
        super(R.layout.item_profile_article, data);
        this.context = context;
    }


    protected void convertArticle(BaseViewHolder baseViewHolder, ArticleResultBean articleDetailResultBean) {
        TextView textView = baseViewHolder.getView(R.id.tv_article_title);
        TextView textViewTime = baseViewHolder.getView(R.id.tv_article_time);
        TextView textViewDesc = baseViewHolder.getView(R.id.tv_article_desc);
        textView.setText(articleDetailResultBean.getTitle());
        textViewTime.setText(articleDetailResultBean.getDate());
        // getDescription must not return null, since trim is called on it. The trimmed text is
        // then converted by FormatUtils.toPlainText.
        textViewDesc.setText(FormatUtils.toPlainText(articleDetailResultBean.getDescription().trim()));

        // The tap is reported through BaseQuickAdapter's child-click listener and is not handled
        // here.
        baseViewHolder.addOnClickListener(R.id.rl_root);

    }


}
