// Stand-in for the MPAndroidChart class LineChart, written for this app.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

/**
 * A plain line chart: bottom X axis and left Y axis with evenly spaced labels, one polyline per
 * visible data set clipped to the axis limits, and tap-to-select with an optional marker.
 * There is no zooming, dragging, value-label or legend drawing.
 */
public class LineChart extends View implements LineDataProvider {

    private static final float PICK_RADIUS_PX = 60f;
    private static final int MAX_POINTS_FOR_CIRCLES = 50;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis is only kept for callers to configure and is never drawn in this stub, while
     * MPAndroidChart draws a right axis unless it is disabled.
     */
    private final YAxis axisRight = new YAxis();
    /**
     * The description and the legend are never drawn here; MPAndroidChart draws both by default.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();

    private LineData data;
    private boolean touchEnabled = true;
    private OnChartGestureListener gestureListener;
    private OnChartValueSelectedListener selectionListener;
    /**
     * Only stored: this stub paints no grid background, while MPAndroidChart fills one when the
     * flag is set.
     */
    private boolean drawGridBackground;
    private IMarker marker;
    private boolean drawMarkers = true;
    /**
     * The drag, scale and pinch-zoom flags are stored but never read. This chart never pans or
     * zooms, while MPAndroidChart does both on touch gestures when they are enabled.
     */
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private float extraLeft, extraTop, extraRight, extraBottom;
    private float phaseX = 1f;
    private Highlight highlighted;

    private final RectF content = new RectF();
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path circles = new Path();

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        axisPaint.setStyle(Paint.Style.STROKE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        circlePaint.setStyle(Paint.Style.FILL);
    }

    // ---- components and settings ----

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    @Override public LineData getData() { return data; }

    /** Recalculates each set's limits and redraws. */
    public void notifyDataSetChanged() {
        if (data != null && data.getDataSets() != null) {
            for (ILineDataSet set : data.getDataSets()) {
                if (set != null) set.calcMinMax();
            }
        }
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setOnChartGestureListener(OnChartGestureListener listener) { gestureListener = listener; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setMarker(IMarker marker) { this.marker = marker; }
    public void setDrawMarkers(boolean enabled) { drawMarkers = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setExtraLeftOffset(float dp) { extraLeft = Utils.convertDpToPixel(dp); }
    public void setExtraTopOffset(float dp) { extraTop = Utils.convertDpToPixel(dp); }
    public void setExtraRightOffset(float dp) { extraRight = Utils.convertDpToPixel(dp); }
    public void setExtraBottomOffset(float dp) { extraBottom = Utils.convertDpToPixel(dp); }

    /** Reveals the lines from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Resets the viewport to the identity matrix with minimum scales 1 and redraws. */
    public void fitScreen() {
        viewPortHandler.setMinimumScaleX(1f);
        viewPortHandler.setMinimumScaleY(1f);
        viewPortHandler.refresh(new Matrix(), this, false);
        invalidate();
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateContentRect();
        if (content.width() <= 0 || content.height() <= 0) return;
        drawAxes(canvas);
        drawData(canvas);
        if (drawMarkers && marker != null && highlighted != null) {
            marker.draw(canvas, toPixelX(highlighted.getX()), toPixelY(highlighted.getY()));
        }
    }

    private void drawAxes(Canvas canvas) {
        float gap = Utils.convertDpToPixel(4f);
        if (xAxis.isEnabled()) {
            setLinePaint(xAxis);
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, axisPaint);
            setTextPaint(xAxis, Paint.Align.CENTER);
            float baseline = content.bottom + gap + xAxis.getTextSize();
            int n = xAxis.getLabelCount();
            for (int i = 0; i < n; i++) {
                float value = labelValue(xAxis, i);
                canvas.drawText(format(xAxis, value), toPixelX(value), baseline, textPaint);
            }
            if (xAxis.getAxisTitle() != null) {
                canvas.drawText(xAxis.getAxisTitle(), content.centerX(),
                        baseline + gap + xAxis.getTextSize(), textPaint);
            }
        }
        if (axisLeft.isEnabled()) {
            setLinePaint(axisLeft);
            canvas.drawLine(content.left, content.top, content.left, content.bottom, axisPaint);
            setTextPaint(axisLeft, Paint.Align.RIGHT);
            int n = axisLeft.getLabelCount();
            for (int i = 0; i < n; i++) {
                float value = labelValue(axisLeft, i);
                canvas.drawText(format(axisLeft, value), content.left - gap,
                        toPixelY(value) + axisLeft.getTextSize() / 3f, textPaint);
            }
            if (axisLeft.getAxisTitle() != null) {
                float x = extraLeft + gap + axisLeft.getTextSize();
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.save();
                canvas.rotate(-90f, x, content.centerY());
                canvas.drawText(axisLeft.getAxisTitle(), x, content.centerY(), textPaint);
                canvas.restore();
            }
        }
    }

    private void drawData(Canvas canvas) {
        if (data == null || data.getDataSets() == null) return;
        float xLimit = xAxis.getAxisMinimum()
                + phaseX * (xAxis.getAxisMaximum() - xAxis.getAxisMinimum());
        canvas.save();
        canvas.clipRect(content);
        for (ILineDataSet set : data.getDataSets()) {
            if (set == null || !set.isVisible()) continue;
            path.reset();
            circles.reset();
            boolean withCircles = set.isDrawCirclesEnabled()
                    && set.getEntries().size() < MAX_POINTS_FOR_CIRCLES;
            boolean penDown = false;
            for (Entry e : set.getEntries()) {
                if (e == null || e.getX() > xLimit) continue;
                float px = toPixelX(e.getX());
                float py = toPixelY(e.getY());
                if (!isFinite(px) || !isFinite(py)) {
                    penDown = false; // a gap in the line
                    continue;
                }
                if (penDown) {
                    path.lineTo(px, py);
                } else {
                    path.moveTo(px, py);
                    penDown = true;
                }
                if (withCircles) circles.addCircle(px, py, set.getCircleRadius(), Path.Direction.CW);
            }
            linePaint.setColor(set.getColor());
            canvas.drawPath(path, linePaint);
            circlePaint.setColor(set.getCircleColor(0));
            canvas.drawPath(circles, circlePaint);
        }
        canvas.restore();
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            selectNearest(event.getX(), event.getY());
        }
        return true;
    }

    private void selectNearest(float touchX, float touchY) {
        updateContentRect();
        Entry best = null;
        int bestSet = -1;
        float bestDist = Float.MAX_VALUE;
        int setCount = data == null ? 0 : data.getDataSetCount();
        for (int i = 0; i < setCount; i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            if (set == null || !set.isVisible()) continue;
            for (Entry e : set.getEntries()) {
                if (e == null) continue;
                float px = toPixelX(e.getX());
                float py = toPixelY(e.getY());
                if (!isFinite(px) || !isFinite(py) || px < content.left || px > content.right
                        || py < content.top || py > content.bottom) continue;
                float dist = (float) Math.hypot(px - touchX, py - touchY);
                if (dist < bestDist) {
                    bestDist = dist;
                    best = e;
                    bestSet = i;
                }
            }
        }
        if (best != null && bestDist <= PICK_RADIUS_PX) {
            Highlight h = new Highlight(best.getX(), best.getY(), bestSet);
            if (marker != null) marker.refreshContent(best, h);
            highlighted = h;
            invalidate();
            if (selectionListener != null) selectionListener.onValueSelected(best, h);
        } else {
            highlighted = null;
            invalidate();
            if (selectionListener != null) selectionListener.onNothingSelected();
        }
    }

    // ---- helpers ----

    /** View bounds minus the extra offsets and room for the axis labels and titles. */
    private void updateContentRect() {
        float gap = Utils.convertDpToPixel(4f);
        float left = extraLeft + gap;
        float bottom = extraBottom + gap;
        if (axisLeft.isEnabled()) {
            setTextPaint(axisLeft, Paint.Align.RIGHT);
            float widest = 0f;
            for (int i = 0; i < axisLeft.getLabelCount(); i++) {
                widest = Math.max(widest,
                        textPaint.measureText(format(axisLeft, labelValue(axisLeft, i))));
            }
            left += widest + gap;
            if (axisLeft.getAxisTitle() != null) left += axisLeft.getTextSize() + gap;
        }
        if (xAxis.isEnabled()) {
            bottom += xAxis.getTextSize() + gap;
            if (xAxis.getAxisTitle() != null) bottom += xAxis.getTextSize() + gap;
        }
        float top = extraTop + gap + axisLeft.getTextSize();
        float right = extraRight + Utils.convertDpToPixel(16f);
        content.set(left, top, getWidth() - right, getHeight() - bottom);
    }

    private void setLinePaint(AxisBase axis) {
        axisPaint.setColor(axis.getAxisLineColor());
        axisPaint.setStrokeWidth(axis.getAxisLineWidth());
    }

    private void setTextPaint(AxisBase axis, Paint.Align align) {
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextSize(axis.getTextSize());
        textPaint.setTextAlign(align);
    }

    private static float labelValue(AxisBase axis, int i) {
        float min = axis.getAxisMinimum();
        float step = (axis.getAxisMaximum() - min) / (axis.getLabelCount() - 1);
        return min + i * step;
    }

    private static String format(AxisBase axis, float value) {
        ValueFormatter f = axis.getValueFormatter();
        String text = f != null ? f.getFormattedValue(value) : String.format(Locale.US, "%.1f", value);
        return text != null ? text : "";
    }

    private float toPixelX(float x) { return content.left + content.width() * fraction(x, xAxis); }
    private float toPixelY(float y) { return content.bottom - content.height() * fraction(y, axisLeft); }

    private static float fraction(float value, AxisBase axis) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        if (range == 0f) range = 1f;
        return (value - axis.getAxisMinimum()) / range;
    }

    private static boolean isFinite(float v) { return !Float.isNaN(v) && !Float.isInfinite(v); }
}
