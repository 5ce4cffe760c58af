/*
 * Clips the image drawn in onDraw to a path rebuilt from the view's current size on every draw.
 * The path is an 8dp rounded rectangle, or an oval after setOval(true).
 */
package com.welvivex.views.imageview.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image clipped to rounded corners (8dp), or to an oval.
 */
public class RoundedImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final float cornerRadius;
    private boolean oval;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp converted to pixels once, at construction: 24 px at density 3.
        cornerRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        // Redraws so the new shape shows at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        clip.reset();
        if (oval) {
            clip.addOval(bounds, Path.Direction.CW);
        } else {
            clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // The canvas is saved before clipping and restored after super.onDraw, so the clip covers
        // only the image. The background, drawn before onDraw, stays unclipped.
        int saved = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
