package com.welvivex.views.list.loader;

import com.welvivex.views.list.adapter.DataAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a list page by page: asks its PageLoadListener for a page, takes the answer through setData,
 * hands it to the DataAdapter (page 1 replaces, later pages append) and keeps the load views in step.
 * With a cache key, the last first page is kept in memory and shown at once on the next refresh.
 */
public abstract class ListLoader<T> {
    private static final Map<String, Object> firstPages = new HashMap<>();

    protected final LoadViewFactory.LoadView loadView;
    protected final LoadViewFactory.LoadMoreView loadMoreView;
    protected DataAdapter adapter;
    private PageLoadListener listener;
    private String cacheKey;
    private boolean loadMoreEnable = true;
    private boolean hasMore;
    private boolean loading;
    private int page;
    private int requested;

    protected ListLoader(LoadViewFactory.LoadView loadView, LoadViewFactory.LoadMoreView loadMoreView) {
        this.loadView = loadView;
        this.loadMoreView = loadMoreView;
    }

    public void setAdapter(DataAdapter adapter) {
        this.adapter = adapter;
    }

    public void setListener(PageLoadListener listener) {
        this.listener = listener;
    }

    public void setListener(PageLoadListener listener, String cacheKey) {
        this.listener = listener;
        this.cacheKey = cacheKey;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void refresh() {
        if (cacheKey != null && firstPages.containsKey(cacheKey) && adapter.isEmpty()) {
            adapter.notifyDataChanged(firstPages.get(cacheKey), true);
        }
        load(1);
    }

    public void loadMore() {
        if (loadMoreEnable && hasMore && !loading) {
            load(page + 1);
        }
    }

    private void load(int page) {
        loading = true;
        requested = page;
        if (page == 1) {
            loadView.showLoading();
        } else {
            loadMoreView.showLoading();
        }
        listener.onPageLoad(page);
    }

    /**
     * The requested page arrived; more pages follow while fewer than total items have been asked for.
     */
    public void setData(T data, int total, int pageSize) {
        show(data, requested, requested * pageSize < total);
    }

    /**
     * An answer without paging: data null means the load failed; else it is the last page, and page
     * (when given) is the page number reached.
     */
    public void setData(T data, Integer page) {
        if (data == null) {
            loading = false;
            onLoadEnd();
            Exception e = new Exception("load failed");
            if (requested > 1) {
                loadMoreView.showFail(e);
            } else if (adapter.isEmpty()) {
                loadView.showFail(e);
            } else {
                loadView.tipFail(e);
            }
            loadView.onLoadEnd(!adapter.isEmpty());
        } else {
            show(data, page == null ? requested : page, false);
        }
    }

    private void show(T data, int shownPage, boolean more) {
        loading = false;
        page = shownPage;
        hasMore = more;
        adapter.notifyDataChanged(data, requested == 1);
        if (requested == 1 && cacheKey != null) {
            firstPages.put(cacheKey, data);
        }
        onLoadEnd();
        boolean empty = adapter.isEmpty();
        if (empty) {
            loadView.showEmpty();
        } else {
            loadView.restore();
        }
        if (empty || !loadMoreEnable || more) {
            loadMoreView.showNormal();
        } else {
            loadMoreView.showNomore();
        }
        loadView.onLoadEnd(!empty);
    }

    /**
     * A load has ended (the refresh indicator can stop).
     */
    protected void onLoadEnd() {
    }
}
