// Stand-in for the MPAndroidChart interface ILineDataSet, written for this app.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** What the chart needs to know about a line set to draw and pick its points. */
public interface ILineDataSet {

    List<Entry> getEntries();

    String getLabel();

    boolean isVisible();

    int getColor();

    float getYMin();

    float getYMax();

    void calcMinMax();

    boolean isDrawCirclesEnabled();

    /** Circle radius in pixels. */
    float getCircleRadius();

    int getCircleColor(int index);
}
