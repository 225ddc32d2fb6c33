/*
 * Drives three line charts taken from the activity layout, one per mode index 0 to 2, each backed
 * by a ChartBuffer whose per-channel series lists feed that chart's data sets. Producers append
 * samples with addEntry. syncData then records each channel's visible Y bounds into the buffer
 * points and redraws the current chart, and updateAxisLimits turns those recorded bounds into
 * padded Y limits for all three charts. The X window fields xMin and xRange are shared by every
 * chart, while currentMode picks which chart most calls act on and which one setmCurrentMode
 * shows. Construction ends by handing the view to a DataLoader task on the shared thread pool.
 */
package app.chart.view;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import app.executor.PriorityTask;
import app.executor.ThreadPoolHolder;
import app.current.core.callback.DataHost;
import app.settings.ChartBuffer;
import app.common.AppUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.renvonia.current.AppData;
import com.renvonia.current.release.R;
import com.renvonia.current.ui.activity.DataViewActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Configures LineChart views that live in the hosting activity's layout rather than drawing them
 * itself, and registers itself as the value-selection listener of each chart.
 */
public class MultiChartView extends SurfaceView implements OnChartValueSelectedListener {

    public Context context;
    public Activity activity;
    /**
     * setZeroData casts this to DataViewActivity, so resetCharts throws ClassCastException for any
     * other host type.
     */
    public DataHost host;

    public AppData appData;
    /**
     * Index 0 to 2 into charts, buffers and lineSets; it also chooses the Y label format, since
     * the formatter reads it on every call.
     */
    public int currentMode;
    /**
     * Both lists get exactly three entries, index-aligned with the modes, and only when the
     * constructor finds an activity.
     */
    public ArrayList<LineChart> charts;
    public ArrayList<ChartBuffer> buffers;

    /**
     * Indexed as [mode][channel]; each row holds maxIndex * 2 sets, and syncData may swap entries
     * for the set objects the chart itself holds.
     */
    public LineDataSet [][] lineSets = null; // Для отображения графика (ссылаются на серии буфера)

    // Отображаемый диапозон по оси X
    public float xMin, xRange, maxLeft, minLeft;
    // Максимальное и минимальное отображаемое значение по оси Y
    public float [] maxValues, minValues;
    /**
     * Row 0 collects running extremes while channelEnable[0] is 1, row 1 otherwise; the column is
     * the chart index, and resetRange zeroes both rows.
     */
    public float [][]maxHistory, minHistory;
    // Легенда графика
    public Legend legend;
    // Для параметров отображения осей
    public String xTitle, yTitle, typeMeasure, typeUnit, valueStr;
    /**
     * Distance scrollX moves xMin per call.
     */
    public float moveStep;

    /**
     * Set by fitVisibleRange to the size of the current buffer's points list, which the
     * constructor fills with one point per channel.
     */
    public int xCount;
    /**
     * Side effect of the Y label formatter, so it holds the last label value formatted on any of
     * the charts.
     */
    public float lastAxisValue;
    public int labelStep;

    public boolean loaded = false;
    // True while DataLoader redraws the chart; sampling waits for it.
    public volatile boolean busy = false;



    /**
     * The context must be an Activity whose application object is AppData, or the casts below
     * throw ClassCastException; the layout must hold chartMpGroup with at least three LineChart
     * children.
     */
    public MultiChartView(Context context, DataHost host) {
        super(context);
        // Set before the axis loop so that every X axis receives this title during setup.
        this.xTitle = "Time (s)";
        this.moveStep = 0.02f;
        this.context = context;
        this.activity = (Activity) context;
        this.host= host;
        appData = (AppData) context.getApplicationContext();
        // Установка коллекции к набору графических линий для отображения
        lineSets = new LineDataSet[3][appData.maxIndex * 2];
        maxValues = new float [3];
        minValues = new float [3];
        maxHistory = new float [2][3];
        minHistory = new float [2][3];
        // ----- Инициализация -----
        charts = new ArrayList<>();
        buffers = new ArrayList<>();


        if (this.activity != null) {
            // Контейнер графиков из разметки
            LinearLayout layout = this.activity.findViewById(R.id.chartMpGroup);
            // The first three children of the container are taken in order, so child i becomes the
            // chart for mode i.
            for (int i = 0; i < 3; i++) {
                // Для ссылки на контейнер графика
                charts.add((LineChart) layout.getChildAt(i));
                // Для инициализации и хранения буфера графика
                ChartBuffer newBuffer = new ChartBuffer();
                newBuffer.series = new ArrayList<>();
                newBuffer.points = new CopyOnWriteArrayList<>();
                buffers.add(newBuffer);
            }
            if (!charts.isEmpty()) {
                LineChart chart;
                for (int i = 0; i < charts.size(); i++) {
                    // Создание текущего графика
                    chart = charts.get(i);
                    // Оси чарта
                    XAxis xAxis = chart.getXAxis();
                    YAxis yAxis = chart.getAxisLeft();
                    // Настройка отображения графика
                    chart.setBackgroundColor(Color.WHITE);
                    // Выключаем отображение описания
                    chart.getDescription().setEnabled(false);
                    // Включить/выключить взаимодействие с диаграммой
                    chart.setTouchEnabled(true);
                    // Установка обработчиков событий
                    chart.setOnChartGestureListener(gestureListener);
                    chart.setOnChartValueSelectedListener(this);
                    chart.setDrawGridBackground(false);
                    ChartMarkerView mv = new ChartMarkerView(context, R.layout.custom_marker_view, appData);
                    mv.setChartView(chart); // For bounds control
                    chart.setMarker(mv);
                    // Включить/отключить перемещение по графику пальцем / мышью
                    chart.setDragEnabled(true);
                    // Включить/отключить масштабирование по осям X / Y
                    chart.setScaleXEnabled(true);
                    chart.setScaleYEnabled(true);
                    // Если отключено, оси X и Y можно масштабировать по отдельности
                    chart.setPinchZoom(false);
                    // Скрывает легенду
                    legend = chart.getLegend();
                    legend.setEnabled(false);


                    // Получение высоты элемента контролов
                    LinearLayout llBlock = this.activity.findViewById(R.id.chDataSingleLL);
                    // getHeight returns 0 if this block has not been laid out yet, in which case
                    // the chart gets no extra top space from it.
                    int height = llBlock.getHeight();
                    // Установка отступов в графике
                    chart.setExtraLeftOffset(15);
                    chart.setExtraTopOffset(height);
                    chart.setExtraRightOffset(10);
                    chart.setExtraBottomOffset(20);

                    YAxis axisRight = chart.getAxisRight();
                    axisRight.setEnabled(false);

                    xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0));
                    xAxis.setAxisMaximum(10);
                    xAxis.setAxisMinimum(0);
                    // Позиция отображения оси
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setTextSize(10f);
                    xAxis.setAxisTitle(this.xTitle);
                    xAxis.setAxisLineWidth(1);
                    xAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    xAxis.setLabelCount(10);
                    xAxis.setLabelRotationAngle(30);
                    setXaxisText(i);

                    yAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0));
                    yAxis.setAxisMaximum(10);
                    yAxis.setAxisMinimum(0);
                    yAxis.setSpaceTop(10);
                    // Only the starting state; setmCurrentMode later overrides the log scale per
                    // mode.
                    yAxis.setLogScale(appData.logEnabled);
                    yAxis.setLabelCount(5);
                    yAxis.setTextSize(10f);
                    yAxis.setAxisTitle(yTitle);
                    yAxis.setAxisLineWidth(1);
                    yAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    yAxis.setLabelCount(10);
                    setYaxisText(i);

                    // Fills chart i's Y range arrays and the shared X window with defaults: Y 0 to
                    // 10, X 0 to 10.
                    resetRange(i);

                    // Анимация появления графика по оси X (500 мс)
                    chart.animateX(500);

                    // Обзор всех линий, которые имеет текущий чарт
                    int columns = lineSets[i].length;
                    ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                    int totalChannels = appData.maxIndex * 2;
                    String channelPrefix = AppUtils.getString(context, R.string.NAL_si_channel);
                    String [] channelLabels = new String [totalChannels];
                    // Labels are one-based: channel 0 gets the prefix followed by 1, channel 3 the
                    // prefix followed by 4.
                    for (int q = 0; q < totalChannels; q++) {
                        channelLabels[q] = channelPrefix + (q + 1);
                    }
                    for (int j = 0; j < columns; j++) {
                        // One series list per channel is appended in channel order, so series
                        // index j matches data set j.
                        buffers.get(i).series.add(new CopyOnWriteArrayList<Entry>());
                        lineSets[i][j] = new LineDataSet(buffers.get(currentMode).series.get(j), channelLabels[j]);

                        lineSets[i][j].setDrawValues(false);
                        // Установка цвета линии
                        // colorPalette must hold at least maxIndex * 2 colours or this throws.
                        lineSets[i][j].setColor(appData.colorPalette[j]);
                        // Настройка цветов для значков графика
                        lineSets[i][j].setCircleColor(appData.colorPalette[j]);
                        lineSets[i][j].setCircleRadius(1);
                        lineSets[i][j].setDrawCircles(true);
                        lineSets[i][j].setCircleHoleRadius(2);
                        lineSets[i][j].setDrawCircleHole(false);
                        lineSets[i][j].setValueTextSize(9);

                        lineSets[i][j].setDrawIcons(false);
                        // Форматирование значений
                        lineSets[i][j].setValueFormatter(new SixDecimalFormatter(this));

                        lineSets[i][j].enableDashedHighlightLine(10, 5, 0);

                        lineSets[i][j].setMode(LineDataSet.Mode.LINEAR);
                        lineSets[i][j].setDrawFilled(false);

                        // Средство заполнения границы графика
                        lineSets[i][j].setFillFormatter(new ChartFillPosition(this, i));
                        dataSets.add(lineSets[i][j]);
                    }

                    // Создает экземпляр для установки данных
                    LineData data = new LineData(dataSets);
                    charts.get(i).setData(data);
                    // One zeroed Point per channel keeps points aligned with series, which
                    // syncData and updateAxisLimits index by channel.
                    for (int j = 0; j < totalChannels; j++) {
                        ChartBuffer.Point tempPoint = new ChartBuffer.Point();
                        tempPoint.min = 0;
                        tempPoint.max = 0;
                        buffers.get(i).points.add(tempPoint);
                    }
                }
            }
        }

        if (!loaded) {
            loaded = true;
        }
        // Запуск загрузки данных в пуле потоков
        PriorityTask task = new PriorityTask(1, new DataLoader(this));
        ThreadPoolHolder.getInstance().executor.execute(task);
    }

    ///////////////////////////////////////////////////////////////
    private void setXaxisText(int index) {
        XAxis xAxis = charts.get(index).getXAxis();
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return new DecimalFormat("#.###").format(value);
            }
        });
    }

    /**
     * The formatter reads currentMode on each call, so mode 0 gets scientific notation and other
     * modes one decimal (2.345 becomes "2.3") without reinstalling it.
     */
    private void setYaxisText(int index) {
        YAxis yAxis = charts.get(index).getAxisLeft();
        yAxis.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        yAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                if (currentMode == 0) {
                    decimalFormat = new DecimalFormat("#.#E0 ");
                }

                lastAxisValue = value;
                return decimalFormat.format(value);
            }
        });
    }

    ///////////////////////////////////////////////////////////////
    private void setZeroData(int mode) {
        int channelCount = appData.maxIndex * 2;
        for (int i = 0; i < channelCount; i++) {
            buffers.get(mode).series.get(i).add(new Entry(0, 0));
            buffers.get(mode).points.get(i).max = 0;
            buffers.get(mode).points.get(i).min = 0;

            buffers.get(mode).series.get(i).clear();
            String initValue = "";
            DataViewActivity dataViewActivity = (DataViewActivity) host;
            if (dataViewActivity.chartMode == 0)
                initValue = "+ ∞";
            else if (dataViewActivity.chartMode == 1)
                initValue = "NONE";
            // A channel view is touched only when some channel is enabled, the index is below the
            // host's channel count, and the view slot is filled.
            if (dataViewActivity.enabledChannelCount > 0
                && dataViewActivity.channelCount > i
                && null != dataViewActivity.channelViews[i]) {
                dataViewActivity.channelViews[i].setmData(initValue);
            }
        }
    }

    /**
     * Empties each of the three charts and returns it to its defaults: sets and buffer cleared, Y
     * and X axes back to 0 to 10, and zoom undone.
     */
    public void resetCharts() {
        for (int i = 0; i < 3; i++) {
            // calcMinMax recomputes a set's cached bounds after its entries are cleared, so stale
            // minimum and maximum values do not stay in the axis range.
            for (LineDataSet dataSet : lineSets[i]) {
                dataSet.getEntries().clear();
                dataSet.calcMinMax();

            }
            setZeroData(i);
            resetRange(i);

            LineChart tmpChart = charts.get(i);

            // Получаем контекст осей чарта
            AxisBase xAxis = tmpChart.getXAxis();
            AxisBase yAxis = tmpChart.getAxisLeft();

            // Установка диапозона отображения
            yAxis.setAxisMaximum(maxValues[i]);
            yAxis.setAxisMinimum(minValues[i]);


            // Установка перемещения по оси Х
            xAxis.setAxisMaximum(xRange);
            xAxis.setAxisMinimum(xMin);

            // With the defaults from resetRange both label counts come to 10, because (int) 10.0f
            // is 10.
            xAxis.setLabelCount((int) xRange);
            yAxis.setLabelCount((int) maxValues[i]);

            tmpChart.notifyDataSetChanged();
            tmpChart.postInvalidate();
            resetChartMatrix(i);
        }
    }

    /**
     * Only the Y values and history belong to chart i; xRange, xMin, maxLeft and minLeft are
     * shared, so resetting any one chart resets the X window for all.
     */
    public final void resetRange(int i) {
        // Установка диапозона отображения
        maxValues[i] = 10; // минимальный диапозон
        minValues[i] = 0;
        maxHistory[0][i] = 0;
        maxHistory[1][i] = 0;
        minHistory[0][i] = 0;
        minHistory[1][i] = 0;
        // Установка перемещения по оси Х
        xRange = 10;
        xMin = 0;
        maxLeft = 0;
        minLeft = 0;
    }

    /**
     * Works only on the current mode's chart; xRange is passed as the right X bound, matching
     * setXRange, which makes it the axis maximum.
     */
    public final void syncData() {
        LineChart curChart = charts.get(currentMode);
        int dataSetsCount = appData.maxIndex * 2;

        for (int j = 0; j < dataSetsCount; j++) {
            lineSets[currentMode][j].calcMinMaxY(xMin, xRange);
            // Сохраняет последние данные для возможности восстановления при пересоздании
            buffers.get(currentMode).points.get(j).min = lineSets[currentMode][j].getYMin();
            buffers.get(currentMode).points.get(j).max = lineSets[currentMode][j].getYMax();
            // Поддержка синхронизации за счет буфера при появлении вновь созданного объекта структуры чарта
            if (null != curChart.getData() && curChart.getData().getDataSetCount() > 0) {
                lineSets[currentMode][j] = (LineDataSet) curChart.getData().getDataSetByIndex(j);
                // This points the chart's own set at the buffer list again, and calcMinMax then
                // refreshes its cached bounds from those entries.
                lineSets[currentMode][j].setEntries(buffers.get(currentMode).series.get(j));
                lineSets[currentMode][j].calcMinMax();
                lineSets[currentMode][j].calcMinMax();
            }
        }

        curChart.notifyDataSetChanged();//перерисовывает все компоненты графика
        curChart.postInvalidate();
    }

    // Установка осей чарта
    public final void updateRanges() {
        for (int i = 0; i < 3; i++) {
            LineChart tmpChart = charts.get(i);

            // Получаем контекст осей чарта
            AxisBase xAxis = tmpChart.getXAxis();

            // Установка перемещения по оси Х
            xAxis.setAxisMinimum(xMin);
            tmpChart.notifyDataSetChanged();

            int dataSetsCount = appData.maxIndex * 2;

            for (int j = 0; j < dataSetsCount; j++) {
                lineSets[currentMode][j].calcMinMaxY(xMin, xRange);
                // Сохраняет последние данные для возможности восстановления при пересоздании
                buffers.get(currentMode).points.get(j).min = lineSets[currentMode][j].getYMin();
                buffers.get(currentMode).points.get(j).max = lineSets[currentMode][j].getYMax();
            }

            // Recomputes the Y limits of all three charts from the buffer points on each pass of
            // the outer loop.
            updateAxisLimits();
            tmpChart.postInvalidate();
        }
    }

    ///////////////////////////////////////////////////////////////
    public void resetChartMatrix(int mode) {
        LineChart lineChart = charts.get(mode);
        // Resets zoom and shift so the chart redraws from the unzoomed, unshifted view.
        lineChart.fitScreen();

        lineChart.postInvalidate();
    }

    // Показывает или скрывает пару линий канала в текущем режиме
    public void setLineVisible(int index, boolean isVisible) {
        lineSets[currentMode][index].setVisible(isVisible);
        lineSets[currentMode][index + appData.maxIndex].setVisible(isVisible);
        charts.get(currentMode).invalidate();
    }

    // Подгоняет видимую ширину по оси X под range и задает число подписей осей
    public void fitVisibleRange(int range) {
        // xRange acts as the right edge, so the visible width is xRange - xMin, truncated; with
        // xRange 10, xMin 0 and range 5, xMin becomes 5.
        float xMax = this.xRange;
        int visibleRange = (int) (xMax - xMin);
        if (visibleRange > range) {
            // This branch changes only the field; the axis picks it up on the next call that
            // applies xMin, such as updateRanges.
            xMin = xMax - range;
        } else if (visibleRange < range) {
            // A window narrower than range grows by one moveStep to the left through scrollX,
            // which also updates the axis.
            scrollX(false);
        }
        xCount = buffers.get(currentMode).points.size();
        // viewDuration must parse as an integer or this throws NumberFormatException; for 35
        // points step is 3 and 11 labels are requested.
        int pointsCount = Integer.parseInt(appData.settings.viewDuration);
        int step;
        if (pointsCount < 10) {
            step = 1;
        } else {
            step = pointsCount / 10;
        }
        labelStep = step;
        int labelCount = pointsCount / step;
        charts.get(currentMode).getXAxis().setLabelCount(labelCount);
        // Both axes of the current chart get the same label count.
        charts.get(currentMode).getAxisLeft().setLabelCount(labelCount);
    }

    // Пошаговый скроллинг
    public void scrollX(boolean rightDirection) {
        AxisBase xAxis = charts.get(currentMode).getXAxis();
        xMin = rightDirection ? xMin + moveStep : xMin - moveStep;
        xAxis.setAxisMinimum(xMin);
    }

    ///////////////////////////////////////////////////////////////
    public void updateAxisLimits() {
        try {
            float yMax, yMin, padding, newYMax, newYMin;
            for (int i = 0; i < 3; i++) {
                maxValues[i] = -12;
                // minValues starts at 0, so the bottom never rises above zero: bounds of 2 and 4
                // pad to -1 and 7, giving a range of -1 to 7.
                minValues[i] = 0;
                maxLeft = 0;
                minLeft = 0;
                int dataSetsCount = appData.maxIndex * 2;
                for (int j = 0; j < dataSetsCount; j++) {
                    if (appData.settings.channelEnable[0] == 1
                        && j > 0 && j != appData.maxIndex) {
                        // канал пропускается
                    } else {
                        yMax = buffers.get(i).points.get(j).max;
                        yMin = buffers.get(i).points.get(j).min;
                        // Pads the range by half the magnitude sum: a max of 4 and a min of -2 give a
                        // padding of 3, a top of 7 and a bottom of -5.
                        padding = (Math.abs(yMax) + Math.abs(yMin)) * 0.5f;
                        newYMax = yMax + padding;
                        newYMin = yMin - padding;
                        // Исключение для игнорирования недопустимых значений
                        if (newYMax != Float.POSITIVE_INFINITY
                            && newYMin != Float.NEGATIVE_INFINITY) {
                            if (appData.logEnabled && !appData.rateEnabled) {
                                newYMax = Math.min(newYMax, appData.minValue);
                                newYMin = Math.max(newYMin, appData.maxValue);
                            } else {
                                // Outside the log-without-rate case the padded range widens by
                                // yScale on each side, so a yScale of 1 turns 7 and -5 into 8 and
                                // -6.
                                newYMax += appData.yScale;
                                newYMin -= appData.yScale;
                            }
                            // Each chart keeps the widest padded range across its counted
                            // channels.
                            maxValues[i] = Math.max(newYMax, maxValues[i]);
                            minValues[i] = Math.min(newYMin, minValues[i]);
                        }
                    }
                }

                // Both fields are reset to 0 on every pass, so maxLeft ends at least 0 and minLeft
                // at most 0.
                maxLeft = Math.max(maxLeft, maxValues[currentMode]);
                minLeft = Math.min(minLeft, minValues[currentMode]);
                // Сохранение максимального и минимального значения для режима единиц
                if (appData.settings.channelEnable[0] == 1) {
                    maxHistory[0][i] = Math.max(maxValues[i], maxHistory[0][i]);
                    minHistory[0][i] = Math.min(minValues[i], minHistory[0][i]);
                } else {
                    maxHistory[1][i] = Math.max(maxValues[i], maxHistory[1][i]);
                    minHistory[1][i] = Math.min(minValues[i], minHistory[1][i]);
                }
                // Установка диапозона отображения
                charts.get(i).getAxisLeft().setAxisMaximum(maxValues[i]);
                charts.get(i).getAxisLeft().setAxisMinimum(minValues[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one sample to a buffer series without redrawing, so syncData must run before it
     * shows; only ConcurrentModificationException is caught, and index errors propagate.
     */
    public void addEntry(int mode, int index, float time, double entry) {
        try {
            // xMin only moves left: with xMin 0 a sample at time -0.5 sets it to -0.5, and later
            // times leave it alone.
            xMin = Math.min(xMin, time);
            buffers.get(mode).series.get(index).add(new Entry(time, (float) entry));
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    public void setChartTouch(boolean isTouch) {
        charts.get(currentMode).setTouchEnabled(isTouch);
    }

    ///////////////////////////////////////////////////////////////
    /**
     * Обработчик жестов на графике
     */
    public OnChartGestureListener gestureListener = new OnChartGestureListener() {};

    ///////////////////////////////////////////////////////////////
    @Override
    public void onValueSelected(Entry e, Highlight h) { }
    @Override
    public void onNothingSelected() { }

    ///////////////////////////////////////////////////////////////
    public int getChartSize() {
        return charts.size();
    }

    public int getmCurrentMode() {
        return currentMode;
    }
    /**
     * Shows and resets the zoom of the chart for the chosen index and hides the other two; an
     * index outside 0 to 2 hides all three and then throws at charts.get below.
     */
    public void setmCurrentMode(int mCurrentMode) {
        for (int i = 0; i < 3; i++) {
            LineChart tmpCh = charts.get(i);

            if (mCurrentMode == i) {
                tmpCh.setEnabled(true);
                tmpCh.setVisibility(VISIBLE);
                // Установка размера между вертикальными значениями шкалы
                switch (mCurrentMode) {
                    case 0:
                        YAxis axis = tmpCh.getAxisLeft();
                        axis.setLabelCount(5);
                        // Mode 1 uses ten Y labels and turns on the log scale; modes 0 and 2 use
                        // five labels with it off.
                        axis.setLogScale(false);
                        break;
                    case 1:
                        axis = tmpCh.getAxisLeft();
                        axis.setLabelCount(10);
                        axis.setLogScale(true);
                        break;
                    case 2:
                        axis = tmpCh.getAxisLeft();
                        axis.setLabelCount(5);
                        axis.setLogScale(false);
                        break;
                }
                resetChartMatrix(i);
            } else {
                tmpCh.setEnabled(false);
                tmpCh.setVisibility(GONE);
            }
        }
        // Updated only after the loop, so setChartTouch below acts on the newly shown chart.
        this.currentMode = mCurrentMode;
        if (!charts.isEmpty()) {
            // Получаем контекст осей чарта
            AxisBase xAxis = charts.get(mCurrentMode).getXAxis();
            AxisBase yAxis = charts.get(mCurrentMode).getAxisLeft();
            yAxis.setAxisTitle(yTitle);
            setChartTouch(true);

            // Установка перемещения по оси Х
            xAxis.setAxisMinimum(0);
            xAxis.setAxisMaximum(xRange);
        }
    }
    public int getmXcounts() {
        return xCount;
    }
    public void setmMoveStep(float moveStep) {
        this.moveStep = moveStep;
    }

    /**
     * xRange is the axis maximum, not a width; the axis never goes below 0.0001, so a value of 0
     * leaves the field at 0 but the axis at 0.0001.
     */
    public void setXRange(float xRange) {
        AxisBase xAxis = charts.get(currentMode).getXAxis();
        this.xRange = xRange;
        xAxis.setAxisMaximum(Math.max(xRange, 0.0001f));
    }

    /**
     * Only the current chart's axis is moved, although the field is shared.
     */
    public void setXmin(float xMin) {
        AxisBase xAxis = charts.get(currentMode).getXAxis();
        this.xMin = xMin;
        xAxis.setAxisMinimum(xMin);
    }

    /**
     * Applies to all three charts, visible or not.
     */
    public void setChartMarker(boolean isVisible) {
        for (int i = 0; i < 3; i++) {
            LineChart tmpChart = charts.get(i);

            tmpChart.setDrawMarkers(isVisible);
        }
    }

    /**
     * Only stores the title; it reaches an axis when setmCurrentMode runs.
     */
    public void setmYtittle(String mYtittle) {
        this.yTitle = mYtittle;
    }
    public String getmYtittle() {
        return yTitle;
    }
    public String getmTypeMeasure() {
        return typeMeasure;
    }
    public String getmTypeUnit() {
        return typeUnit;
    }
    public String getmValueStr() {
        return valueStr;
    }
    /**
     * Applied to all three charts at once, unlike the Y title.
     */
    public void setmXtittle(String xtittle) {
        this.xTitle = xtittle;
        for (int i = 0; i < 3; i++) {
            LineChart tmpChart = charts.get(i);

            tmpChart.getXAxis().setAxisTitle(xTitle);
        }
    }
    /**
     * Modes 0 and 1 set the measure name, unit and value label and build the title as "name
     * (unit)", for example with unit A; any other mode leaves those fields as they were and sets
     * an empty title.
     */
    public void setUnitsForMode(int mode, boolean isRate) {
        maxLeft = 0;
        minLeft = 0;
        String title = "";
        switch (mode) {
            case 0:
                if (!isRate) {
                    typeMeasure = AppUtils.getString(context, R.string.NAL_amain_r);
                    valueStr = AppUtils.getString(context, R.string.adataview_value);
                    typeUnit = "A";
                    title = String.format("%s (%s)", AppUtils.getString(context, R.string.NAL_mi_item0R), typeUnit);
                } else {
                    typeMeasure = AppUtils.getString(context, R.string.NAL_mi_item1R);
                    valueStr = "";
                    typeUnit = "%";
                    title = String.format("%s (%s)", AppUtils.getString(context, R.string.NAL_mi_item1R), typeUnit);
                }
                break;
            case 1:
                if (!isRate) {
                    typeMeasure = AppUtils.getString(context, R.string.NAL_amain_c);
                    valueStr = AppUtils.getString(context, R.string.adataview_value);
                    typeUnit = "pF";
                    title = String.format("%s (%s)", AppUtils.getString(context, R.string.NAL_mi_item0C), typeUnit);
                } else {
                    typeMeasure = AppUtils.getString(context, R.string.NAL_mi_item1C);
                    valueStr = AppUtils.getString(context, R.string.adataview_value);
                    typeUnit = "%";
                    title = String.format("%s (%s)", AppUtils.getString(context, R.string.NAL_mi_item1C), typeUnit);
                }
                break;
        }
        yTitle = title;

        // The title goes to the current chart, not to the chart for the given mode.
        charts.get(currentMode).getAxisLeft().setAxisTitle(yTitle);
    }
}
