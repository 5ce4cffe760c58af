// Stand-in for Banner's listener.OnBannerListener (com.youth.banner, served by no registry).
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position: the index of the tapped image in the list given to setImages. */
    void OnBannerClick(int position);
}
