/*
 * Turns each post's template id straight into its RecyclerView view type and hands binding to item
 * providers, one per view type, each built with the same CircleItemListener. The constructor
 * stores the listener before calling finishInitialize, which runs registerItemProvider, so every
 * provider receives the listener rather than null.
 */
package com.lanvinix.wallet.circle.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.lanvinix.wallet.domain.CircleTieZiListResponse;
import com.lanvinix.wallet.circle.adapter.CircleItemCallbacks.CircleItemListener;

import java.util.List;

public class CircleListAdapter extends MultipleItemRvAdapter<CircleTieZiListResponse, BaseViewHolder> {
    private CircleItemListener listener;

    // post template ids, used as item view types
    public static final int ITEM_TYPE_1 = 1;
    public static final int ITEM_TYPE_2 = 2;
    public static final int ITEM_TYPE_3 = 3;
    public static final int ITEM_TYPE_4 = 4;
    public static final int ITEM_TYPE_5 = 5;
    public static final int ITEM_TYPE_6 = 6;
    public static final int ITEM_TYPE_7 = 7;

    public CircleListAdapter(List<CircleTieZiListResponse> data, CircleItemListener listener) {
        super(data);
        this.listener = listener;
        finishInitialize();
    }

    @Override
    protected int getViewType(CircleTieZiListResponse entity) {
        return resolveViewType(entity);
    }

    /**
     * View type is the raw template id with no mapping, so a post is drawn only by a provider
     * whose viewType() returns that same number; the ITEM_TYPE constants mirror these ids.
     */
    protected int resolveViewType(CircleTieZiListResponse entity) {
        return entity.getTemplate_id();
    }

    @Override
    public void registerItemProvider() {
        // Each provider registers under its own viewType(): CirclePicItemProvider answers 4 and
        // CircleVideoItemProvider answers 6.
        mProviderDelegate.registerProvider(new WeiboTextNewsProvider(listener));
        mProviderDelegate.registerProvider(new CirclePicItemProvider(listener));
        mProviderDelegate.registerProvider(new CircleVideoItemProvider(listener));
        mProviderDelegate.registerProvider(new WeiboPicVideoProvider(listener));
        mProviderDelegate.registerProvider(new WeiboVideoProvider(listener));
        mProviderDelegate.registerProvider(new WeiboThreePicsProvider(listener));
    }
}
