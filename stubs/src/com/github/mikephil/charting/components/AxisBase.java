// Stand-in for the MPAndroidChart class AxisBase, written for this app.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

/** Axis state: limits (default 0..10), label count (default 6), line style and formatter. */
public abstract class AxisBase extends ComponentBase {

    private DashPathEffect gridDashPathEffect;
    private float axisMaximum = 10f;
    private float axisMinimum = 0f;
    private int labelCount = 6;
    private float axisLineWidth = Utils.convertDpToPixel(1f);
    private int axisLineColor = Color.GRAY;
    private ValueFormatter valueFormatter;
    private boolean granularityEnabled;

    // Not part of the public library: this app's chart build adds an axis title and a log flag.
    private String axisTitle;
    private boolean logScale;

    public void setGridDashedLine(DashPathEffect effect) { gridDashPathEffect = effect; }
    /**
     * Only stores the value, unlike MPAndroidChart, which also marks the maximum as custom so
     * automatic scaling keeps it.
     */
    public void setAxisMaximum(float max) { axisMaximum = max; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public float getAxisMaximum() { return axisMaximum; }
    public float getAxisMinimum() { return axisMinimum; }

    /** Number of labels, kept within 2..25. */
    public void setLabelCount(int count) { labelCount = Math.max(2, Math.min(25, count)); }
    public int getLabelCount() { return labelCount; }

    /** Takes the width in dp and stores it in pixels. */
    public void setAxisLineWidth(float widthDp) { axisLineWidth = Utils.convertDpToPixel(widthDp); }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setGranularityEnabled(boolean enabled) { granularityEnabled = enabled; }

    /** App addition (not in the public library): title drawn beside the axis, or null. */
    public void setAxisTitle(String title) { axisTitle = title; }
    public String getAxisTitle() { return axisTitle; }

    /** App addition (not in the public library): marks a log10 axis; only stored. */
    public void setLogScale(boolean logScale) { this.logScale = logScale; }
    public boolean isLogScale() { return logScale; }

    // Getters LineChart needs to draw the axis line (width in pixels).
    public float getAxisLineWidth() { return axisLineWidth; }
    public int getAxisLineColor() { return axisLineColor; }
}
