/*
 * Stand-in for com.uuzuche.lib_zxing.activity.ZXingLibrary (lib_zxing is not served): records the screen
 * measures that the scan screen (CaptureActivity) sizes its picture by.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

import com.uuzuche.lib_zxing.DisplayUtil;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
        DisplayUtil.screenWidthPx = context.getResources().getDisplayMetrics().widthPixels;
    }
}
