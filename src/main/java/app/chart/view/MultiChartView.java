package app.chart.view;

import a.h.f.a_2;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import app.executor.PriorityTask;
import app.executor.ThreadPoolHolder;
import app.host.DataHost;
import app.settings.ChartBuffer;
import app.util.AppUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.renvonia.current.AppData;
import com.renvonia.current.release.R;
import com.renvonia.current.ui.activity.DataViewActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds three LineChart views (one per mode 0..2), each with its own ChartBuffer; only the chart
 * at currentMode is visible at a time.
 */
public class MultiChartView extends SurfaceView implements c.b.a.a.i.d_2 {

    public Context context;
    public Activity activity;
    public DataHost host;

    public AppData appData;
    public int currentMode;
    public ArrayList<LineChart> charts;
    public ArrayList<ChartBuffer> buffers;

    public c.b.a.a.e.k_2 [][] lineSets = null; // Для отображения графика (ссылаются на серии буфера)

    // Отображаемый диапозон по оси X
    public float xMin, xRange, maxLeft, minLeft;
    // Максимальное и минимальное отображаемое значение по оси Y
    public float [] maxValues, minValues;
    public float [][]maxHistory, minHistory;
    // Легенда графика
    public c.b.a.a.d.e_2 legend;
    // Для параметров отображения осей
    public String xTitle, yTitle, typeMeasure, typeUnit, valueStr;
    public float moveStep;

    public int xCount;
    public float lastAxisValue;
    public int labelStep;

    public boolean loaded = false;



    public MultiChartView(Context context, DataHost host) {
        super(context);
        this.xTitle = "Time (s)";
        this.moveStep = 0.02f;
        this.context = context;
        this.activity = (Activity) context;
        this.host= host;
        appData = (AppData) context.getApplicationContext();
        // Установка коллекции к набору графических линий для отображения
        lineSets = new c.b.a.a.e.k_2[3][appData.maxIndex * 2];
        maxValues = new float [3];
        minValues = new float [3];
        // First index 0 collects limits while unitModes[0] == 1, index 1 otherwise; second index
        // is the chart number.
        maxHistory = new float [2][3];
        minHistory = new float [2][3];
        // ----- Инициализация -----
        charts = new ArrayList<>();
        buffers = new ArrayList<>();


        // Everything below needs an Activity layout; with a null activity the lists stay empty and
        // later calls to charts.get will throw.
        if (this.activity != null) {
            // Контейнер графиков из разметки
            LinearLayout layout = (LinearLayout) this.activity.findViewById(R.id.chartMpGroup);
            for (int i = 0; i < 3; i++) {
                // Для ссылки на контейнер графика
                charts.add((LineChart) layout.getChildAt(i));
                // Для инициализации и хранения буфера графика
                ChartBuffer newBuffer = new ChartBuffer();
                newBuffer.series = new ArrayList<>();
                newBuffer.points = new CopyOnWriteArrayList<>();
                buffers.add(newBuffer);
            }
            // The loop above always adds three entries, so this check only guards against a layout
            // that holds fewer children failing earlier.
            if (!charts.isEmpty()) {
                LineChart chart;
                for (int i = 0; i < charts.size(); i++) {
                    // Создание текущего графика
                    chart = charts.get(i);
                    // Оси чарта
                    c.b.a.a.d.i_2 xAxis = chart.getXAxis();
                    c.b.a.a.d.j_2 yAxis = chart.getAxisLeft();
                    // Настройка отображения графика
                    chart.setBackgroundColor(Color.WHITE);
                    // Выключаем отображение описания
                    chart.getDescription().d = false;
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
                    legend.d = false;


                    // Получение высоты элемента контролов
                    LinearLayout llBlock = (LinearLayout) this.activity.findViewById(R.id.chDataSingleLL);
                    // Height is read during construction; before layout has run this is 0, giving
                    // no extra top offset.
                    int height = llBlock.getHeight();
                    // Установка отступов в графике
                    chart.setExtraLeftOffset(15);
                    chart.setExtraTopOffset(height);
                    chart.setExtraRightOffset(10);
                    chart.setExtraBottomOffset(20);

                    c.b.a.a.d.j_2 axisRight = chart.getAxisRight();
                    axisRight.d = false;

                    xAxis.C = new DashPathEffect(new float[]{10, 10}, 0);
                    xAxis.h(10);
                    xAxis.i(0);
                    // Позиция отображения оси
                    xAxis.V = c.b.a.a.d.i_2.a_2.BOTTOM;
                    xAxis.j = c.b.a.a.k.i_2.e(c.b.a.a.k.i_2.d(10f));
                    xAxis.a = this.xTitle;
                    xAxis.o = c.b.a.a.k.i_2.e(1);
                    xAxis.n = a_2.b(context, R.color.colorPrimary);
                    xAxis.j(10);
                    xAxis.T = 30;
                    setXaxisText(i);

                    yAxis.C = new DashPathEffect(new float[]{10, 10}, 0);
                    yAxis.h(10);
                    yAxis.i(0);
                    yAxis.V = 10;
                    yAxis.c_4 = appData._enabled;
                    yAxis.a(5);
                    yAxis.j = c.b.a.a.k.i_2.e(c.b.a.a.k.i_2.d(10f));
                    yAxis.b = yTitle;
                    yAxis.o = c.b.a.a.k.i_2.e(1);
                    yAxis.n = a_2.b(context, R.color.colorPrimary);
                    yAxis.j(10);
                    setYaxisText(i);

                    // Sets maxValues, minValues, xRange and xMin for this chart before the axis
                    // limits are used by resetCharts and setmCurrentMode.
                    resetRange(i);

                    // Анимация появления графика по оси X (500 мс)
                    c.b.a.a.a.a_2 chartAnimator = chart.v;
                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(chartAnimator, "phaseX", new float[]{0.0f, 1.0f});
                    animatorX.setInterpolator(c.b.a.a.a.b_2.a);
                    animatorX.setDuration(500);
                    animatorX.addUpdateListener(chartAnimator.a);
                    animatorX.start();

                    // Обзор всех линий, которые имеет текущий чарт
                    int columns = lineSets[i].length;
                    ArrayList<c.b.a.a.h.b.e_2> dataSets = new ArrayList<>();
                    int totalChannels = appData.maxIndex * 2;
                    String tempStr = AppUtils.getString(context, R.string.NAL_si_channel);
                    String [] originText = new String [totalChannels];
                    for (int q = 0; q < totalChannels; q++) {
                        originText[q] = tempStr + (q + 1);
                    }
                    for (int j = 0; j < columns; j++) {
                        // Each chart gets its own series list, but every line set is bound to the
                        // series of the chart at currentMode, which is 0 during construction;
                        // charts 1 and 2 therefore draw chart 0's series until syncData rebinds
                        // them.
                        buffers.get(i).series.add(new CopyOnWriteArrayList<c.b.a.a.e.i_2>());
                        // Channel labels count from 1, so j = 0 becomes the channel string
                        // followed by "1".
                        lineSets[i][j] = new c.b.a.a.e.k_2(buffers.get(currentMode).series.get(j), originText[j]);

                        lineSets[i][j].l = false;
                        // Установка цвета линии
                        if (lineSets[i][j].a == null) {
                            lineSets[i][j].a = new ArrayList<>();
                        }
                        lineSets[i][j].a.clear();
                        // colorPalette must hold at least maxIndex * 2 colours or this throws.
                        lineSets[i][j].a.add(appData.colorPalette[j]);
                        // Настройка цветов для значков графика
                        if (lineSets[i][j].E == null) {
                            lineSets[i][j].E = new ArrayList<>();
                        }
                        lineSets[i][j].E.clear();
                        lineSets[i][j].E.add(appData.colorPalette[j]);
                        lineSets[i][j].B = c.b.a.a.k.i_2.e(1);
                        lineSets[i][j].L = true;
                        lineSets[i][j].G = c.b.a.a.k.i_2.e(2);
                        lineSets[i][j].M = false;
                        lineSets[i][j].n = c.b.a.a.k.i_2.e(9);

                        lineSets[i][j].k = false;
                        // Форматирование значений
                        lineSets[i][j].f = new SixDecimalFormatter(this);

                        lineSets[i][j].y = new DashPathEffect(new float[]{10, 5}, 0);

                        lineSets[i][j].D = c.b.a.a.e.k_2.a_2.LINEAR;
                        lineSets[i][j].C = false;

                        // Средство заполнения границы графика
                        lineSets[i][j].K = new ChartFillPosition(this, i);
                        dataSets.add(lineSets[i][j]);
                    }

                    // Создает экземпляр для установки данных
                    c.b.a.a.e.j_2 data = new c.b.a.a.e.j_2(dataSets);
                    charts.get(i).setData(data);
                    // One zero point per channel is seeded so updateAxisLimits and syncData can
                    // index points by channel without a size check.
                    for (int j = 0; j < totalChannels; j++) {
                        ChartBuffer.Point tempPoint = new ChartBuffer.Point();
                        tempPoint.y = 0;
                        tempPoint.x = 0;
                        buffers.get(i).points.add(tempPoint);
                    }
                }
            }
        }

        // loaded is always false here, so this simply marks the view as loaded before the loader
        // task is queued.
        if (!loaded) {
            loaded = true;
        }
        // Запуск загрузки данных в пуле потоков
        PriorityTask task = new PriorityTask(1, new DataLoader(this));
        // Loading runs on the shared pool, so DataLoader may call addEntry while this view is
        // still being used on the UI thread; the series are CopyOnWriteArrayList for that reason.
        ThreadPoolHolder.getInstance().executor.execute(task);
    }

    ///////////////////////////////////////////////////////////////
    private void setXaxisText(int index) {
        c.b.a.a.d.i_2 xAxis = charts.get(index).getXAxis();
        xAxis.i = a_2.b(context, R.color.colorPrimary);
        xAxis.k = new c.b.a.a.f.e_2() {
            @Override
            public String b(float value) {
                DecimalFormat mFormat = new DecimalFormat("#.###");
                return a.r.v.L(mFormat.format(value));
            }
        };
    }

    private void setYaxisText(int index) {
        c.b.a.a.d.j_2 yAxis = charts.get(index).getAxisLeft();
        yAxis.i = a_2.b(context, R.color.colorPrimary);
        yAxis.k = new c.b.a.a.f.e_2() {
            @Override
            public String b(float value) {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                // Mode 0 shows Y labels in scientific notation, for example 12000 as "1.2E4 ",
                // because its values can span many decades.
                if (currentMode == 0) {
                    decimalFormat = new DecimalFormat("#.#E0 ");
                }

                // Stores the last value the formatter was asked for, which is the last label
                // drawn, not necessarily the largest.
                lastAxisValue = value;
                return a.r.v.L(decimalFormat.format(value));
            }
        };
    }

    ///////////////////////////////////////////////////////////////
    private void setZeroData(int mode) {
        int channelCount = appData.maxIndex * 2;
        for (int i = 0; i < channelCount; i++) {
            // The zero entry is added and then cleared in the same pass, so the series always ends
            // up empty.
            buffers.get(mode).series.get(i).add(new c.b.a.a.e.i_2(0, 0));
            buffers.get(mode).points.get(i).x = 0;
            buffers.get(mode).points.get(i).y = 0;

            buffers.get(mode).series.get(i).clear();
            String initValue = "";
            // Assumes host is a DataViewActivity; any other DataHost causes a ClassCastException
            // here.
            DataViewActivity dataViewActivity = (DataViewActivity) host;
            if (dataViewActivity.chartMode == 0)
                initValue = "+ ∞";
            else if (dataViewActivity.chartMode == 1)
                initValue = "NONE";
            if (dataViewActivity.enabledChannelCount > 0
                && dataViewActivity.channelCount > i
                && null != dataViewActivity.channelViews[i]) {
                // The channel readout shows "+ ∞" in chart mode 0 and "NONE" in mode 1; for any
                // other mode it is left as an empty string.
                dataViewActivity.channelViews[i].setmData(String.format("%s", initValue));
            }
        }
    }

    public void resetCharts() {
        for (int i = 0; i < 3; i++) {
            // l0 recomputes a set's cached bounds after its entries are cleared, so stale minimum
            // and maximum values do not stay in the axis range.
            for (c.b.a.a.e.k_2 dataSet : lineSets[i]) {
                dataSet.p.clear();
                dataSet.l0();

            }
            setZeroData(i);
            resetRange(i);

            LineChart tmpChart = charts.get(i);

            // Получаем контекст осей чарта
            c.b.a.a.d.a_2 xAxis = tmpChart.getXAxis();
            c.b.a.a.d.a_2 yAxis = tmpChart.getAxisLeft();

            // Установка диапозона отображения
            yAxis.h(maxValues[i]);
            yAxis.i(minValues[i]);


            // Установка перемещения по оси Х
            xAxis.h(xRange);
            xAxis.i(xMin);

            // Label counts come from the range values: with xRange 10 and maxValues 10 both axes
            // show 10 labels.
            xAxis.j((int) xRange);
            yAxis.j((int) maxValues[i]);

            tmpChart.k();
            tmpChart.postInvalidate();
            resetChartMatrix(i);
        }
    }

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

    public final void syncData() {
        LineChart curChart = charts.get(currentMode);
        int dataSetsCount = appData.maxIndex * 2;

        for (int j = 0; j < dataSetsCount; j++) {
            // Bounds are recomputed only for entries whose x lies in xMin..xMin+xRange, and the
            // resulting limits are copied into points for updateAxisLimits.
            lineSets[currentMode][j].e0(xMin, xRange);
            // Сохраняет последние данные для возможности восстановления при пересоздании
            buffers.get(currentMode).points.get(j).y = lineSets[currentMode][j].r;
            buffers.get(currentMode).points.get(j).x = lineSets[currentMode][j].q;
            // Поддержка синхронизации за счет буфера при появлении вновь созданного объекта структуры чарта
            if (null != curChart.getData() && ((c.b.a.a.e.j_2)curChart.getData()).c() > 0) {
                // Rebinds the local line set to the one the chart actually holds and points it
                // back at the buffer series, so new entries appear without rebuilding the chart
                // data.
                lineSets[currentMode][j] = (c.b.a.a.e.k_2) ((c.b.a.a.e.j_2) curChart.getData()).b(j);
                lineSets[currentMode][j].p = buffers.get(currentMode).series.get(j);
                lineSets[currentMode][j].l0();
                lineSets[currentMode][j].l0();
            }
        }

        curChart.k();//перерисовывает все компоненты графика
        curChart.postInvalidate();
    }

    // Установка осей чарта
    public final void updateRanges() {
        // The inner loop always uses currentMode, so it recomputes the same sets three times; only
        // the chart index i changes in the X-axis and invalidation steps.
        for (int i = 0; i < 3; i++) {
            LineChart tmpChart = charts.get(i);

            // Получаем контекст осей чарта
            c.b.a.a.d.a_2 xAxis = tmpChart.getXAxis();

            // Установка перемещения по оси Х
            xAxis.i(xMin);
            tmpChart.k();

            int dataSetsCount = appData.maxIndex * 2;

            for (int j = 0; j < dataSetsCount; j++) {
                lineSets[currentMode][j].e0(xMin, xRange);
                // Сохраняет последние данные для возможности восстановления при пересоздании
                buffers.get(currentMode).points.get(j).y = lineSets[currentMode][j].r;
                buffers.get(currentMode).points.get(j).x = lineSets[currentMode][j].q;
            }

            // Recalculates the Y limits of all three charts each time; it runs inside the loop, so
            // it is called three times per update.
            updateAxisLimits();
            tmpChart.postInvalidate();
        }
    }

    ///////////////////////////////////////////////////////////////
    public void resetChartMatrix(int mode) {
        LineChart lineChart = charts.get(mode);
        Matrix matrixForReset = lineChart.n0;
        c.b.a.a.k.j_2 totalViewPort = lineChart.u;

        // Пересоздание основной матрицы
        totalViewPort.g = 1;
        totalViewPort.e = 1;
        matrixForReset.set(totalViewPort.a);
        float [] i_matrix = totalViewPort.o;
        for (int i = 0; i < 9; i++) {
            i_matrix[i] = 0;
        }

        matrixForReset.getValues(i_matrix);

        // In an Android 3x3 matrix, index 2 and 5 are the X and Y translation and 0 and 4 are the
        // X and Y scale.
        i_matrix[2] = 0;//смещение влево/вправо (0- сброс)
        i_matrix[5] = 0;//смещение вниз (0- сброс)
        i_matrix[0] = 1;//растяжение по X (1- сброс)
        i_matrix[4] = 1;//растяжение по Y (1- сброс)

        matrixForReset.setValues(i_matrix);

        // Hands the rebuilt matrix back to the viewport handler so the chart redraws from the
        // unzoomed, unshifted view.
        lineChart.u.m(matrixForReset, lineChart, false);
        lineChart.e();

        lineChart.postInvalidate();
    }

    // Показывает или скрывает пару линий канала в текущем режиме
    public void setLineVisible(int index, boolean isVisible) {
        lineSets[currentMode][index].o = isVisible;
        // index must be below maxIndex, because the paired line at index + maxIndex must still
        // fall within the row.
        lineSets[currentMode][index + appData.maxIndex].o = isVisible;
        charts.get(currentMode).invalidate();
    }

    // Подгоняет видимую ширину по оси X под range и задает число подписей осей
    public void fitVisibleRange(int range) {
        float xMax = this.xRange;
        int visibleRange = (int) (xMax - xMin);
        // With xRange 10, xMin 0 and range 6, xMin becomes 4; a smaller visible width only shifts
        // xMin left by one moveStep.
        if (visibleRange > range) {
            xMin = xMax - range;
        } else if (visibleRange < range) {
            scrollX(false);
        }
        xCount = buffers.get(currentMode).points.size();
        // displayPoints must parse as an integer or this throws NumberFormatException; for 35
        // points step is 3 and 11 labels are requested.
        int pointsCount = Integer.parseInt(appData.settings.displayPoints);
        int step;
        if (pointsCount < 10) {
            step = 1;
        } else {
            step = pointsCount / 10;
        }
        labelStep = step;
        int labelCount = pointsCount / step;
        charts.get(currentMode).getXAxis().j(labelCount);
        charts.get(currentMode).getAxisLeft().j(labelCount);
    }

    // Пошаговый скроллинг
    public void scrollX(boolean rightDirection) {
        c.b.a.a.d.a_2 xAxis = charts.get(currentMode).getXAxis();
        xMin = rightDirection ? xMin + moveStep : xMin - moveStep;
        xAxis.i(xMin);
    }

    ///////////////////////////////////////////////////////////////
    public void updateAxisLimits() {
        try {
            float tmpXValue, tmpYValue, tmpValue, newXMax, newXMin;
            for (int i = 0; i < 3; i++) {
                // Starting at -12 lets the first valid channel set the maximum even when all its
                // values are negative.
                maxValues[i] = -12;
                minValues[i] = 0;
                maxLeft = 0;
                minLeft = 0;
                int dataSetsCount = appData.maxIndex * 2;
                for (int j = 0; j < dataSetsCount; j++) {
                    // In unit mode 1 only channel 0 and channel maxIndex feed the range; the
                    // others are skipped.
                    if (appData.settings.unitModes[0] == 1
                        && j > 0 && j != appData.maxIndex) {
                        // канал пропускается
                    } else {
                        tmpXValue = buffers.get(i).points.get(j).x;
                        tmpYValue = buffers.get(i).points.get(j).y;
                        // Pads the range by half the magnitude sum: x 4 and y -2 give a padding of
                        // 3, a top of 7 and a bottom of -5.
                        tmpValue = (Math.abs(tmpXValue) + Math.abs(tmpYValue)) * 0.5f;
                        newXMax = tmpXValue + tmpValue;
                        newXMin = tmpYValue - tmpValue;
                        // Исключение для игнорирования недопустимых значений
                        if (newXMax != Float.POSITIVE_INFINITY
                            && newXMin != Float.NEGATIVE_INFINITY) {
                            if (appData._enabled && !appData.debugEnabled) {
                                newXMax = Math.min(newXMax, appData.MIN_VALUE);
                                newXMin = Math.max(newXMin, appData.MAX_VALUE);
                            } else {
                                newXMax += appData.gyRange;
                                newXMin -= appData.gyRange;
                            }
                            maxValues[i] = Math.max(newXMax, maxValues[i]);
                            minValues[i] = Math.min(newXMin, minValues[i]);
                        }
                    }
                }

                // maxLeft and minLeft are set back to 0 on every pass, so after the loop they
                // reflect only the last pass, using the currentMode values.
                maxLeft = Math.max(maxLeft, maxValues[currentMode]);
                minLeft = Math.min(minLeft, minValues[currentMode]);
                // Сохранение максимального и минимального значения для режима единиц
                if (appData.settings.unitModes[0] == 1) {
                    maxHistory[0][i] = Math.max(maxValues[i], maxHistory[0][i]);
                    minHistory[0][i] = Math.min(minValues[i], minHistory[0][i]);
                } else {
                    maxHistory[1][i] = Math.max(maxValues[i], maxHistory[1][i]);
                    minHistory[1][i] = Math.min(minValues[i], minHistory[1][i]);
                }
                // Установка диапозона отображения
                charts.get(i).getAxisLeft().h(maxValues[i]);
                charts.get(i).getAxisLeft().i(minValues[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addEntry(int mode, int index, float time, double entry) {
        try {
            // xMin moves left to cover the earliest time added, but it never moves right here.
            xMin = Math.min(xMin, time);
            buffers.get(mode).series.get(index).add(new c.b.a.a.e.i_2(time, (float) entry));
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
    public c.b.a.a.i.c_2 gestureListener = new c.b.a.a.i.c_2() {};

    ///////////////////////////////////////////////////////////////
    @Override
    public void e(c.b.a.a.e.i_2 e, c.b.a.a.g.c_2 h) { }
    @Override
    public void i() { }

    ///////////////////////////////////////////////////////////////
    public int getChartSize() {
        return charts.size();
    }

    public int getmCurrentMode() {
        return currentMode;
    }
    public void setmCurrentMode(int mCurrentMode) {
        // Show exactly one chart: the selected mode is enabled and visible, the rest are set to
        // GONE so they take no space.
        for (int i = 0; i < 3; i++) {
            LineChart tmpCh = charts.get(i);

            if (mCurrentMode == i) {
                tmpCh.setEnabled(true);
                tmpCh.setVisibility(VISIBLE);
                // Установка размера между вертикальными значениями шкалы
                switch (mCurrentMode) {
                    case 0:
                        c.b.a.a.d.j_2 axis = tmpCh.getAxisLeft();
                        axis.a(5);
                        // Mode 1 uses ten Y labels and turns on the c_4 flag; modes 0 and 2 use
                        // five labels with the flag off.
                        axis.c_4 = false;
                        break;
                    case 1:
                        axis = tmpCh.getAxisLeft();
                        axis.a(10);
                        axis.c_4 = true;
                        break;
                    case 2:
                        axis = tmpCh.getAxisLeft();
                        axis.a(5);
                        axis.c_4 = false;
                        break;
                }
                resetChartMatrix(i);
            } else {
                tmpCh.setEnabled(false);
                tmpCh.setVisibility(GONE);
            }
        }
        // Assigned after the loop, so resetChartMatrix above works on the chart index and does not
        // depend on the old mode.
        this.currentMode = mCurrentMode;
        if (!charts.isEmpty()) {
            // Получаем контекст осей чарта
            c.b.a.a.d.a_2 xAxis = charts.get(mCurrentMode).getXAxis();
            c.b.a.a.d.a_2 yAxis = charts.get(mCurrentMode).getAxisLeft();
            yAxis.b = yTitle;
            setChartTouch(true);

            // Установка перемещения по оси Х
            xAxis.i(0);
            xAxis.h(xRange);
        }
    }
    public int getmXcounts() {
        return xCount;
    }
    public void setmMoveStep(float moveStep) {
        this.moveStep = moveStep;
    }

    public void setXRange(float xRange) {
        c.b.a.a.d.a_2 xAxis = charts.get(currentMode).getXAxis();
        this.xRange = xRange;
        // The axis range is kept above zero, for example 0.0001 instead of 0, while the field
        // keeps the raw value.
        xAxis.h(Math.max(xRange, 0.0001f));
    }

    public void setXmin(float xMin) {
        c.b.a.a.d.a_2 xAxis = charts.get(currentMode).getXAxis();
        this.xMin = xMin;
        xAxis.i(xMin);
    }

    public void setChartMarker(boolean isVisible) {
        for (int i = 0; i < 3; i++) {
            LineChart tmpChart = charts.get(i);

            tmpChart.setDrawMarkers(isVisible);
        }
    }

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
    public void setmXtittle(String xtittle) {
        this.xTitle = xtittle;
        for (int i = 0; i < 3; i++) {
            LineChart tmpChart = charts.get(i);

            tmpChart.getXAxis().a = xTitle;
        }
    }
    public void setUnitsForMode(int mode, boolean isUnit) {
        maxLeft = 0;
        minLeft = 0;
        String title = "";
        Context base = context;
        // Only modes 0 and 1 set units; any other mode leaves the previous unit strings and clears
        // the title to "".
        switch (mode) {
            case 0:
                if (!isUnit) {
                    typeMeasure = AppUtils.getString(base, R.string.NAL_amain_r);
                    valueStr = AppUtils.getString(context, R.string.adataview_value);
                    typeUnit = "A";
                    title = String.format("%s (%s)", AppUtils.getString(context, R.string.NAL_mi_item0R), typeUnit);
                } else {
                    typeMeasure = AppUtils.getString(base, R.string.NAL_mi_item1R);
                    valueStr = "";
                    typeUnit = "%";
                    title = String.format("%s (%s)", AppUtils.getString(context, R.string.NAL_mi_item1R), typeUnit);
                }
                break;
            case 1:
                if (!isUnit) {
                    typeMeasure = AppUtils.getString(base, R.string.NAL_amain_c);
                    valueStr = AppUtils.getString(context, R.string.adataview_value);
                    typeUnit = "pF";
                    title = String.format("%s (%s)", AppUtils.getString(context, R.string.NAL_mi_item0C), typeUnit);
                } else {
                    typeMeasure = AppUtils.getString(base, R.string.NAL_mi_item1C);
                    valueStr = AppUtils.getString(context, R.string.adataview_value);
                    typeUnit = "%";
                    title = String.format("%s (%s)", AppUtils.getString(context, R.string.NAL_mi_item1C), typeUnit);
                }
                break;
        }
        yTitle = title;

        charts.get(currentMode).getAxisLeft().b = yTitle;
    }
}
