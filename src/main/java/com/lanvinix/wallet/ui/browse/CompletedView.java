/*
 * Custom view that draws progress as a clockwise arc starting at twelve o'clock, sweeping progress
 * / 400 of a full circle around the view's centre. Sizes and colours come from the
 * TasksCompletedView styleable at construction, and setProgress schedules a redraw.
 */
package com.lanvinix.wallet.ui.browse;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanvinix.wallet.R;

public class CompletedView extends View {
    int offsetX;
    int offsetY;
    private Paint paint;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private Paint textPaint;
    private int tintColor;
    private int progressColor;
    private int backgroundColor;
    private float diameter;
    private float radius;
    private float strokeWidth;
    private int centerX;
    private int centerY;
    private float extraSpace;
    private float textHeight;
    private int progress;
    /**
     * Progress value that maps to a full 360° sweep.
     */
    private int maxProgress = 400;

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TasksCompletedView, 0, 0);
        // Attributes are read by position in the TasksCompletedView array. The fallbacks 80 and 10
        // are raw pixels, because getDimension returns its default unchanged.
        this.diameter = attributes.getDimension(2, 80);
        this.strokeWidth = attributes.getDimension(5, 10);
        this.tintColor = attributes.getColor(1, Color.WHITE);
        this.progressColor = attributes.getColor(4, Color.WHITE);
        this.backgroundColor = attributes.getColor(3, Color.WHITE);
        attributes.recycle();
        // With the defaults, radius = 80 + 10 / 2 = 85, so the arc's stroke centre line lies 85 px
        // from the view centre.
        this.radius = diameter + strokeWidth / 2;
    }

    /**
     * 初始化画笔
     * 背景、进度条、剩余时间
     */
    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(progressColor);
        textPaint.setTextSize(diameter / 2);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Line height from the font metrics, rounded up: an ascent of -30.2 and a descent of 7.9
        // give 39.
        this.textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // First draw the highlighted part
        centerX = this.getWidth() / 2;
        centerY = this.getHeight() / 2;
        if (progress > 0) {
            RectF oval = new RectF();
            oval.left = centerX-radius;
            oval.top = centerY-radius;
            // right = centerX + radius and bottom = centerY + radius, giving a square of side 2 ×
            // radius around the centre.
            oval.right =radius * 2 + (centerX-radius);
            oval.bottom  = radius * 2 + (centerY-radius);
            // Start angle -90 is twelve o'clock. Progress 100 sweeps 100 / 400 × 360 = 90°; a
            // value above 400 gives a sweep over 360°, which drawArc draws as a full circle.
            canvas.drawArc(oval, -90, (float) progress / maxProgress * 360, false, progressPaint);
        }

    } // onDraw

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate allows calls from a non-UI thread; the redraw happens on the UI thread.
        postInvalidate();
    }

}
