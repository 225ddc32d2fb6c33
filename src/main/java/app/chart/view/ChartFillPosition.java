package app.chart.view;

/////////////////////////////////////////////////////////
public class ChartFillPosition implements c.b.a.a.f.d_2 {
    public final MultiChartView view;
    public final int index;

    @Override
    public float a (c.b.a.a.h.b.e_2 dataSet, c.b.a.a.h.a.d_2 dataProvider) {
        return view.charts.get(index).getAxisLeft().L;
    }

    public ChartFillPosition(MultiChartView v, int index) {
        this.view = v;
        this.index = index;
    }
}
