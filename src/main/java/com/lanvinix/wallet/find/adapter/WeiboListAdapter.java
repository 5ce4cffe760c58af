/*
 * Feeds Weibo entries to a multi-type list, choosing each row's layout from the entry's item type.
 * getViewType casts the item to WeiboBean and returns getItemType, and the library matches that
 * value against the view types of the providers registered in registerItemProvider.
 * finishInitialize in the constructor triggers that registration. Each provider is built with the
 * provider field.
 */
package com.lanvinix.wallet.find.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.lanvinix.wallet.find.adapter.article.CenterVideoProvider;
import com.lanvinix.wallet.find.adapter.article.PicVideoDurationProvider;
import com.lanvinix.wallet.find.adapter.article.PicVideoProvider;
import com.lanvinix.wallet.find.adapter.article.SinglePicProvider;
import com.lanvinix.wallet.find.adapter.article.TextNewsProvider;
import com.lanvinix.wallet.find.adapter.article.ThreePicsProvider;
import com.lanvinix.wallet.find.bean.WeiboBean;

import java.util.List;

public class WeiboListAdapter  extends MultipleItemRvAdapter {


    public static final int TYPE_WEIBO_TEXT  = 1;
    public static final int TYPE_WEIBO_IMAGE = 2;
    public static final int TYPE_WEIBO_VIDEO = 3;
    public static final int TYPE_WEIBO_LINK  = 4;
    public static final int TYPE_WEIBO_QUOTE = 5;
    public static final int TYPE_WEIBO_GALLERY  = 6;
    public static final int TYPE_WEIBO_AUDIO = 7;
    private String provider;


    /**
     * Every item must be a WeiboBean; any other type fails on the cast.
     */
    @Override
    protected int getViewType(Object o) {
        WeiboBean newBean = (WeiboBean)o;
        return getItemTypeOf(newBean);
    }

    public WeiboListAdapter(@Nullable List data) {
        // The data must reach the superclass before finishInitialize builds the provider delegate.
        super(data);
        //必须调用以注册ViewType
        finishInitialize();
    }

    /**
     * Overridable hook mapping an entry to its view type.
     */
    protected int getItemTypeOf(WeiboBean resultBean) {
        return resultBean.getItemType();
    }

    @Override
    public void registerItemProvider() {
        //新增需在此注册
        mProviderDelegate.registerProvider(new TextNewsProvider(provider));
        // These are the same provider classes that the article list registers, so Weibo entries
        // are drawn with the article layouts.
        mProviderDelegate.registerProvider(new SinglePicProvider(provider));
        mProviderDelegate.registerProvider(new CenterVideoProvider(provider));
        mProviderDelegate.registerProvider(new PicVideoProvider(provider));
        mProviderDelegate.registerProvider(new PicVideoDurationProvider(provider));
        mProviderDelegate.registerProvider(new ThreePicsProvider(provider));

    }

}
