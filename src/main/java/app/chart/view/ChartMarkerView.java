/*
 * Shows a marker above a highlighted chart point with that point's Y value, rounded to five
 * decimals by FormatUtils. It reads AppData's log flag on every refresh, so a change to the flag
 * takes effect at the next highlight.
 */
package app.chart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.renvonia.current.AppData;
import com.renvonia.current.release.R;

import helper.format.FormatUtils;

@SuppressLint("ViewConstructor")
public class ChartMarkerView extends MarkerView {

    public AppData appData;
    public final TextView contentView;

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Candle entries leave the label with whatever text it already held.
        if (e instanceof CandleEntry) {
        } else {

            float value = e.getY();
            // on a log scale the entry holds the exponent, so show the real value
            if (appData.logEnabled) {
                // A stored 2 is shown as 100.0.
                value = (float) Math.pow(10, value);
            }

            contentView.setText(String.valueOf(FormatUtils.round(value, 5)));
        }

        // Called after setText so that MarkerView measures and lays out the new text.
        super.refreshContent(e, highlight);
    }

    public ChartMarkerView(Context context, int layoutResource, AppData appData) {
        super(context, layoutResource);

        this.appData = appData;

        contentView = findViewById(R.id.tvContent);
    }

    @Override
    public MPPointF getOffset() {
        // Shifting left by half the width and up by the full height puts the marker's
        // bottom-centre on the point; a width of 81 shifts it by 40.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
