// Stand-in for the MPAndroidChart class LineDataSet, written for this app.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A line series. The entry list passed in is kept (never copied), so entries appended to it later,
 * even from another thread when it is a CopyOnWriteArrayList, are seen by the set.
 */
public class LineDataSet implements ILineDataSet {

    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private List<Entry> entries;
    private final String label;

    private float yMax = -Float.MAX_VALUE;
    private float yMin = Float.MAX_VALUE;
    private float xMax = -Float.MAX_VALUE;
    private float xMin = Float.MAX_VALUE;

    private boolean visible = true;
    private List<Integer> colors = new ArrayList<>();
    private List<Integer> circleColors = new ArrayList<>();
    private float circleRadius = Utils.convertDpToPixel(4f);
    private float circleHoleRadius = Utils.convertDpToPixel(2f);
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private boolean drawValues = true;
    private float valueTextSize = Utils.convertDpToPixel(17f);
    private boolean drawIcons = true;
    private ValueFormatter valueFormatter;
    private DashPathEffect highlightDashPathEffect;
    private Mode mode = Mode.LINEAR;
    private boolean drawFilled;
    private IFillFormatter fillFormatter;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
        circleColors.add(Color.rgb(140, 234, 255));
        calcMinMax();
    }

    @Override public List<Entry> getEntries() { return entries; }

    /** Keeps the given list (no copy) and recalculates the limits. */
    public void setEntries(List<Entry> entries) {
        this.entries = entries != null ? entries : new ArrayList<>();
        calcMinMax();
    }

    public int getEntryCount() { return entries.size(); }
    public Entry getEntryForIndex(int index) { return entries.get(index); }
    @Override public String getLabel() { return label; }

    @Override
    public void calcMinMax() {
        float newYMax = -Float.MAX_VALUE, newYMin = Float.MAX_VALUE;
        float newXMax = -Float.MAX_VALUE, newXMin = Float.MAX_VALUE;
        for (Entry e : entries) {
            // Null entries are skipped here. The library's DataSet reads every entry without a
            // null check.
            if (e == null) continue;
            newYMax = Math.max(newYMax, e.getY());
            newYMin = Math.min(newYMin, e.getY());
            newXMax = Math.max(newXMax, e.getX());
            newXMin = Math.min(newXMin, e.getX());
        }
        yMax = newYMax;
        yMin = newYMin;
        xMax = newXMax;
        xMin = newXMin;
    }

    /** Recomputes yMin / yMax over the entries whose x lies in [fromX, toX]. */
    public void calcMinMaxY(float fromX, float toX) {
        float newYMax = -Float.MAX_VALUE, newYMin = Float.MAX_VALUE;
        // Scans every entry, so x order does not matter here. The library's DataSet finds the x
        // range by index lookup and expects entries sorted by x.
        for (Entry e : entries) {
            if (e == null || e.getX() < fromX || e.getX() > toX) continue;
            newYMax = Math.max(newYMax, e.getY());
            newYMin = Math.min(newYMin, e.getY());
        }
        yMax = newYMax;
        yMin = newYMin;
    }

    @Override public float getYMax() { return yMax; }
    @Override public float getYMin() { return yMin; }
    public void setVisible(boolean visible) { this.visible = visible; }
    @Override public boolean isVisible() { return visible; }

    /** Replaces the colour list by this single colour. */
    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    @Override public int getColor() { return colors.get(0); }

    public void setCircleColor(int color) {
        circleColors = new ArrayList<>();
        circleColors.add(color);
    }

    /**
     * Wraps the index by the list size, so with one colour, index 3 gives that colour. The
     * library's LineDataSet reads the index directly.
     */
    @Override public int getCircleColor(int index) { return circleColors.get(index % circleColors.size()); }

    // Sizes below are given in dp and stored in pixels.
    public void setCircleRadius(float radiusDp) { circleRadius = Utils.convertDpToPixel(radiusDp); }
    @Override public float getCircleRadius() { return circleRadius; }
    public void setCircleHoleRadius(float radiusDp) { circleHoleRadius = Utils.convertDpToPixel(radiusDp); }
    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    @Override public boolean isDrawCirclesEnabled() { return drawCircles; }
    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public void setValueTextSize(float sizeDp) { valueTextSize = Utils.convertDpToPixel(sizeDp); }
    public void setDrawIcons(boolean enabled) { drawIcons = enabled; }
    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        highlightDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void setMode(Mode mode) { this.mode = mode; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
    public void setFillFormatter(IFillFormatter formatter) { fillFormatter = formatter; }
    public IFillFormatter getFillFormatter() { return fillFormatter; }
}
