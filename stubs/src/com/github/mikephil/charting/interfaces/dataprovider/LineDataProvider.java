// Stand-in for the MPAndroidChart interface LineDataProvider, written for this app.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

/** Gives access to a chart's line data. */
public interface LineDataProvider {

    LineData getData();
}
