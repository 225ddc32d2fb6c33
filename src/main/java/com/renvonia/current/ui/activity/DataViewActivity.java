/*
 * Shows live current readings from a measuring device as text, a battery gauge and three charts
 * (linear, log and change rate), and writes each recorded sample to a temporary CSV file. The
 * device link calls onReadings and onBattery, which copy amps into currentValues or post a message
 * to uiHandler. updateMeasurement, throttled by appData.gridSize, sends every channel through
 * recordChannelValue, which adds chart points and posts a text update, and through saveRecord,
 * which writes a CSV row. Voltage sweeps run through MeasureController, SweepRunnable and
 * ScanTask, and the shared fields are guarded by the activity's own lock. onCreate must run first,
 * because it sizes the per-channel arrays and registers this screen as the device link's host.
 */
package com.renvonia.current.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.settings.BatteryLevels;
import app.settings.TempCsvData;
import app.settings.VoltageState;
import app.current.core.callback.ActivityRef;
import app.current.core.callback.DataHost;
import app.current.core.callback.ScanCallback;
import app.dataview.listeners.DialogCancelListener;
import app.chart.view.ShareDialog;
import app.chart.view.MultiChartView;
import app.chart.view.MeasureController;
import app.chart.view.SweepRunnable;
import app.executor.PriorityTask;
import app.executor.ThreadPoolHolder;
import app.dataview.listeners.SaveClickListener;
import app.dataview.listeners.SegmentListener;
import app.dataview.listeners.TabSelectListener;
import app.dataview.listeners.DataProcessRunnable;
import app.dataview.listeners.ScanStartRunnable;
import app.dataview.listeners.DialogDismissListener;
import app.common.AppUtils;
import app.current.core.util.ToastCancelTask;
import app.current.core.util.ToastStopTask;
import app.util.FileUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.tabs.TabLayout;
import com.renvonia.current.AppData;
import com.renvonia.current.bean.VoltageSendBean;
import com.renvonia.current.release.R;
import com.renvonia.current.ui.view.BatteryView;
import com.renvonia.current.ui.view.ChDataView;
import com.renvonia.current.ui.view.SegmentView;

import helper.format.FormatUtils;

import modules.device.common.helper.ConnectionHelper;
import modules.loading.view.ZLoadingDialog;
import modules.loading.view.Z_TYPE;

import share.Share;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DataViewActivity extends AppCompatActivity implements DataHost, OnChartValueSelectedListener {
    /**
     * Requested in onCreate with request code 1 when write access to external storage has not been
     * granted.
     */
    public static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public AppData appData;
    public BatteryView batteryView;
    public SegmentView segmentView;

    public TabLayout tabLayout;
    public LinearLayout singleLayout;
    public TextView topText, bottomText;
    public MultiChartView chart;

    public ChDataView[] channelViews;
    public int channelCount;
    /**
     * Baseline per channel for the change rate: calcChangeRate keeps copying the live reading into
     * it while elapsedTime is under one second, and after that it stays fixed.
     */
    public float[] previousValues;
    public float[] currentValues;
    /**
     * In sweep mode these values are the x coordinate of each chart point instead of elapsed time;
     * resetMeasurement zeroes them.
     */
    public float[] startValues;
    public float[] peakValues;
    /**
     * Seconds on the chart's time axis. It grows by the real time between throttled updates and
     * resumes from savedTime after a stop.
     */
    public float elapsedTime;
    /**
     * Counted from channelEnable in onCreate and updateChannelEnables; while it is 0,
     * onMeasureButtonClicked will not start measuring.
     */
    public int enabledChannelCount = 0;
    public MeasureController measureController;
    public TableLayout multiTable;
    /**
     * Wall-clock millis of the last throttled update, or of the start. A value of 0 tells
     * updateMeasurement that this is the first update after a reset.
     */
    public long startTime = 0L;
    /**
     * Wall-clock millis used to space updates at least gridSize ms apart; it keeps moving forward
     * while not measuring, so a restart waits one full interval.
     */
    public long lastUpdateTime = 0L;
    public Context context;
    public boolean measuring = false;
    public TempCsvData dataWriter;
    public ImageButton measureButton;
    public ZLoadingDialog scanProgress;

    /**
     * Time of the first press of the on-screen back button; a second press within 2000 ms exits.
     */
    public long lastBackPressTime;
    public int chartMode = 0;
    /**
     * elapsedTime at the last stop, so the next start continues the x axis instead of beginning at
     * 0.
     */
    public float savedTime = 0.0F;
    public boolean stopped = false;
    // Set by the device link when new readings are in currentValues; cleared once processed.
    public volatile boolean dataReady = false;
    public ShareDialog shareDialog;

    public DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /**
     * Runs on the thread whose looper created it, which here is the UI thread during construction.
     * Message 61 carries a battery level in arg1, and message 68 carries one channel's reading in
     * its bundle.
     */
    public Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            boolean isSingleChannel = appData.settings.channelEnable[0] == 1;
            Bundle bundle = message.getData();

            if (message.what != 61) {
                if (message.what == 68 && measuring) {
                    float data = bundle.getFloat("txt");
                    // The rate is rounded to 5 decimals before display, matching the rounding of
                    // the current in recordChannelValue.
                    float rate = FormatUtils.round(bundle.getFloat("rate"), 5);

                    String dataStr = "OL";
                    // A reading at or above maxLimit is shown as "OL" instead of a number.
                    if (data < appData.maxLimit) {
                        dataStr = String.valueOf(data);
                    }
                    String rateStr = "OL";
                    // The rate is tested against the current value, not against itself, so the
                    // rate reads "OL" whenever the current is over the limit.
                    if (data < appData.maxLimit) {
                        rateStr = String.valueOf(rate);
                    }

                    // When channelEnable[0] is 1 the single-channel layout is active, so the "ch"
                    // index is ignored and both big text views get the same value.
                    if (isSingleChannel) {
                        if (!appData.rateEnabled) {
                            topText.setText(String.format("I: %s A", dataStr));
                            bottomText.setText(String.format("I: %s A", dataStr));
                        } else {
                            topText.setText(String.format("ΔI/I0: %s %%", rateStr));
                            bottomText.setText(String.format("ΔI/I0: %s %%", rateStr));
                        }
                    } else {
                        // "ch" is the channel index in currentValues, which is also the cell index
                        // in channelViews.
                        int chIndex = bundle.getInt("ch");
                        ChDataView view = channelViews[chIndex];
                        if (!appData.rateEnabled) {
                            view.setmData(dataStr);
                        } else {
                            view.setmData(String.format("%s %%", rateStr));
                        }
                    }
                }
                return false;
            } else {
                int powerValue = message.arg1;
                // The reading is raised to the first entry in BatteryLevels.levels that is not
                // below it. If every entry is below it, the reading is passed on unchanged.
                int[] levels = BatteryLevels.levels;

                // snap the reported power to the next battery level step
                for (int i = 0; i < levels.length; i++) {
                    if (powerValue <= levels[i]) {
                        powerValue = levels[i];
                        break;
                    }
                }

                // A battery message can arrive before the view is found or after it is gone, so
                // the call is skipped in that case.
                if (batteryView != null) {
                    batteryView.setPower(powerValue);
                }
            }
            return false;
        }
    });

    public boolean active = true;

    /**
     * Captures the decor view's drawing cache as a PNG at filePath. A missing directory only
     * prints a stack trace.
     */
    public static void saveScreenshot(DataViewActivity activity, String filePath) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        Bitmap screenshot = view.getDrawingCache();
        try (FileOutputStream fileOutputStream = new FileOutputStream(filePath)) {
            // PNG is lossless, so Bitmap.compress ignores the quality value of 90.
            if (screenshot.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)) {
                System.out.println("save successfully");
            } else {
                System.out.println("save failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * stepCount must be set before setSampleInterval, because that method picks the longer
     * intervals when stepCount is 1. The method always returns true after clearing all data and
     * chart content.
     */
    public static boolean setSamplingMode(DataViewActivity activity, int stepCount) {
        activity.resetMeasurement();
        activity.appData.stepCount = stepCount;
        activity.chart.setUnitsForMode(activity.chartMode, activity.appData.rateEnabled);
        activity.setSampleInterval(activity.appData.settings.updateFreq);
        return true;
    }

    /**
     * Called repeatedly. It does nothing until more than gridSize ms have passed since the last
     * update. Then it records every channel, advances the time axis and sets the chart's x range.
     * While not measuring, it only moves lastUpdateTime forward.
     */
    public static void updateMeasurement(DataViewActivity activity) {
        long nowTime = System.currentTimeMillis();
        if (activity.measuring) {
            long diff = nowTime - activity.lastUpdateTime;
            // For example, with gridSize 500, a call 300 ms after the last update returns at once
            // and a call 520 ms after it records a sample.
            if (diff > activity.appData.gridSize) {
                activity.lastUpdateTime = nowTime;

                int i;
                // In sweep mode no change rate is computed; 0 is recorded for every channel.
                if (activity.measureController.sweepMode) {
                    i = 0;

                    while (true) {
                        if (i < activity.channelCount) {
                            if (activity.appData.settings.channelEnable[0] == 1) {
                                int dst = activity.channelCount - 1;
                                if (i == dst) {
                                    activity.recordChannelValue(dst, activity.currentValues[dst], 0.0D);
                                    activity.saveRecord(dst, 0.0D);
                                }
                            } else {
                                activity.recordChannelValue(i, activity.currentValues[i], 0.0D);
                                activity.saveRecord(i, 0.0D);
                            }
                            ++i;
                            continue;
                        }
                        break;
                    }
                } else {
                    double ratio;
                    if (activity.appData.settings.channelEnable[0] == 1) {
                        int dst = activity.channelCount - 1;
                        ratio = activity.calcChangeRate(dst);
                        activity.recordChannelValue(dst, activity.currentValues[dst], ratio);
                        activity.saveRecord(dst, ratio);
                    } else {
                        // Disabled channels are still passed to recordChannelValue, which returns
                        // early for them, and saveRecord still writes a row for them.
                        for (i = 0; i < activity.currentValues.length; ++i) {
                            ratio = activity.calcChangeRate(i);
                            activity.recordChannelValue(i, activity.currentValues[i], ratio);
                            activity.saveRecord(i, ratio);
                        }
                    }
                }

                // The first update after a reset only sets the clock. The chart does not move, and
                // elapsedTime starts from savedTime.
                if (activity.startTime == 0L) {
                    activity.elapsedTime = activity.savedTime;
                    activity.startTime = System.currentTimeMillis();
                } else {
                    // Seconds since the previous update: a gap of 520 ms gives 0.52, which is
                    // added to elapsedTime and passed to the chart as its move step.
                    float moveFactor = (float) (System.currentTimeMillis() - activity.startTime) * 0.001F;
                    activity.elapsedTime += moveFactor;
                    activity.chart.setmMoveStep(moveFactor);
                }

                // A sweep fixes the x range to the voltage span, ordered low to high, so a
                // descending sweep with begin 1.0 and end -1.0 still gives -1.0 to 1.0.
                if (activity.measureController.sweepMode) {
                    float start = activity.measureController.voltageConfig.getV_begin();
                    float end = activity.measureController.voltageConfig.getV_end();
                    activity.chart.setXmin(Math.min(start, end));
                    activity.chart.setXRange(Math.max(start, end));
                } else {
                    activity.chart.setXRange(activity.elapsedTime);
                }

                // Restarting the clock here makes the next moveFactor cover only the time since
                // this update.
                activity.startTime = System.currentTimeMillis();
            }
        } else {
            // Keeps the throttle current while paused.
            activity.lastUpdateTime = nowTime;
        }
    }

    /**
     * Adds one point to each of the three chart buffers (linear value, log10 of the magnitude,
     * change rate) and posts message 68 so the UI thread updates the text. It returns without
     * doing anything while not measuring or when the channel's line is switched off.
     */
    public final void recordChannelValue(int channelIndex, float currentValue, double changeRate) {
        int chartIndex = 0;
        boolean singleMode = appData.settings.channelEnable[0] == 1;
        int offset = measureController.reverseScan ? 9 : 0;

        if (!measuring) return;

        if (!singleMode) {
            // Chart line 0 is the single-channel line, so channel i draws on line i + 1, matching
            // channelEnable[i + 1].
            chartIndex = channelIndex + 1;
            if (appData.settings.channelEnable[chartIndex] == 0) return;
        }

        // Rounds to 5 decimals; the same call shapes the rate in the handler.
        float processedValue = FormatUtils.round(currentValue, 5);

        // Values at or above maxLimit are not plotted, but message 68 is still sent so the text
        // can show "OL".
        if (processedValue < appData.maxLimit) {
            int lineIndex = chartIndex + offset;

            float xVal = measureController.sweepMode
                    ? startValues[channelIndex]
                    : elapsedTime;

            chart.addEntry(0, lineIndex, xVal, processedValue);

            // A reading of exactly 0 is replaced by minEpsilon, because log10(0) is negative
            // infinity; for example 0.001 plots as -3.
            float logVal = (float) Math.log10(Math.abs(processedValue == 0f
                    ? appData.minEpsilon
                    : processedValue));
            chart.addEntry(1, lineIndex, xVal, logVal);

            // The rate chart has no sweep points, because the x axis is voltage there and no rate
            // is computed.
            if (!measureController.sweepMode) {
                chart.addEntry(2, lineIndex, xVal, changeRate);
            }
        }

        // Posting the text through uiHandler lets this method run on a worker thread while the
        // views change only on the UI thread.
        Message msg = uiHandler.obtainMessage();
        msg.what = 68;
        Bundle data = new Bundle();
        data.putInt("ch", channelIndex);
        data.putFloat("txt", processedValue);
        data.putFloat("rate", (float) changeRate);
        msg.setData(data);
        msg.sendToTarget();

        // viewDuration is a string setting; a non-numeric value throws NumberFormatException here.
        // Once elapsed time passes it, the chart scrolls instead of growing.
        int maxTime = Integer.parseInt(appData.settings.viewDuration);
        if (elapsedTime > maxTime) {
            chart.scrollX(true);
            chart.fitVisibleRange(maxTime);
        }
        // Axis limits are skipped for the first 0.1 s, while there are too few points to bound.
        if (elapsedTime > 0.1f) {
            chart.updateAxisLimits();
        }
    }

    /**
     * Recounts the enabled channels and shows or hides the chart lines. Index 0 of channelEnable is
     * the single-mode switch, so channelViews[i - 1] is matched with flag i.
     */
    public final void updateChannelEnables() {
        int i;
        enabledChannelCount = 0;

        boolean enable;
        for (i = 0; i < appData.maxIndex; ++i) {
            enable = true;
            if (appData.settings.channelEnable[0] == 1) {
                enable = false;
                enabledChannelCount = 1;
                chart.setLineVisible(i, false);
                chart.setLineVisible(0, true);
            } else if (appData.settings.channelEnable[i] != 0) {
                ++enabledChannelCount;
                chart.setLineVisible(i, true);
            } else {
                enable = false;
                chart.setLineVisible(i, false);
            }

            if (i > 0 && channelViews[i - 1] != null) {
                channelViews[i - 1].setmEnabled(enable);
            }
        }

        // Single mode shows the big text layout and multi mode shows the table. topText only
        // appears in single mode with rate display on.
        if (appData.settings.channelEnable[0] == 0) {
            this.singleLayout.setVisibility(View.GONE);
            this.multiTable.setVisibility(View.VISIBLE);
            this.topText.setVisibility(View.GONE);
        } else {
            this.singleLayout.setVisibility(View.VISIBLE);
            this.multiTable.setVisibility(View.GONE);
            // Nothing in this branch hides topText when rate display is off; setDisplayMode does
            // that.
            if (this.appData.rateEnabled) {
                this.topText.setVisibility(View.VISIBLE);
            }
        }

        // The controller can still be null when this runs before onCreate has assigned it.
        if (this.measureController != null)
            for (i = 0; i < measureController.sampleButtons.length; ++i)
                measureController.sampleButtons[i].setEnabled(true);
    }

    /**
     * Holds the activity lock, the same one the scan listener and the start and stop methods use,
     * so a reset cannot interleave with them. It clears the timers, CSV buffer, charts,
     * per-channel arrays and the big text, and leaves measuring off.
     */
    @SuppressLint("DefaultLocale")
    public final synchronized void resetMeasurement() {
        measuring = false;
        elapsedTime = 0.0f;
        savedTime = 0.0f;
        startTime = 0L;
        lastUpdateTime = 0L;

        // The button shows play because measuring is now off.
        measureButton.setImageResource(R.drawable.icon_play);

        if (dataWriter != null) {
            dataWriter.reset();
        }

        for (int i = 0; i < 3; i++) {
            chart.resetCharts();
        }

        for (int i = 0; i < channelCount; i++) {
            previousValues[i] = 0f;
            peakValues[i] = 0f;
            currentValues[i] = 0f;
            startValues[i] = 0f;
        }

        // The big text starts at infinity for current, or at 0% for rate display.
        if (!appData.rateEnabled) {
            topText.setText("I: ∞");
            bottomText.setText("I: ∞");
        } else {
            topText.setText("ΔI/I0: 0%");
            bottomText.setText("ΔI/I0: 0%");
        }
    }

    /**
     * Unhooks this screen before it finishes: the device link's callbacks are cleared, display
     * flags are reset, and the MeasureController singleton is dropped so the next onCreate builds
     * a fresh one.
     */
    public final void releaseResources() {
        stopped = true;
        // With host null, onReadings and onBattery are no longer called through AppUtils for this
        // instance.
        AppUtils.getInstance().scanCallback = null;
        AppUtils.getInstance().host = null;
        appData.logEnabled = false;
        appData.rateEnabled = false;
        if (dataWriter != null) {
            dataWriter.reset();
        }
        chart.loaded = false;
        MeasureController.instance = null;
    }

    /**
     * Percent change from the baseline in previousValues: a baseline of 2.0 and a reading of 2.5
     * give (2.5 - 2.0) / 2.0 * 100 = 25.
     */
    public final double calcChangeRate(int channelIndex) {
        // During the first second the baseline follows the reading, so the result there is 0 for
        // any nonzero reading.
        if (elapsedTime < 1.0f) {
            previousValues[channelIndex] = currentValues[channelIndex];
        }

        double current = currentValues[channelIndex];
        double previous = previousValues[channelIndex];

        // With a baseline of 0, the double division gives NaN for a reading of 0 and positive or
        // negative infinity otherwise.
        return (current - previous) / previous * 100.0;
    }

    /**
     * Switches the display between absolute current (mode 0) and change rate (mode 1), and tells
     * the chart which of its three buffers to show: 0 linear, 1 log, 2 rate. Any other mode leaves
     * rateEnabled unchanged and selects buffer 0.
     */
    public final void setDisplayMode(int mode) {
        int currentMode = 0;

        // In mode 0, the log tab's state (appData.logEnabled) picks buffer 1 over buffer 0.
        switch (mode) {
            case 0:
                currentMode = appData.logEnabled ? 1 : 0;
                appData.rateEnabled = false;
                tabLayout.setVisibility(View.VISIBLE);
                bottomText.setVisibility(View.VISIBLE);
                topText.setVisibility(View.GONE);
                chart.setUnitsForMode(chartMode, appData.rateEnabled);
                break;
            // Rate display hides the linear/log tabs and the bottom text, because the rate has
            // only one scale.
            case 1:
                appData.rateEnabled = true;
                tabLayout.setVisibility(View.GONE);
                bottomText.setVisibility(View.GONE);
                topText.setVisibility(View.VISIBLE);
                chart.setUnitsForMode(chartMode, appData.rateEnabled);
                currentMode = 2;
                break;
        }

        chart.setmCurrentMode(currentMode);

        // While measuring, the chart is left to refresh with the incoming points; when stopped, it
        // is redrawn from its stored data at once.
        if (!measuring) {
            chart.syncData();
            chart.updateRanges();
        }
        updateChannelEnables();
    }

    /**
     * Holds the activity lock. It turns measuring off, saves the time axis position for a resume,
     * closes the CSV stream and ends any running sweep. The stream field is not cleared, and the
     * next start opens a new one.
     */
    public synchronized void stopMeasuring() {
        stopRequested = false;
        measuring = false;
        savedTime = elapsedTime;

        // This throws NullPointerException if dataWriter is null, as it is after onDestroy.
        try {
            if (dataWriter.outputStream != null) {
                dataWriter.outputStream.flush();
                dataWriter.outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        measureController.sweeping = false;

        // The button shows play only while the device is connected; otherwise it shows the stop
        // icon.
        if (AppUtils.getInstance().connected) {
            measureButton.setImageResource(R.drawable.icon_play);
        } else {
            measureButton.setImageResource(R.drawable.icon_stop);
        }
    }

    /**
     * Writes one CSV row for a channel, stamped with elapsedTime plus the seconds since the last
     * update.
     */
    @SuppressLint("DefaultLocale")
    public final void saveRecord(int channelIndex, double changeRate) {

        float currentTime = elapsedTime + (float) (System.currentTimeMillis() - startTime) * 0.001f;

        // Single mode always writes its row as channel 0 and flushes after every row.
        if (appData.settings.channelEnable[0] == 1) {
            dataWriter.writeRow(0, currentTime, currentValues[channelIndex],
                    startValues[channelIndex], changeRate);
        } else {
            dataWriter.writeRow(channelIndex, currentTime, currentValues[channelIndex],
                    startValues[channelIndex], changeRate);

            // In multi mode the rows are flushed once per round, after the last channel (index
            // lastIndex - 1). With lastIndex 8, channels 0 to 6 only write and channel 7 writes
            // and flushes.
            if (channelIndex != appData.lastIndex - 1) { return; }
        }

        dataWriter.flushData();
    }

    /**
     * Maps the update-frequency setting to the minimum gap in ms between recorded samples. Values
     * other than 0, 1 and 2 leave gridSize as it was.
     */
    public final void setSampleInterval(int settingValue) {

        // When stepCount is 1, settings 1 and 2 give 120 and 520 ms instead of 50 and 500 ms.
        // Setting 0 gives 5 ms either way.
        boolean extendedMode = appData.stepCount == 1;
        switch (settingValue) {
            case 0:
                appData.gridSize = 5;
                break;
            case 1:
                appData.gridSize = extendedMode ? 120 : 50;
                break;
            case 2:
                appData.gridSize = extendedMode ? 520 : 500;
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Sharing returns here, and the temporary shared zip is then deleted; the Bluetooth
            // enable request belongs to the connection helper.
            case Share.REQUEST_SHARE:
                if (shareDialog != null) {
                    FileUtils.delete(shareDialog.zipPath);
                }
                break;
            case ConnectionHelper.REQUEST_ENABLE:
                appData.connectionHelper.handleActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Any press stops measuring. The first press only shows the exit hint, and a second press
     * within 2000 ms releases resources and closes the screen.
     */
    public void onBackButtonClicked(View view) {
        stopMeasuring();

        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(context,
                    AppUtils.getString(context, R.string.exit_text),
                    Toast.LENGTH_LONG).show();
        } else {
            releaseResources();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // From API 23 the status bar gets dark icons, and the layout extends under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_data_view);

        // The application object is cast to AppData, so the app must declare AppData as its
        // Application class or this line throws ClassCastException.
        appData = ((AppData) (context = getApplicationContext()));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The request is made without waiting for the answer. If it is refused, opening the CSV
        // file later fails and shows the save-failed toast.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, storagePermissions, 1);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }

        // Every per-channel array, including channelViews, has appData.lastIndex slots.
        channelCount = this.appData.lastIndex;
        channelViews = new ChDataView[channelCount];
        previousValues = new float[channelCount];
        currentValues = new float[channelCount];
        peakValues = new float[channelCount];
        startValues = new float[channelCount];

        measureButton = findViewById(R.id.BtnMeasure);
        batteryView = findViewById(R.id.horizontalBattery);
        TextView pctText = findViewById(R.id.batteryPct);

        segmentView = findViewById(R.id.segmentV);
        segmentView.leftText.setText(getResources().getString(R.string.NAL_mi_item0R));
        segmentView.rightText.setText(getResources().getString(R.string.NAL_mi_item1R));
        segmentView.setOnSegmentViewClickListener(new SegmentListener(this));

        // Progress dialog for the reverse scan. The user cannot dismiss it; the scan listener
        // dismisses it when the scan finishes.
        scanProgress = new ZLoadingDialog(this);
        scanProgress.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE);
        scanProgress.setLoadingColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        scanProgress.setHintTextSize(12.0F);
        scanProgress.setHintTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        scanProgress.setHintText("0 %");
        scanProgress.setTitle("Reverse scan");
        scanProgress.setDialogBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        scanProgress.setCanceledOnTouchOutside(false);
        scanProgress.setCancelable(false);

        tabLayout = findViewById(R.id.tb_monetary);
        TabLayout.Tab tabLinear = tabLayout.newTab();
        tabLinear.setCustomView(R.layout.item_tab);
        TextView tabLinearText = Objects.requireNonNull(tabLinear.getCustomView()).findViewById(R.id.tab_item_text);
        tabLinearText.setText("Linear/Y-scale");
        tabLinearText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        TabLayout.Tab tabLog = tabLayout.newTab();
        tabLog.setCustomView(R.layout.item_tab);
        TextView tabLogText = Objects.requireNonNull(tabLog.getCustomView()).findViewById(R.id.tab_item_text);
        tabLogText.setTextColor(ContextCompat.getColor(this, R.color.colorBlack999999));
        tabLogText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ImageView tabLogLine = tabLog.getCustomView().findViewById(R.id.tab_item_line);
        tabLogText.setText("Log/Y-scale");
        tabLogLine.setVisibility(View.INVISIBLE);

        // getTabCount() is 0 only for the first add, so the linear tab starts selected and the log
        // tab is styled as unselected to match.
        tabLayout.addTab(tabLinear, tabLayout.getTabCount() == 0);
        tabLayout.addTab(tabLog, tabLayout.getTabCount() == 0);

        singleLayout = findViewById(R.id.chDataSingleLL);
        topText = findViewById(R.id.singleDataTopTv);
        topText.setVisibility(View.GONE);
        bottomText = findViewById(R.id.singleDataBottomTv);
        multiTable = findViewById(R.id.chDataMultiTL);

        // The chart is built before the controller and the table cells, because both the
        // controller and the cell setup read it or its settings.
        chart = new MultiChartView(this, this);
        chart.setUnitsForMode(chartMode, appData.rateEnabled);
        chart.setmCurrentMode(0);

        // MeasureController is a process-wide singleton until releaseResources clears it; one
        // bound to an earlier instance of this screen (e.g. before a rotation) is replaced.
        if (MeasureController.instance == null || MeasureController.instance.activity != this) {
            MeasureController.instance = new MeasureController(this, scanListener);
        }
        measureController = MeasureController.instance;
        dataWriter = new TempCsvData(this);

        TabSelectListener tabSelectListener = new TabSelectListener(this);
        // TabLayout skips adding the listener again if an equal one is already registered.
        tabLayout.addOnTabSelectedListener(tabSelectListener);

        // Every cell of every table row becomes a channel view in reading order, so the table must
        // have no more cells than lastIndex, or the array index overflows.
        int count = 0;
        for (int i = 0; i < multiTable.getChildCount(); i++) {

            TableRow rowLayout = (TableRow) multiTable.getChildAt(i);
            int columnCount = rowLayout.getChildCount();
            // chartMode is still 0 here, so cells start as "+ ∞".
            String dataDefault = (chartMode == 0) ? "+ ∞" : "NONE";

            for (int j = 0; j < columnCount; j++) {
                channelViews[count] = (ChDataView) rowLayout.getChildAt(j);
                channelViews[count].setmData(dataDefault);
                channelViews[count].setmColor(appData.colorPalette[count + 1]);

                // Table cell n corresponds to channelEnable[n + 1] and to palette color n + 1,
                // because index 0 is reserved for single mode.
                boolean enable = appData.settings.channelEnable[count + 1] == 1;
                if (enable) {
                    ++enabledChannelCount;
                }

                channelViews[count].setmEnabled(enable);
                ++count;
            }
        }

        // A scan callback that is already set is kept; otherwise the empty noOpListener is
        // installed.
        if (AppUtils.getInstance().scanCallback == null) {
            AppUtils.getInstance().scanCallback = noOpListener;
        }
        // The device link hands each frame's readings and the battery level to this screen.
        AppUtils.getInstance().host = this;

        measureController.syncSettings();
        measureController.syncSettings();

        // DataProcessRunnable runs on its own named thread, apart from the UI thread, and gets
        // this activity.
        Thread thread = new Thread(new DataProcessRunnable(this));
        thread.setName("DataProcess Thread");
        thread.start();
    }

    /**
     * Toggles measuring and holds the activity lock. When measuring is already on, or no channel
     * is enabled, the code falls through to stopMeasuring at the end. A start returns early only
     * after the CSV stream is opened or its failure is reported.
     */
    public synchronized void onMeasureButtonClicked(View v) {
        if (!AppUtils.getInstance().connected) {
            Toast.makeText(this.context,
                    getResources().getString(R.string.NAL_adevice_search_end),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The warning toast is followed by the stop path below, because enabledChannelCount > 0
        // fails.
        if (enabledChannelCount == 0) {
            Toast.makeText(context, "Please keep at least one channel", Toast.LENGTH_LONG).show();
        }
        if (!measuring && enabledChannelCount > 0) {
            measuring = true;
            // Resumes the time axis from where the last stop left it, or from 0 after a reset.
            elapsedTime = savedTime;

            // In sweep mode, a start launches a sweep unless one is already running. If one is
            // running, the sweep is stopped while measuring is turned back on.
            if (measureController.sweepMode) {
                if (!measureController.sweeping) {
                    if (!measureController.sweeping) {
                        VoltageSendBean voltageSendBean = VoltageState.sendBean;
                        // The sweep starts only when start, stop and step are all 100 or below.
                        // Otherwise measuring is on but no sweep runs.
                        if (!(voltageSendBean.start > 100.0f) &&
                                !(voltageSendBean.stop > 100.0f) &&
                                !(voltageSendBean.step > 100.0f)) {
                            System.out.println("********** Voltage auto-increment mode on **********");
                            measureController.sweeping = true;
                            // Message 69 with "stepMsg" goes to the controller's handler to show
                            // the sweep-start text.
                            Message msg = measureController.handler.obtainMessage();
                            msg.what = 69;
                            Bundle b = new Bundle();
                            b.putString("stepMsg", "Voltage auto-increment mode on");
                            msg.setData(b);
                            msg.sendToTarget();

                            // The sweep runs on the shared thread pool, wrapped as a PriorityTask
                            // with priority 1.
                            ThreadPoolHolder.getInstance().executor.execute(new PriorityTask(1, new SweepRunnable(measureController)));
                        }
                    }
                } else {
                    measureController.sweeping = false;
                }
            } else {
                // Clears any earlier stop request before a normal timed run.
                stopRequested = false;
            }

            // The connection is checked again after measuring was set, so a disconnect in between
            // leads to the toast and the stop below.
            if (AppUtils.getInstance().connected) {
                startTime = System.currentTimeMillis();
                measureButton.setImageResource(R.drawable.icon_stop);
                try {
                    FileUtils.mkdirs(TempCsvData.saveDir);
                    // The stream is opened in append mode, so a resumed run adds rows to the same
                    // temporary file.
                    dataWriter.outputStream = new FileOutputStream(TempCsvData.tempFilePath, true);
                    return;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Readings still show, but the user learns that no rows are recorded.
                    Toast.makeText(context, AppUtils.getString(context, R.string.adataview_save_fail), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // Reached only when the device dropped after the first connection check.
            Toast.makeText(context,
                    AppUtils.getString(context, R.string.amain_disconnected),
                    Toast.LENGTH_LONG).show();
        }

        // Reached when measuring was already on (a stop click), or when no channel is enabled, or
        // after the disconnect toast.
        stopMeasuring();
    }

    /**
     * Stops measuring, resets each chart's zoom and hides the marker so the saved image shows the
     * whole run, then asks for a file name in a dialog. The dialog's listeners handle the save,
     * cancel and dismiss.
     */
    public void onSaveButtonClicked(View view) {
        stopMeasuring();
        measuring = false;

        // reset zoom of each chart before the screenshot is taken
        for (int i = 0; i < 3; i++) {
            LineChart lineChart = chart.charts.get(i);
            // A minimum scale of 1 with an identity matrix returns each chart to its unzoomed
            // view.
            lineChart.getViewPortHandler().setMinimumScaleX(1.0F);
            lineChart.getViewPortHandler().setMinimumScaleY(1.0F);
            lineChart.getViewPortHandler().refresh(new Matrix(), lineChart, true);
        }

        // The marker stays hidden until a listener turns it back on.
        chart.setChartMarker(false);

        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(this).inflate(R.layout.item_input_sname, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).show();

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is sized to 85% of the screen width stored in appData, for example 918 px on
        // a 1080 px screen.
        params.width = (int) (appData.displayInfo.screenWidth * 0.85d);
        window.setAttributes(params);

        ImageView cancelButton = dialog.findViewById(R.id.btn_close);
        Button saveButton = dialog.findViewById(R.id.btn_ok);

        dialog.setOnDismissListener(new DialogDismissListener(this));
        cancelButton.setOnClickListener(new DialogCancelListener(this, dialog));

        saveButton.setOnClickListener(new SaveClickListener(this, dialogView, dialog));
    }

    public void onSettingButtonClicked(View view) {

        // Opens the controller's settings dialog only if it is not already showing.
        if (!measureController.dialog.isShowing()) {
            if (measureController.dialog != null && !measureController.dialog.isShowing()) {
                measureController.dialog.show();
            }
        }
    }

    /**
     * Static wrappers let the listener classes call the instance methods with the activity as an
     * argument.
     */
    public static void refreshChannels(DataViewActivity activity) {
        activity.updateChannelEnables();
    }

    public static void applySampleInterval(DataViewActivity activity, int settingValue) {
        activity.setSampleInterval(settingValue);
    }

    public static void applyDisplayMode(DataViewActivity activity, int mode) {
        activity.setDisplayMode(mode);
    }

    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Stops, then clears all data and charts. The play icon is set before the reset sets it again.
     */
    public void onClearButtonClicked(View view) {
        stopMeasuring();
        measuring = false;
        measureButton.setImageResource(R.drawable.icon_play);

        resetMeasurement();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dataview_menu, menu);
        return true;
    }

    /**
     * Drops the references to the chart, controller, writer and share dialog. It does not call
     * releaseResources, so AppUtils stays as it was unless the screen was left through back.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        measureController = null;
        chart = null;
        dataWriter = null;
        shareDialog = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key exits at once, unlike the on-screen back button, which asks for a second
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            releaseResources();
            finish();
            return true;
        }

        // Other keys return false without calling the superclass, so this activity gives them no
        // default handling.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (item.getItemId() == R.id.menu_debug) {
            startActivity(new Intent(this, DebugActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by the device link for each data frame. In I-V mode the sweep marks the readings
     * ready itself, once per voltage step.
     */
    @Override
    public void onReadings(float[] amps) {
        // At most channelCount values are copied. Extra amps are ignored, and a shorter array
        // leaves the remaining slots with their old readings.
        System.arraycopy(amps, 0, currentValues, 0, Math.min(amps.length, channelCount));
        // Counted on every frame, sweep or not, so a waiting sweep step can see that a new frame
        // has arrived.
        readingCount++;
        MeasureController controller = measureController;
        // Outside a sweep, each frame marks the readings ready. A null controller, as after
        // onDestroy, counts as not sweeping.
        if (controller == null || !controller.sweepMode) {
            dataReady = true;
        }
    }

    @Override
    public void onBattery(int percent) {
        // Message 61 with the percent in arg1 moves the battery update to the UI thread, where
        // uiHandler snaps it to a level.
        Message msg = uiHandler.obtainMessage(61);
        msg.arg1 = percent;
        msg.sendToTarget();
    }

    // Counts the data frames received, so a sweep step can wait for a reading at its voltage.
    public volatile int readingCount = 0;

    /**
     * Starts each leg of a voltage sweep: restarts timing and the chart once per sweep, and posts
     * ScanStartRunnable to the UI thread, waiting until both have run. SweepRunnable sets the
     * leg's direction (reverseScan) itself.
     */
    public static class ScanTask {
        /**
         * The activity whose controller, chart and scan listener each leg works on.
         */
        public final DataViewActivity owner;

        public ScanTask(DataViewActivity owner) {
            this.owner = owner;
        }

        /**
         * Must be called from a worker thread: on the UI thread, runOnUiThread runs at once, and
         * the latch opens before the chart restart is known to be done.
         */
        public void startRuntime(boolean ascend) {
            MeasureController controller = owner.measureController;
            // Only the first leg of a sweep sets voltageScanning and fires the "start" result,
            // which resets timing and the charts in scanListener.
            if (!controller.voltageScanning) {
                controller.voltageScanning = true;
                owner.runOnUiThread(() -> owner.scanListener.onScanResult(true, false, "Voltage scan start"));
            }
            owner.runOnUiThread(new ScanStartRunnable(this, ascend));
            // The countDown is posted after ScanStartRunnable, and the UI queue runs posted work
            // in order, so the latch opens only after the leg's start has run.
            CountDownLatch started = new CountDownLatch(1);
            owner.runOnUiThread(started::countDown);
            try {
                // After 5 s the leg goes on even if the UI thread has not run the posted work, and
                // an interrupt is passed on by restoring the flag.
                started.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Cleared whenever measuring starts or stops; the sweep side can read it across threads
     * because it is volatile.
     */
    public volatile boolean stopRequested = false;
    /**
     * Placeholder installed in onCreate when AppUtils has no scan callback yet.
     */
    public ScanCallback noOpListener = new ScanCallback() {
    };

    /**
     * Receives sweep progress: showToast true marks a sweep start, and showToast false with
     * startScan true asks for a stop. Both false mark the end of a scan. Every call first shows
     * msg as a toast.
     */
    public ActivityRef scanListener = new ActivityRef() {
        @Override
        public void onScanResult(boolean showToast, boolean startScan, String msg) {
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            final Timer timer = new Timer();
            // The toast goes to ToastCancelTask on a timer that starts at once and repeats every
            // 3000 ms. After 300 ms, ToastStopTask gets the toast and that timer.
            timer.schedule(new ToastCancelTask(toast), 0L, 3000L);
            new Timer().schedule(new ToastStopTask(toast, timer), 300);

            // The sampling thread reads and writes the same fields and chart buffers under this
            // lock.
            synchronized (DataViewActivity.this) {
                if (!showToast) {
                    // The stop path goes through stopMeasuring, which takes the same lock again;
                    // Java locks are reentrant, so this does not block.
                    if (startScan) {
                        stopMeasuring();
                    } else {
                        // The progress dialog may not exist yet, so the dismiss is skipped when it
                        // is null.
                        if (scanProgress != null) scanProgress.dismiss();
                        if (measureController != null && measureController.reverseScan) {
                            System.out.println("reverse scan data");
                            // The reverse-scan lines are indices maxIndex up to 2 * maxIndex - 1.
                            // Their point order is reversed in all three buffers, and the ranges
                            // are recomputed after each line.
                            int end = appData.maxIndex << 1;
                            for (int i = appData.maxIndex; i < end; ++i) {
                                for (int j = 0; j < 3; ++j) {
                                    Collections.reverse(chart.buffers.get(j).series.get(i));
                                }
                                chart.updateRanges();
                            }
                        }
                    }
                } else {
                    // A sweep start wipes the time axis and all charts, so each sweep is drawn
                    // from an empty chart with the clock starting now.
                    elapsedTime = 0.0f;
                    savedTime = 0.0f;
                    startTime = System.currentTimeMillis();
                    lastUpdateTime = 0L;
                    for (int i = 0; i < 3; i++) {
                        chart.resetCharts();
                    }
                }
            }
        }
    };
}
