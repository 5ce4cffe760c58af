package com.welvivex.views.list.loader;

/**
 * Asked by a ListLoader for page number page (from 1); it answers through ListLoader.setData.
 */
public interface PageLoadListener {
    void onPageLoad(int page);
}
