// Stand-in for SmartRefreshLayout's api.RefreshHeader (com.scwang.smartrefresh, served by no registry):
// the view shown above the content while it is pulled down or refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** One of RefreshLayout's STATE_* values. */
    void onStateChanged(int state);
}
