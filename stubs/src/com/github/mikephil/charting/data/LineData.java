// Stand-in for the MPAndroidChart class LineData, written for this app.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** The line sets shown by one chart (the given list is kept, not copied). */
public class LineData {

    private final List<ILineDataSet> dataSets;

    /**
     * No min or max is computed, unlike MPAndroidChart's constructor.
     */
    public LineData(List<ILineDataSet> sets) { dataSets = sets; }
    public int getDataSetCount() { return dataSets == null ? 0 : dataSets.size(); }

    public ILineDataSet getDataSetByIndex(int index) {
        if (dataSets == null || index < 0 || index >= dataSets.size()) return null;
        return dataSets.get(index);
    }

    public List<ILineDataSet> getDataSets() { return dataSets; }
}
