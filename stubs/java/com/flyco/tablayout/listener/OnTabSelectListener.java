// Stand-in for FlycoTabLayout's listener.OnTabSelectListener (com.flyco.tablayout, served by no registry): the
// same listener as the repackaged copy in com.fly.library, whose tab layouts this one's extend.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener extends com.fly.library.view.tablayout.listener.OnTabSelectListener {
}
