/*
 * Shows a text-only article row under view type 1: the base bind fills every field, so bindExtra
 * adds nothing and item_weibo_text_news needs no picture views.
 */
package com.lanvinix.wallet.find.adapter.article;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ArticleResultBean;

/**
 * <p> 一条纯文字动态新闻 </p>
 */
public class TextNewsProvider extends ArticleItemProvider {
    public TextNewsProvider(String channel) {
        super(channel);
    }

    @Override
    protected void bindExtra(BaseViewHolder holder, ArticleResultBean bean) {
    }

    @Override
    public int viewType() {
        return 1;
    }


    @Override
    public int layout() {
        return R.layout.item_weibo_text_news;
    }
}
