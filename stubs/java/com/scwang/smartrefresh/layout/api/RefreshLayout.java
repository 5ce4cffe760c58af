// Stand-in for SmartRefreshLayout's api.RefreshLayout (com.scwang.smartrefresh, served by no registry):
// what the listeners are handed, and the states a header or footer is told about.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    int STATE_IDLE = 0, STATE_PULLING = 1, STATE_RELEASE = 2, STATE_WORKING = 3, STATE_DONE = 4, STATE_NO_MORE = 5;

    void setNoMoreData(boolean noMoreData);

    void finishRefresh();

    void finishLoadMore();
}
