// Stand-in for SmartRefreshLayout's api.RefreshFooter (com.scwang.smartrefresh, served by no registry):
// the view shown below the content while it is pulled up, loading more, or out of data.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** One of RefreshLayout's STATE_* values. */
    void onStateChanged(int state);
}
