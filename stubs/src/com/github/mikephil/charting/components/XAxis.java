// Stand-in for the MPAndroidChart class XAxis, written for this app.
package com.github.mikephil.charting.components;

/** Horizontal axis; position and label rotation are only stored (always drawn at the bottom). */
public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    private XAxisPosition position = XAxisPosition.TOP;
    private float labelRotationAngle;

    public void setPosition(XAxisPosition position) { this.position = position; }
    public void setLabelRotationAngle(float angle) { labelRotationAngle = angle; }
}
