/*
 * Feeds article items to a multi-type list in which each item's layout comes from a registered
 * provider. getViewType casts the item and returns its item type, and the library uses that type
 * to pick the provider whose view type matches. Providers are registered in registerItemProvider,
 * which runs when the constructor calls finishInitialize. Each provider receives the channel
 * field.
 */
package com.lanvinix.wallet.find.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.lanvinix.wallet.domain.ArticleResultBean;
import com.lanvinix.wallet.find.adapter.article.CenterVideoProvider;
import com.lanvinix.wallet.find.adapter.article.PicVideoDurationProvider;
import com.lanvinix.wallet.find.adapter.article.PicVideoProvider;
import com.lanvinix.wallet.find.adapter.article.SinglePicProvider;
import com.lanvinix.wallet.find.adapter.article.TextNewsProvider;
import com.lanvinix.wallet.find.adapter.article.ThreePicsProvider;

import java.util.List;

public class ArticleListAdapter  extends MultipleItemRvAdapter {


    public static final int TYPE_ARTICLE_TEXT  = 1;
    public static final int TYPE_ARTICLE_IMAGE = 2;
    public static final int TYPE_ARTICLE_VIDEO = 3;
    public static final int TYPE_ARTICLE_LINK  = 4;
    public static final int TYPE_ARTICLE_QUOTE = 5;
    public static final int TYPE_ARTICLE_GALLERY  = 6;
    public static final int TYPE_ARTICLE_AUDIO = 7;
    private String channel;


    /**
     * Every item must be an ArticleResultBean; any other type fails on the cast.
     */
    @Override
    protected int getViewType(Object o) {
        ArticleResultBean newBean = (ArticleResultBean)o;
        return getItemTypeOf(newBean);
    }

    public ArticleListAdapter(@Nullable List data) {
        // The superclass must receive the data before finishInitialize sets up the provider
        // delegate.
        super(data);
        //必须调用以注册ViewType
        finishInitialize();
    }

    /**
     * Hook that subclasses can override to map an article to a different view type.
     */
    protected int getItemTypeOf(ArticleResultBean resultBean) {
        return resultBean.getItemType();
    }

    @Override
    public void registerItemProvider() {
        //新增需在此注册
        mProviderDelegate.registerProvider(new TextNewsProvider(channel));
        // An item whose type matches none of these registered providers has no layout to bind
        // with.
        mProviderDelegate.registerProvider(new SinglePicProvider(channel));
        mProviderDelegate.registerProvider(new CenterVideoProvider(channel));
        mProviderDelegate.registerProvider(new PicVideoProvider(channel));
        mProviderDelegate.registerProvider(new PicVideoDurationProvider(channel));
        mProviderDelegate.registerProvider(new ThreePicsProvider(channel));

    }

}
