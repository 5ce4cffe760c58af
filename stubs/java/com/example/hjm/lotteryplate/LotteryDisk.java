/*
 * Stand-in for com.example.hjm.lotteryplate.LotteryDisk (no registry serves it): a prize wheel. It draws one
 * sector per prize (its name, and its picture when given), the first one under the pointer at the top, and
 * startRotate(i) spins it several turns to stop with sector i under the pointer, then tells the listener.
 */
package com.example.hjm.lotteryplate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LotteryDisk extends View {

    public interface AnimationEndListener {
        void onAnimationEnd(int position);
    }

    private static final int[] SECTOR_COLORS = {0xFFFFE082, 0xFFFFB74D, 0xFFFFF3E0};
    private static final int TURNS = 5;
    private static final long SPIN_MILLIS = 4000;

    private String[] str = new String[0];
    private List<Bitmap> images = new ArrayList<>();
    private AnimationEndListener animationEndListener;
    /** Clockwise turn of the disk, in degrees. */
    private float diskAngle;
    private ValueAnimator spin;

    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final RectF imageRect = new RectF();

    public LotteryDisk(Context context) {
        this(context, null);
    }

    public LotteryDisk(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryDisk(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(4 * density);
        rimPaint.setColor(0xFFE65100);
        textPaint.setColor(0xFF5D4037);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(13 * density);
    }

    public void setImages(List<Bitmap> images) {
        this.images = images != null ? images : new ArrayList<Bitmap>();
        invalidate();
    }

    public void setStr(String[] str) {
        this.str = str != null ? str : new String[0];
        invalidate();
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        this.animationEndListener = listener;
    }

    /** Spins to sector position; a spin already under way, or a wheel with no sectors, ignores the call. */
    public void startRotate(final int position) {
        int count = sectorCount();
        if (count == 0 || (spin != null && spin.isRunning())) {
            return;
        }
        float sweep = 360f / count;
        float start = diskAngle % 360;
        float target = ((360 - position * sweep) % 360 + 360) % 360;
        float end = start + TURNS * 360 + ((target - start) % 360 + 360) % 360;
        spin = ValueAnimator.ofFloat(start, end);
        spin.setDuration(SPIN_MILLIS);
        spin.setInterpolator(new DecelerateInterpolator());
        spin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                diskAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spin.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                diskAngle %= 360;
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd(position);
                }
            }
        });
        spin.start();
    }

    private int sectorCount() {
        return Math.max(str.length, images.size());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (300 * getResources().getDisplayMetrics().density);
        int width = resolveSize(fallback, widthMeasureSpec);
        int height = resolveSize(fallback, heightMeasureSpec);
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (spin != null) {
            spin.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = sectorCount();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - rimPaint.getStrokeWidth();
        if (count == 0 || radius <= 0) {
            return;
        }
        float sweep = 360f / count;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.save();
        canvas.rotate(diskAngle, cx, cy);
        for (int i = 0; i < count; i++) {
            // An odd count gives the last sector the third colour, so two neighbours never match.
            int color = count % 2 == 1 && i == count - 1 ? SECTOR_COLORS[2] : SECTOR_COLORS[i % 2];
            sectorPaint.setColor(color);
            canvas.drawArc(oval, -90 - sweep / 2 + i * sweep, sweep, true, sectorPaint);

            canvas.save();
            canvas.rotate(i * sweep, cx, cy);
            if (i < str.length && str[i] != null) {
                canvas.drawText(str[i], cx, cy - radius * 0.78f, textPaint);
            }
            Bitmap image = i < images.size() ? images.get(i) : null;
            if (image != null) {
                float half = radius * 0.14f;
                float imageY = cy - radius * 0.52f;
                imageRect.set(cx - half, imageY - half, cx + half, imageY + half);
                canvas.drawBitmap(image, null, imageRect, null);
            }
            canvas.restore();
        }
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, rimPaint);
        sectorPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * 0.12f, sectorPaint);
    }
}
