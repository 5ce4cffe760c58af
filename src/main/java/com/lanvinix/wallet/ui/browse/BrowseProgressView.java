/*
 * Floating badge that shows browse-task progress as an arc, can be dragged within the screen and
 * plays a reward animation. The touch listener on the inflated container does the dragging, using
 * positions from lastEvent, which this layout's onTouchEvent sets on every event it receives. The
 * same listener treats a short touch as a tap and calls the hosting context's
 * CountdownListener.onFinish. onTouchEvent also tracks two pointers to keep rotation and pinch
 * state. The award-task methods drive the shared ProgressTimer and need the context to implement
 * CountdownListener.
 */
package com.lanvinix.wallet.ui.browse;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.listener.CountdownListener;
import com.uuzuche.lib_zxing.DisplayUtil;

/**
 * 显示浏览任务进度的悬浮窗View
 * 可以拖动、点击
 **/
public class BrowseProgressView extends RelativeLayout {
    private View sweetContainer;
    private CompletedView pregressView;     //圆弧进度条
    private static final int INVALID_POINTER = -1;
    private DisplayMetrics screenMetrics;
    /**
     * Last event delivered to this layout's onTouchEvent; the container's drag code reads its
     * coordinates from it, so it must be set before a drag can start.
     */
    private MotionEvent lastEvent;
    private int dragPointerId = INVALID_POINTER;
    private int dragSecondaryPointerId = INVALID_POINTER;
    private int primaryPointerId = INVALID_POINTER;
    private int secondaryPointerId = INVALID_POINTER;
    /**
     * Distance from the touch point to the container's top-left corner, so the grip point stays
     * under the finger instead of the container jumping.
     */
    private float dragOffsetX = 0.0f;
    private float dragOffsetY = 0.0f;
    private Context context;
    /**
     * Start positions of the first and second pointers of a two-finger gesture, used as the
     * reference for the rotation angle.
     */
    private float firstPointX = 0.0f;
    private float secondPointX = 0.0f;
    private float firstPointY = 0.0f;
    private float secondPointY = 0.0f;
    /**
     * Rotation accumulated from earlier two-finger gestures; the current gesture's angle is added
     * to it.
     */
    private float baseAngle;
    /**
     * Pointer span at the last scale step; each scale ratio is relative to it.
     */
    private float startSpan = 0.0f;
    private float rotation;
    /**
     * 80 dp in pixels, used both for the starting position and as the size kept on screen when
     * clamping.
     */
    int viewSize;
    private boolean animating = false;
    ImageView sweetView;
    private int awardResId=R.mipmap.sweet_5;

    public BrowseProgressView(Context context) {
        super(context);
        init(context);
    }

    public BrowseProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public BrowseProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public BrowseProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    private void init(Context tx) {
        this.context = tx;

        // The inflated layout is the only child, and it is positioned with setX/setY rather than
        // by layout rules.
        sweetContainer = View.inflate(tx, R.layout.browse_float, null);
        pregressView = sweetContainer.findViewById(R.id.tasks_view);
        sweetView= sweetContainer.findViewById(R.id.iv_sweet);
        pregressView.setProgress(0);
        addView(sweetContainer);
        screenMetrics = new DisplayMetrics();
        screenMetrics = getResources().getDisplayMetrics();
        viewSize = DisplayUtil.dip2px(context,80);
        // Starts flush against the right edge: on a 1080 px wide screen with viewSize 240, x is
        // 840.
        sweetContainer.setX(screenMetrics.widthPixels - viewSize);
        // Integer arithmetic: a 1920 px tall screen gives y = 1440.
        sweetContainer.setY(screenMetrics.heightPixels * 3 / 4);
        setFocusableInTouchMode(true);
        sweetContainer.setOnTouchListener(new OnTouchListener() {
            // Raw screen coordinates of the touch-down and of the latest move, compared on release
            // to tell a tap from a drag.
            private float lastRawX;
            private float lastRawY;
            private float downRawX;
            private float downRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = true;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        lastRawX = downRawX;
                        lastRawY = downRawY;

                        dragPointerId = event.getPointerId(event.getActionIndex());
                        if (null != lastEvent) {
                            dragOffsetX = lastEvent.getX(event.findPointerIndex(dragPointerId)) - sweetContainer.getX();
                            dragOffsetY = lastEvent.getY(event.findPointerIndex(dragPointerId)) - sweetContainer.getY();
                        } else {
                            // With no recorded layout event there is no offset to compute, so the
                            // touch is reported as unhandled.
                            result = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        dragPointerId = INVALID_POINTER;
                        // A release within 10 px of the down point on both axes counts as a tap.
                        // lastRawX/Y change only in ACTION_MOVE, so a touch with no moves always
                        // counts as one. The cast throws ClassCastException if the context is not
                        // a CountdownListener.
                        if (Math.abs(downRawX - lastRawX) < 10 && Math.abs(downRawY - lastRawY) < 10) {//点击
                                ((CountdownListener)context).onFinish();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        dragPointerId = INVALID_POINTER;
                        dragSecondaryPointerId = INVALID_POINTER;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (null != lastEvent) {
                            float xx = lastEvent.getX(lastEvent.findPointerIndex(dragPointerId));
                            float yy = lastEvent.getY(lastEvent.findPointerIndex(dragPointerId));
                            // Clamps the new left edge to 0 .. widthPixels - viewSize; with width
                            // 1080 and viewSize 240, a target of 900 becomes 840 and -20 becomes
                            // 0.
                            if (xx - dragOffsetX <= 0) {
                                sweetContainer.setX(0);
                            } else if (xx - dragOffsetX >= screenMetrics.widthPixels - viewSize) {
                                sweetContainer.setX(screenMetrics.widthPixels - viewSize);
                            } else {
                                sweetContainer.setX(xx - dragOffsetX);
                            }
                            // Same clamp vertically, keeping the top edge within 0 .. heightPixels
                            // - viewSize.
                            if (yy - dragOffsetY <= 0) {
                                sweetContainer.setY(0);
                            } else if (yy - dragOffsetY >= screenMetrics.heightPixels - viewSize) {
                                sweetContainer.setY(screenMetrics.heightPixels - viewSize);
                            } else {
                                sweetContainer.setY(yy - dragOffsetY);
                            }
                            lastRawX = event.getRawX();
                            lastRawY = event.getRawY();
                        } else {
                            result = false;
                        }
                        break;
                }
                return result;
            }
        });
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastEvent = event;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                primaryPointerId = event.getPointerId(event.getActionIndex());
                firstPointX = event.getX(event.findPointerIndex(primaryPointerId));
                firstPointY = event.getY(event.findPointerIndex(primaryPointerId));
                break;
            case MotionEvent.ACTION_UP:
                primaryPointerId = INVALID_POINTER;
                break;
            case MotionEvent.ACTION_CANCEL:
                primaryPointerId = INVALID_POINTER;
                secondaryPointerId = INVALID_POINTER;
                break;
            case MotionEvent.ACTION_MOVE:
                // Rotation and span are updated only while both a primary and a secondary pointer
                // are tracked.
                if (primaryPointerId != INVALID_POINTER && secondaryPointerId != INVALID_POINTER) {
                    float firstX = event.getX(event.findPointerIndex(primaryPointerId));
                    float firstY = event.getY(event.findPointerIndex(primaryPointerId));
                    float secondX = event.getX(event.findPointerIndex(secondaryPointerId));
                    float secondY = event.getY(event.findPointerIndex(secondaryPointerId));
                    // Angle the line between the two fingers has turned since the second finger
                    // went down, added to the rotation left by earlier gestures.
                    final float targetAngle = angleBetween(firstPointX, firstPointY, secondPointX, secondPointY, firstX, firstY, secondX, secondY);
                    rotation = targetAngle + baseAngle;
                    float currentSpan = computeSpan(event, primaryPointerId, secondaryPointerId);
                    float spanRatio = currentSpan / startSpan;
                    // Scaling happens only when the span has changed by more than 1 px since the
                    // last step. startSpan is then reset, so the next ratio is relative to the new
                    // span.
                    if (currentSpan > startSpan + 1) {
                        scaleView(spanRatio, sweetContainer);
                        startSpan = currentSpan;
                    }
                    if (currentSpan < startSpan - 1) {
                        scaleView(spanRatio, sweetContainer);
                        startSpan = currentSpan;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger becomes the secondary pointer and fixes the start of the line
                // used for rotation and span.
                secondaryPointerId = event.getPointerId(event.getActionIndex());
                secondPointX = event.getX(event.findPointerIndex(secondaryPointerId));
                secondPointY = event.getY(event.findPointerIndex(secondaryPointerId));
                startSpan = computeSpan(event, primaryPointerId, secondaryPointerId);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                secondaryPointerId = INVALID_POINTER;
                // Lifting a finger folds this gesture's rotation into baseAngle, so a later
                // two-finger turn continues from it.
                baseAngle = rotation;
                break;
        }

        // Always returns false, so the event is reported as not consumed.
        return false;
    }

    private void scaleView(float spanRatio, View view) {
        // Multiplies the current size by the ratio and truncates: 240 px at ratio 1.5 becomes 360
        // px.
        int scaleWidth = view.getWidth();
        int scaleHeight = view.getHeight();
        int newScaleWidth = (int) (scaleWidth * spanRatio);
        int newScaleHeight = (int) (scaleHeight * spanRatio);
        // The new RelativeLayout params carry only width and height, replacing any rules or
        // margins the view had.
        LayoutParams layoutParams = new LayoutParams(newScaleWidth, newScaleHeight);
        view.setLayoutParams(layoutParams);
    }

    // the coordinates are read but the span is always reported as 1
    private float computeSpan(MotionEvent event, int firstPointerId, int secondPointerId) {
        event.getX(firstPointerId);
        event.getX(secondPointerId);
        event.getY(firstPointerId);
        event.getY(secondPointerId);
        return 1.0f;
    }

    private float angleBetween(float x1, float y1, float anchorX1, float anchorY1, float x2, float y2, float anchorX2, float anchorY2) {
        // Difference between the two segments' directions (anchor to point) in degrees, folded
        // into [-180, 180] and then negated. With the first segment along +x (0°) and the second
        // along +y (90°), dif is -90 and the result is 90.
        float dif = (float) Math.toDegrees((float) Math.atan2(y1 - anchorY1, x1 - anchorX1) - (float) Math.atan2(y2 - anchorY2, x2 - anchorX2)) % 360;
        if (dif < -180f) {
            dif += 360f;
        }
        if (dif > 180f) {
            dif -= 360f;
        }
        return -dif;
    }

    private void showToast(String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }
    private void logDebug(String s)
    {
        Log.e("HHHHHHHHHH",s);
    }
    private void logTagged(String s,String tag)
    {
        Log.e(tag,s);
    }

    /**
     * 显示精灵
     */
    public void show(){
        // isShown checks this view and all its ancestors, so calling show on a view that is
        // already visible does nothing.
        if (isShown())
            return;
        setVisibility(View.VISIBLE);
    }


    public void hide(){
        this.setVisibility(View.GONE);
    }

    public void dismiss(){
        hide();
    }
    /**
     * 设置浏览任务进度
     * @param progress
     */
    public void setProcess(int progress){
        // Forwards to the arc view, where 400 is a full circle.
        pregressView.setProgress(progress);
    }

    public  void startAnimationSequence(){
        // Chain order: sweet down-hide, then score show with awardResId, a 1000 ms pause, score
        // hide, and finally sweet up-show, which switches back to the browse_sweet image. Each
        // step starts from the previous animation's end callback, and the chain stops after the
        // last one.
        final Animation sweetDisappear= AnimationUtils.loadAnimation(context,R.anim.sweet_down_hide);
        final Animation sweetAppear= AnimationUtils.loadAnimation(context,R.anim.sweet_up_show);
        final Animation scoreDisappear= AnimationUtils.loadAnimation(context,R.anim.sweet_score_hide);
        final Animation scoreAppear= AnimationUtils.loadAnimation(context,R.anim.sweet_score_show);
        sweetDisappear.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sweetView.startAnimation( scoreAppear);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        sweetAppear.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                sweetView.setImageResource(R.mipmap.browse_sweet);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scoreAppear.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                sweetView.setImageResource(awardResId);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        sweetView.startAnimation(scoreDisappear);
                    }
                },1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scoreDisappear.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sweetView.startAnimation(sweetAppear);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        sweetView.startAnimation(sweetDisappear);
    }

    /**
     * 停止浏览任务
     */
    public void stopAwardTask() {
        // Asks the shared ProgressTimer to notify progress; it does not call stop.
        ProgressTimer.getInstance(context).notifyProgress();
    }

    /**
     * 开始浏览任务
     */
    public void startAwardTask() {
        show();
        // The hosting context is registered as the timer listener only when none is set, so an
        // existing listener is kept; the context must implement CountdownListener.
        if (ProgressTimer.getInstance(context).getListener() == null) {
            ProgressTimer.getInstance(context).setListener((CountdownListener)context);
        }
        // Start ends by calling notifyProgress through stopAwardTask, not ProgressTimer.start;
        // restartAwardTask is the path that starts the timer.
        stopAwardTask();
    }


    /**
     * 重新开始浏览任务
     */
    public void restartAwardTask(){
        show();
        if (ProgressTimer.getInstance(context).getListener() == null) {
            ProgressTimer.getInstance(context).setListener((CountdownListener)context);
        }
        ProgressTimer.getInstance(context).start();

    }


    /**
     * 重置任务
     */
    public void resetAwardTask(){
        // Stops the timer and clears its listener, so the next start or restart registers the
        // context again.
        ProgressTimer.getInstance(context).stop();
        ProgressTimer.getInstance(context).clearListener();
    }

    public void setSweetAward(float sweet) {
        if ((int) sweet != 5) {
            awardResId = R.mipmap.sweet_5;
        } else {
            awardResId = R.mipmap.sweet_5;
        }
    }
}
