// Stand-in for the tab layouts' listener.OnTabSelectListener (com.fly.library, a repackaged FlycoTabLayout,
// served by no registry).
package com.fly.library.view.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    /** The tab already selected was tapped again. */
    void onTabReselect(int position);
}
