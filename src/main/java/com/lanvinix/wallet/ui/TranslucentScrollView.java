package com.lanvinix.wallet.ui;

import android.content.Context;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welvivex.utils.DensityUtils;

/**
 * Scroll view that fades a title bar in as its content scrolls: at the top the bar (the trans view)
 * is clear, and over the fade distance its background goes to the trans colour, fully opaque. Each
 * scroll reports the bar's alpha (0 to 255) to the listener. A pull-zoom view (the page header)
 * grows while the page is pulled down at its top, and springs back when let go.
 */
public class TranslucentScrollView extends NestedScrollView {

    public interface ScrollListener {
        /** alpha: 0 with the page at its top (bar clear) to 255 once past the fade distance. */
        void onTranslucentChanged(int alpha);
    }

    private ScrollListener listener;
    private View transView;
    private int transColor;
    private final int fadeDistance;

    private View zoomView;
    private int zoomHeightParam;
    private int zoomHeight;
    private float pullStartY = -1;

    public TranslucentScrollView(Context context) {
        this(context, null);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fadeDistance = DensityUtils.dip2px(context, 200);
    }

    public void setTranslucentChangedListener(ScrollListener listener) {
        this.listener = listener;
    }

    public void setTransView(View transView) {
        this.transView = transView;
        applyTransColor(alphaFor(getScrollY()));
    }

    public void setTransColor(int transColor) {
        this.transColor = transColor;
        applyTransColor(alphaFor(getScrollY()));
    }

    public void setPullZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    private int alphaFor(int scrollY) {
        if (scrollY <= 0) {
            return 0;
        }
        return scrollY >= fadeDistance ? 255 : scrollY * 255 / fadeDistance;
    }

    private void applyTransColor(int alpha) {
        if (transView != null) {
            transView.setBackgroundColor(ColorUtils.setAlphaComponent(transColor, alpha));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int alpha = alphaFor(t);
        applyTransColor(alpha);
        if (listener != null) {
            listener.onTranslucentChanged(alpha);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        if (pullStartY < 0) {
                            pullStartY = ev.getY();
                            zoomHeightParam = zoomView.getLayoutParams().height;
                            zoomHeight = zoomView.getHeight();
                        }
                        float pulled = ev.getY() - pullStartY;
                        if (pulled > 0) {
                            setZoomHeight(zoomHeight + (int) (pulled / 2));
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pullStartY >= 0) {
                        pullStartY = -1;
                        setZoomHeight(zoomHeightParam);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.height = height;
        zoomView.setLayoutParams(lp);
    }
}
