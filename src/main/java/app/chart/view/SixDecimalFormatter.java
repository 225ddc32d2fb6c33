package app.chart.view;

import java.text.DecimalFormat;

/**
 * Line value labels always show six digits after the decimal point; the view argument is not
 * stored.
 */
public class SixDecimalFormatter extends c.b.a.a.f.e_2 {

    public SixDecimalFormatter(MultiChartView chartView) {

    }


    @Override
    public String b(float value) {
        DecimalFormat format = new DecimalFormat("#.000000");
        return "" + format.format(value);
    }
}
