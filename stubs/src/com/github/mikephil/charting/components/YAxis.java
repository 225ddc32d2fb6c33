// Stand-in for the MPAndroidChart class YAxis, written for this app.
package com.github.mikephil.charting.components;

/** Vertical axis; the top space percentage is only stored. */
public class YAxis extends AxisBase {

    private float spaceTop = 10f;

    public void setSpaceTop(float percent) { spaceTop = percent; }
}
