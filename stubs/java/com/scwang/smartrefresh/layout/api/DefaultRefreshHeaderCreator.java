// Stand-in for SmartRefreshLayout's api.DefaultRefreshHeaderCreator (com.scwang.smartrefresh, served by no
// registry): makes the header of every SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
