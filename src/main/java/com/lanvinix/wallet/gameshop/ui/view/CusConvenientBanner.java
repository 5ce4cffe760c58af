/*
 * Keeps an enclosing ViewGroup from taking touches away from the banner. Once setParentView
 * supplies a parent, every event other than ACTION_UP asks that parent to stop intercepting,
 * whether the event is dispatched, intercepted or handled. The banner's own handling then runs
 * unchanged.
 */
package com.lanvinix.wallet.gameshop.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.welvivex.views.convenientbanner.ConvenientBanner;

public class CusConvenientBanner<T> extends ConvenientBanner {
    /**
     * Optional; while it is null, all three touch overrides simply defer to the base banner.
     */
    private ViewGroup parentView;

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    public CusConvenientBanner(Context context) {
        super(context);
    }

    public CusConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each ACTION_DOWN and ACTION_MOVE renews the request, because a ViewGroup clears its
        // disallow flag when a new gesture starts.
        if(null != parentView&&event.getAction()!=MotionEvent.ACTION_UP)
        {
            parentView.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(null != parentView&&ev.getAction()!=MotionEvent.ACTION_UP)
        {
            parentView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if(null != parentView&&ev.getAction()!=MotionEvent.ACTION_UP)
        {
            parentView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
