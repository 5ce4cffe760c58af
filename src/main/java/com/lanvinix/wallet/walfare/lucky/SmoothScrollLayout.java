/*
 * Shows lucky records as an endlessly repeating, self-scrolling vertical ticker. setData fills a
 * private adapter and starts a message loop on ScrollHandler; each message calls autoScroll, which
 * scrolls and posts the next message, until onDetachedFromWindow clears the queue. The handler
 * reaches the layout only through a weak reference. The adapter repeats its items by taking
 * positions modulo the item count.
 */
package com.lanvinix.wallet.walfare.lucky;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.LuckyListReponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SmoothScrollLayout extends FrameLayout {

    private RecyclerView recyclerView;
    private NewsAdapter adapter;
    private ScrollHandler scrollHandler;

    public SmoothScrollLayout(@NonNull Context context) {
        this(context, null);
    }

    public SmoothScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inflated layout must contain a RecyclerView with id rvNews; the handler and adapter are
     * ready before any setData call.
     */
    public SmoothScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_smooth_scroll, this);
        scrollHandler = new ScrollHandler(this);
        adapter = new NewsAdapter();
        recyclerView = findViewById(R.id.rvNews);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Passing null or an empty list clears the rows but does not cancel a scroll loop that is
     * already running.
     */
    public void setData(List<LuckyListReponse> items) {
        adapter.setItems(items);
        if (items != null && items.size() > 0) {
            // Removing pending messages first keeps repeated setData calls from starting a second
            // parallel loop, which would scroll twice as often.
            scrollHandler.removeMessages(0);
            scrollHandler.sendEmptyMessageDelayed(0, 100);
        }
    }

    // Scrolls a little and schedules the next step, giving a continuous ticker effect.
    public void autoScroll() {
        // 10 pixels every 100 ms gives about 100 pixels per second.
        recyclerView.smoothScrollBy(0, 10);
        scrollHandler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without clearing the queue, the loop would keep calling autoScroll on a view that has
        // left the window.
        scrollHandler.removeCallbacksAndMessages(null);
    }

    // The ticker is not interactive.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    private static class NewsAdapter extends RecyclerView.Adapter<NewsViewHolder> {

        private List<LuckyListReponse> items;

        public NewsAdapter() {
            items = new ArrayList<>();
        }

        /**
         * Copies the references into its own list, so later changes to the caller's list do not
         * change the rows until setData is called again.
         */
        public void setItems(List<LuckyListReponse> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smooth_scroll, parent, false);
            return new NewsViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
            // The modulo maps the huge position range back onto the real items; for example, with
            // 3 items position 7 shows item 1. It is never reached with an empty list, because the
            // count is then 0.
            holder.bind(items.get(position % items.size()));
        }

        // Reports an effectively endless list so the items repeat while scrolling.
        @Override
        public int getItemCount() {
            return items.size() > 0 ? Integer.MAX_VALUE : 0;
        }
    }

    private static class NewsViewHolder extends RecyclerView.ViewHolder {

        private TextView contentView;
        private TextView dateView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
            dateView = itemView.findViewById(R.id.newsDate);
        }

        public void bind(LuckyListReponse item) {
            // Nickname and lottery name must be non-null, since trim is called on both; the second
            // line prefixes the prize name with a fixed label.
            contentView.setText(item.getNickname().trim());
            dateView.setText("获得" + item.getLottery_name().trim());
        }
    }

    private static class ScrollHandler extends Handler {
        /**
         * Weak, so pending messages do not keep a discarded layout in memory.
         */
        private WeakReference<SmoothScrollLayout> layoutRef;

        public ScrollHandler(SmoothScrollLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the layout is gone no next message is posted, which ends the loop.
            if (layoutRef.get() != null) {
                layoutRef.get().autoScroll();
            }
        }
    }
}
