/*
 * Lets a pull-to-refresh frame tell horizontal drags from vertical ones. A GestureDetector sees
 * each touch event, and on the first scroll of a gesture its listener sets horizontalScroll from
 * whichever axis moved more. Horizontal gestures are then sent to dispatchTouchEventSupper instead
 * of the normal dispatch, while vertical ones keep the pull-to-refresh path.
 */
package com.lanvinix.wallet.gameshop.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CusPtrClassicFrameLayout extends PtrClassicFrameLayout {
    private GestureDetector gestureDetector;
    public CusPtrClassicFrameLayout(Context context) {
        super(context);
        initGestureDetector();
    }

    public CusPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public CusPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();
    }

    private void initGestureDetector() {
        // This runs after super(), so getContext() is usable, and gestureListener is already
        // assigned because field initializers run before the constructor body.
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * Holds the most recent value a descendant passed to requestDisallowInterceptTouchEvent, and
     * is read only when the detector reports it consumed the event.
     */
    private boolean disallowIntercept = false;
    private boolean horizontalScroll = false;
    /**
     * True while the current gesture's direction is still open; onScroll sets it false once it has
     * chosen horizontalScroll.
     */
    private boolean scrollDecided = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // ACTION_UP or ACTION_CANCEL resets all three flags, so the next gesture picks its direction afresh.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            scrollDecided = true;
            horizontalScroll = false;
            disallowIntercept = false;
            return super.dispatchTouchEvent(event);
        }
        // Every other event goes through the detector first, so a scroll sets horizontalScroll
        // before the check below.
        if (gestureDetector.onTouchEvent(event)) {
            if (disallowIntercept && horizontalScroll) return dispatchTouchEventSupper(event);
        }
        // A horizontal gesture bypasses the pull-to-refresh handling
        if (horizontalScroll) {
            return dispatchTouchEventSupper(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        // The value is stored before being forwarded, so dispatchTouchEvent can tell whether a
        // child such as the banner asked to keep the gesture.
        disallowIntercept = b;
        super.requestDisallowInterceptTouchEvent(b);
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only magnitudes count: distanceX -12 and distanceY 5 become 12 and 5, so the step is
            // horizontal.
            distanceX = distanceX < 0 ? -distanceX : distanceX;
            distanceY = distanceY < 0 ? -distanceY : distanceY;
            if (distanceX > distanceY) {
                // Only the first scroll of a gesture fixes the direction; later steps that lean
                // the other way change only the return value, not horizontalScroll.
                if (scrollDecided) {
                    horizontalScroll = true;
                    scrollDecided = false;
                }
                // Returning true makes gestureDetector.onTouchEvent report true, so
                // dispatchTouchEvent goes on to check disallowIntercept.
                return true;
            }
            // A tie, such as 4 against 4, or a vertical lead locks the gesture as vertical.
            if (scrollDecided) {
                horizontalScroll = false;
                scrollDecided = false;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };
}
