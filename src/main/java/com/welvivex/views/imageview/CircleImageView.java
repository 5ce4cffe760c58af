/*
 * A RoundedImageView that switches itself to the oval clip when it is built, so a square view
 * shows a circle.
 */
package com.welvivex.views.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.welvivex.views.imageview.roundedimageview.RoundedImageView;

/**
 * An image clipped to a circle.
 */
public class CircleImageView extends RoundedImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }
}
