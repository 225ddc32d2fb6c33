/*
 * Supplies the fill baseline for a line data set: the fill is drawn down to the current left-axis
 * minimum of the chart at the stored index in the view's chart list. The value is read on each
 * call, and the data set and provider arguments are not used.
 */
package app.chart.view;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/////////////////////////////////////////////////////////
public class ChartFillPosition implements IFillFormatter {
    public final MultiChartView view;
    public final int index;

    @Override
    public float getFillLinePosition (ILineDataSet dataSet, LineDataProvider dataProvider) {
        return view.charts.get(index).getAxisLeft().getAxisMinimum();
    }

    public ChartFillPosition(MultiChartView v, int index) {
        this.view = v;
        this.index = index;
    }
}
