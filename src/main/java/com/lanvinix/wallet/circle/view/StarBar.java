/*
 * Draws five stars from one star path built in onSizeChanged, each star a star's height plus a
 * quarter apart. Stars are filled in part by clipping to the mark. onMeasure derives the width
 * from the height, setMark clamps the mark and redraws, and touches feed setMark unless the bar is
 * an indicator.
 */
package com.lanvinix.wallet.circle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars showing a mark from 0 to 5 (halves and other fractions drawn in part). The
 * stars are as tall as the view. Unless it is an indicator, a touch sets the mark to the star
 * touched.
 */
public class StarBar extends View {

    private static final int STARS = 5;

    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * Kept in [0, 5] by setMark; starts at 0.
     */
    private float mark;
    private boolean indicator;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fullPaint.setColor(0xFFFFB300);
        emptyPaint.setColor(0xFFDDDDDD);
    }

    public void setMark(float mark) {
        // For example, 7 becomes 5 and -1 becomes 0.
        this.mark = Math.max(0, Math.min(STARS, mark));
        invalidate();
    }

    public void setIsIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    private int starSize() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int starStep() {
        // One star plus a quarter gap. A size of 40 gives 50, leaving 10 px between stars.
        return starSize() * 5 / 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int size = height - getPaddingTop() - getPaddingBottom();
        // Four steps plus one last star. Height 40 with no padding gives 50 * 4 + 40 = 240.
        int width = getPaddingLeft() + getPaddingRight() + size * 5 / 4 * (STARS - 1) + size;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path sits in a size-by-size box with its origin at top left. onDraw reuses it for
        // every star by translating the canvas.
        float r = starSize() / 2f;
        star.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points, every 36 degrees, starting straight up. Even points are tips at r; odd
            // points are inner corners at 0.4 r.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : r * 0.4f;
            float x = r + (float) (radius * Math.cos(angle));
            float y = r + (float) (radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = starSize();
        for (int i = 0; i < STARS; i++) {
            canvas.save();
            canvas.translate(getPaddingLeft() + i * starStep(), getPaddingTop());
            canvas.drawPath(star, emptyPaint);
            // With mark 2.5, stars 0 and 1 get 1 (full), star 2 gets 0.5 (its left half), and
            // stars 3 and 4 get 0 or less (empty).
            float filled = Math.min(1, mark - i);
            if (filled > 0) {
                // The clip holds only until the restore below, so it does not reach the next star.
                canvas.clipRect(0, 0, size * filled, size);
                canvas.drawPath(star, fullPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // starStep is 0 before layout or at zero height; skipping then avoids dividing by zero.
        if (indicator || starStep() <= 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // With step 50 and no padding, x 120 gives 2 + 1 = 3 stars. Touches past the last star
            // are clamped to 5 by setMark; touches in the left padding give 1.
            setMark((int) ((event.getX() - getPaddingLeft()) / starStep()) + 1);
        }
        // Consumes the gesture so MOVE events keep arriving after DOWN.
        return true;
    }
}
