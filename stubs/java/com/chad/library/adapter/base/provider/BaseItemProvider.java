// Stand-in for BRVAH 2.x's provider.BaseItemProvider (com.chad.library, served by no registry): layout and
// binding of one view type of a MultipleItemRvAdapter.
package com.chad.library.adapter.base.provider;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
    public abstract int viewType();

    public abstract int layout();

    /** position is the item's index in the adapter's data. */
    public abstract void convert(V helper, T data, int position);
}
