/*
 * Connects a ListLoader to a pull-to-refresh layout. Pulling down calls refresh(), reaching the
 * bottom of the list calls loadMore(), and onLoadEnd() stops the pull indicator. setAdapter wraps
 * the given adapter in a FooterAdapter that adds one footer row after the items, installs it on
 * the RecyclerView, and then initialises both state views. The load-more view adds its footer
 * through that FooterAdapter, so the footer row appears only after that init. Each init receives a
 * listener that retries through refresh() or loadMore().
 */
package com.welvivex.views.list.loader;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welvivex.views.list.adapter.DataAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A ListLoader on a pull-to-refresh layout whose content is a RecyclerView: pulling down refreshes,
 * scrolling to the end loads the next page, and the load-more view sits in the list's footer.
 */
public class PtrListLoader<T> extends ListLoader<T> {
    private final PtrClassicFrameLayout ptrLayout;
    private final RecyclerView recyclerView;

    public PtrListLoader(PtrClassicFrameLayout ptrLayout) {
        // Uses one TextLoadView for both roles, so the whole-list states and the footer states
        // share a single footer text.
        this(ptrLayout, new LoadViewFactory.TextLoadView());
    }

    /**
     * Exists only so that the single TextLoadView created above can be passed as both arguments.
     */
    private PtrListLoader(PtrClassicFrameLayout ptrLayout, LoadViewFactory.TextLoadView views) {
        this(ptrLayout, views, views);
    }

    public PtrListLoader(PtrClassicFrameLayout ptrLayout, LoadViewFactory.LoadView loadView,
                         LoadViewFactory.LoadMoreView loadMoreView) {
        super(loadView, loadMoreView);
        this.ptrLayout = ptrLayout;
        // The layout's content view must be a RecyclerView, or this cast throws.
        recyclerView = (RecyclerView) ptrLayout.getContentView();
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down. This
                // runs on each scroll callback at the bottom, so this check by itself does not
                // stop repeated loadMore() calls.
                if (!view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(DataAdapter adapter) {
        super.setAdapter(adapter);
        // The DataAdapter must also be a RecyclerView.Adapter, since it is cast and wrapped here.
        FooterAdapter footerAdapter = new FooterAdapter((RecyclerView.Adapter) adapter);
        recyclerView.setAdapter(footerAdapter);
        loadView.init(recyclerView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // The FooterAdapter is the FootViewAdder, so the footer that the load-more view creates
        // becomes the adapter's last row.
        loadMoreView.init(footerAdapter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    @Override
    protected void onLoadEnd() {
        // Ends the pull-down animation whenever the loader reports the end of a load.
        ptrLayout.refreshComplete();
    }

    /**
     * The list adapter with one footer row after its items.
     */
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements LoadViewFactory.FootViewAdder {
        /**
         * Must differ from every view type the inner adapter returns, or an item would be built as
         * the footer.
         */
        private static final int TYPE_FOOTER = -1000;
        private final RecyclerView.Adapter inner;
        private View footer;

        FooterAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            // Each of the four inner events is re-announced as a full change. Item positions are
            // the same in both adapters, and the footer stays last.
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public View getContentView() {
            return recyclerView;
        }

        @Override
        public View addFootView(View view) {
            footer = view;
            notifyDataSetChanged();
            return view;
        }

        @Override
        public int getItemCount() {
            // For example, 10 items plus an added footer gives 11 rows; with no footer yet, 10.
            return inner.getItemCount() + (footer == null ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            // With 10 inner items, positions 0 to 9 keep the inner types and position 10 is the
            // footer.
            return position < inner.getItemCount() ? inner.getItemViewType(position) : TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != TYPE_FOOTER) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // The single footer view is used for the footer holder and stretched to the list's
            // full width.
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footer) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer row is not bound here, because the load-more view sets its text and click
            // listener directly.
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
