// Stand-in for the MPAndroidChart class MPPointF, written for this app.
package com.github.mikephil.charting.utils;

/** A plain float point. */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
