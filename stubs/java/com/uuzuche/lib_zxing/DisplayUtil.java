/*
 * Stand-in for com.uuzuche.lib_zxing.DisplayUtil (lib_zxing is not served). Screen measures recorded by
 * ZXingLibrary.initDisplayOpinion, and dp-to-pixel conversion.
 */
package com.uuzuche.lib_zxing;

import android.content.Context;

public class DisplayUtil {

    /** Screen width in pixels, set by ZXingLibrary.initDisplayOpinion (0 before). */
    public static int screenWidthPx;

    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
