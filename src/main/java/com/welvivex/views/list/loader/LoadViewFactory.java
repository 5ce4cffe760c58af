/*
 * Declares the two view contracts a list loader drives, one for the whole list's states and one
 * for its footer, plus TextLoadView, which implements both as a single text footer. The footer
 * TextView exists only after the load-more init, which takes its context from the FootViewAdder's
 * content view and hands the view back to be added. Before that, every show call does nothing.
 * Each state sets both the text and the footer's click listener, so only the empty and failed
 * states react to a tap.
 */
package com.welvivex.views.list.loader;

import android.view.View;
import android.widget.TextView;

/**
 * The views a ListLoader shows around its list: a LoadView for the whole list (first load, empty,
 * failed) and a LoadMoreView in the list's footer (loading more, no more, failed). TextLoadView is
 * the plain text footer used when a screen gives none.
 */
public class LoadViewFactory {

    public interface FootViewAdder {
        View getContentView();

        /**
         * Takes the view to show after the list's items and returns a view; the adder shown here
         * returns the same view it was given.
         */
        View addFootView(View view);
    }

    public interface LoadView {
        void init(View switchView, View.OnClickListener onClickRefreshListener);

        void showLoading();

        void showEmpty();

        void showFail(Exception e);

        void tipFail(Exception e);

        void restore();

        void onLoadEnd(boolean hasData);
    }

    public interface LoadMoreView {
        void init(FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener);

        void showLoading();

        void showNormal();

        void showNomore();

        void showFail(Exception e);
    }

    /**
     * One instance can serve as both the LoadView and the LoadMoreView. Each init stores its own
     * listener, and the two fail methods differ only in which listener they attach.
     */
    public static class TextLoadView implements LoadView, LoadMoreView {
        private TextView footer;
        private View.OnClickListener onRefresh;
        private View.OnClickListener onLoadMore;

        @Override
        public void init(View switchView, View.OnClickListener onClickRefreshListener) {
            // The switch view is not kept, so whole-list states such as empty also appear in the
            // footer.
            onRefresh = onClickRefreshListener;
        }

        @Override
        public void init(FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener) {
            onLoadMore = onClickLoadMoreListener;
            footer = new TextView(footViewHolder.getContentView().getContext());
            footer.setPadding(0, 24, 0, 24);
            footer.setGravity(android.view.Gravity.CENTER);
            // Until this call, footer is null and show() skips every state change.
            footViewHolder.addFootView(footer);
        }

        private void show(String text, View.OnClickListener onClick) {
            if (footer != null) {
                footer.setText(text);
                // Passing null removes any listener set for an earlier state, so tapping the
                // loading, normal or no-more text does nothing.
                footer.setOnClickListener(onClick);
            }
        }

        @Override
        public void showLoading() {
            show("正在加载中..", null);
        }

        @Override
        public void showNormal() {
            show("", null);
        }

        @Override
        public void showNomore() {
            show("没有更多了", null);
        }

        @Override
        public void showEmpty() {
            show("暂无数据", onRefresh);
        }

        @Override
        public void showFail(Exception e) {
            // A failed page offers a retry of loading more, while tipFail below offers a full
            // refresh.
            show("加载失败，点击重试", onLoadMore);
        }

        @Override
        public void tipFail(Exception e) {
            show("加载失败，点击重试", onRefresh);
        }

        @Override
        public void restore() {
        }

        @Override
        public void onLoadEnd(boolean hasData) {
        }
    }
}
