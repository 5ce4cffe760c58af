/*
 * Stand-in for com.tzutalin.dlib.VisionDetRet (dlib-android, not served): one detection, its label and box.
 */
package com.tzutalin.dlib;

public class VisionDetRet {

    private final String label;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public VisionDetRet(String label, int left, int top, int right, int bottom) {
        this.label = label;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
