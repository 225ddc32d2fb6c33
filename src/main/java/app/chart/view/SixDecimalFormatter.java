package app.chart.view;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Formats values with exactly six fractional digits and no forced leading zero, so 0.5 becomes
 * ".500000".
 */
public class SixDecimalFormatter extends ValueFormatter {

    public SixDecimalFormatter(MultiChartView chartView) {

    }


    @Override
    public String getFormattedValue(float value) {
        return new DecimalFormat("#.000000").format(value);
    }
}
