/*
 * Builds the settings dialog once, in the constructor. The listeners it wires for channels,
 * single-channel mode, sampling, voltage form and I-T/I-V mode write straight into
 * appData.settings or VoltageRangeView and then have the activity redraw. syncSettings works the
 * other way: it loads the stored config into the widgets and recounts checkedCount. The all and
 * mode boxes are put back while the activity is measuring. applySweep and endSweepLeg run a sweep
 * from a worker thread: applySweep swaps in a new voltage array on the shared send bean at each
 * step and waits on the activity's reading counter and dataReady flag, and endSweepLeg restores
 * 1.66 V and reports the scan's end through the ActivityRef.
 */
package app.chart.view;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import app.current.core.callback.ActivityRef;
import app.settings.DeviceConfig;
import app.settings.VoltageState;
import app.ui.voltage.range.VoltageRangeView;
import app.util.LogUtils;

import com.renvonia.current.AppData;
import com.renvonia.current.bean.VoltageRangeBean;
import com.renvonia.current.bean.VoltageSendBean;
import com.renvonia.current.release.R;
import com.renvonia.current.ui.activity.DataViewActivity;
import com.renvonia.current.ui.view.voltagelayout.ThreeMultiView;
import com.renvonia.current.ui.view.voltagelayout.ThreeSingleView;
import com.renvonia.current.ui.view.voltagelayout.TwoMultiView;
import com.renvonia.current.ui.view.voltagelayout.TwoSingleView;

import java.util.Arrays;

/**
 * The measurement settings dialog: channels, single-channel mode, duration, Y scale, sampling,
 * sweep loop and the four voltage forms; it also runs the steps of a voltage sweep.
 */
public class MeasureController {
    public static MeasureController instance;

    public final DataViewActivity activity;
    public final ActivityRef scanListener;
    public final AppData appData;
    public final DataViewActivity.ScanTask scanTask;
    public final VoltageRangeBean voltageConfig = new VoltageRangeBean();
    public final Handler handler;
    public final View rootView;
    public final AlertDialog dialog;

    public CheckBox allCheckBox, modeCheckBox, loopCheckBox, autoScaleBox;
    public CheckBox[] channelBoxes;
    /**
     * checkedCount is the number of ticked channel boxes. Only syncSettings and setAllChannels set
     * it. channelTotal is the length of the channel id array, 8.
     */
    public int checkedCount, channelTotal;
    /**
     * Mirrors channelEnable[0]. updateState writes it back to the config.
     */
    public boolean modeActive;
    public EditText durationEdit, yScaleEdit;
    /**
     * Each button's index is the value it selects: updateFreq for sampleButtons, viewId for
     * layoutButtons, and mode for modeButtons (0 I-T, 1 I-V).
     */
    public RadioButton[] sampleButtons, layoutButtons, modeButtons;
    public TwoSingleView twoSingleView;
    public TwoMultiView twoMultiView;
    public ThreeSingleView threeSingleView;
    public ThreeMultiView threeMultiView;
    /**
     * Ordered by viewId 0 to 3, so showVoltageView can pick the visible form by index.
     */
    public View[] voltageViews;

    // sweepMode: I-V mode; voltageScanning: a sweep is running; reverseScan: its leg descends.
    public volatile boolean sweepMode, sweeping, reverseScan, voltageScanning;

    /**
     * appData is read from the activity once, so activity.appData must already be set when this
     * runs.
     */
    public MeasureController(DataViewActivity activity, ActivityRef scanListener) {
        this.activity = activity;
        this.scanListener = scanListener;
        this.appData = activity.appData;
        this.scanTask = new DataViewActivity.ScanTask(activity);
        // On the main looper, a message whose what is 69 shows its "stepMsg" bundle string as a
        // short toast. Every message is reported as handled, whatever its what.
        this.handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 69) {
                Toast.makeText(activity, msg.getData().getString("stepMsg"), Toast.LENGTH_SHORT).show();
            }
            return true;
        });

        // Inflated with no parent, since the AlertDialog supplies the container through setView.
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_measure_setting, null);
        allCheckBox = rootView.findViewById(R.id.all_cb);
        modeCheckBox = rootView.findViewById(R.id.mode_cb);
        loopCheckBox = rootView.findViewById(R.id.loop_cb);
        autoScaleBox = rootView.findViewById(R.id.autoscale_cb);
        durationEdit = rootView.findViewById(R.id.duration_et);
        yScaleEdit = rootView.findViewById(R.id.yscale_et);
        twoSingleView = rootView.findViewById(R.id.two_single_view);
        twoMultiView = rootView.findViewById(R.id.two_multi_view);
        threeSingleView = rootView.findViewById(R.id.three_single_view);
        threeMultiView = rootView.findViewById(R.id.three_multi_view);
        voltageViews = new View[] {twoSingleView, twoMultiView, threeSingleView, threeMultiView};
        // The views start with empty voltage arrays; every channel starts at the neutral 1.66 V.
        Arrays.fill(VoltageState.sendBean.voltage, 1.66f);

        int[] channelIds = {R.id.ch_cb_1, R.id.ch_cb_2, R.id.ch_cb_3, R.id.ch_cb_4,
                R.id.ch_cb_5, R.id.ch_cb_6, R.id.ch_cb_7, R.id.ch_cb_8};
        channelBoxes = new CheckBox[channelIds.length];
        // channelEnable uses indices 1 to 8 for the boxes, and index 0 holds the single-channel
        // flag.
        channelTotal = channelIds.length;
        for (int i = 0; i < channelIds.length; i++) {
            channelBoxes[i] = rootView.findViewById(channelIds[i]);
            // The tag is the channel's index in DeviceConfig.channelEnable.
            channelBoxes[i].setTag(i + 1);
            channelBoxes[i].setOnClickListener(new ChannelCheckListener(this));
        }
        modeCheckBox.setOnClickListener(new ModeCheckListener(this));
        // The order matters. The click is first undone if measuring; otherwise single-channel mode
        // is cleared before updateState, so channelEnable[0] is written as 0 together with the new
        // channel flags.
        allCheckBox.setOnClickListener(v -> {
            if (shouldIgnore(this, allCheckBox)) return;
            setSingleChannelMode(this, false);
            setAllChannels(this, allCheckBox.isChecked());
            updateState();
        });

        sampleButtons = findRadios(R.id.sample_rb_0, R.id.sample_rb_1, R.id.sample_rb_2);
        for (int i = 0; i < sampleButtons.length; i++) {
            final int option = i;
            // The button index is stored as updateFreq, and the sampling mode is then reapplied
            // with the current stepCount.
            sampleButtons[i].setOnClickListener(v -> {
                appData.settings.updateFreq = option;
                DataViewActivity.setSamplingMode(activity, appData.stepCount);
            });
        }
        layoutButtons = findRadios(R.id.layout_rb_0, R.id.layout_rb_1, R.id.layout_rb_2, R.id.layout_rb_3);
        for (int i = 0; i < layoutButtons.length; i++) {
            final int viewId = i;
            layoutButtons[i].setOnClickListener(v -> showVoltageView(viewId));
        }
        modeButtons = findRadios(R.id.mode_rb_0, R.id.mode_rb_1);
        for (int i = 0; i < modeButtons.length; i++) {
            final int mode = i;
            modeButtons[i].setOnClickListener(v -> setVoltageMode(mode));
        }
        rootView.findViewById(R.id.close_btn).setOnClickListener(new DismissDialogListener(this));

        dialog = new AlertDialog.Builder(activity).setView(rootView).create();
        // The dialog is only created here. Showing it is left to callers, and dismissal goes to
        // ScaleDismissListener.
        dialog.setOnDismissListener(new ScaleDismissListener(this));
    }

    /**
     * Returns the buttons in argument order, which fixes the index-to-option mapping used by the
     * listeners.
     */
    private RadioButton[] findRadios(int... ids) {
        RadioButton[] buttons = new RadioButton[ids.length];
        for (int i = 0; i < ids.length; i++) {
            buttons[i] = rootView.findViewById(ids[i]);
        }
        return buttons;
    }

    /** Fills the dialog from the stored settings and applies them to the screen. */
    public void syncSettings() {
        DeviceConfig config = appData.settings;
        modeActive = config.channelEnable[0] == 1;
        modeCheckBox.setChecked(modeActive);
        // Recounted from the config, so counts from earlier clicks do not carry over.
        checkedCount = 0;
        for (int i = 0; i < channelTotal; i++) {
            boolean enabled = config.channelEnable[i + 1] == 1;
            channelBoxes[i].setChecked(enabled);
            if (enabled) checkedCount++;
        }
        // E.g. 8 of 8 enabled ticks the all box, while 7 of 8 leaves it clear.
        allCheckBox.setChecked(checkedCount == channelTotal);
        refreshDuration();
        yScaleEdit.setText(String.valueOf(config.yScale));
        autoScaleBox.setChecked(config.absFlag == 1);
        // Only caps from above, e.g. a stored updateFreq of 5 selects the last button, index 2.
        sampleButtons[Math.min(config.updateFreq, sampleButtons.length - 1)].setChecked(true);
        DataViewActivity.applySampleInterval(activity, config.updateFreq);
        // Re-shows the form last chosen, which is held in the static viewId. This also reapplies
        // the current I-T/I-V mode.
        showVoltageView(VoltageRangeView.viewId);
        DataViewActivity.refreshChannels(activity);
    }

    public void refreshDuration() {
        durationEdit.setText(appData.settings.viewDuration);
    }

    /** A click is ignored while measuring: the box is put back and the user is told. */
    public static boolean shouldIgnore(MeasureController owner, CheckBox checkBox) {
        // When not measuring, it returns false and leaves the box alone. Otherwise the box has
        // already toggled by the time the listener runs, so flipping it again restores what was
        // shown.
        if (!owner.activity.measuring) return false;
        checkBox.setChecked(!checkBox.isChecked());
        Toast.makeText(owner.activity, "Stop measuring first", Toast.LENGTH_SHORT).show();
        return true;
    }

    /** Single-channel mode on or off. */
    public static void setSingleChannelMode(MeasureController owner, boolean active) {
        // Touches only the field and the box. The config gets the flag later, in updateState.
        owner.modeActive = active;
        owner.modeCheckBox.setChecked(active);
    }

    /** Ticks or clears every channel box. */
    public static void setAllChannels(MeasureController owner, boolean enabled) {
        for (int i = 0; i < owner.channelTotal; i++) {
            owner.channelBoxes[i].setChecked(enabled);
            owner.appData.settings.channelEnable[i + 1] = enabled ? 1 : 0;
        }
        // Set directly instead of recounted: all boxes or none.
        owner.checkedCount = enabled ? owner.channelTotal : 0;
        owner.allCheckBox.setChecked(enabled);
    }

    /** Writes the mode into the config and applies the channels to the screen. */
    public void updateState() {
        appData.settings.channelEnable[0] = modeActive ? 1 : 0;
        DataViewActivity.refreshChannels(activity);
    }

    public void onChannelChanged(CheckBox checkBox, int index) {
        // index is a channelEnable index, 1 to 8 for the channels. Unlike setAllChannels, this
        // leaves checkedCount and allCheckBox as they are.
        appData.settings.channelEnable[index] = checkBox.isChecked() ? 1 : 0;
        DataViewActivity.refreshChannels(activity);
    }

    /** Shows one of the four voltage forms (VoltageRangeView.viewId) in the current I-T/I-V mode. */
    public void showVoltageView(int viewId) {
        // Static, so the choice is shared and is what syncSettings restores.
        VoltageRangeView.viewId = viewId;
        // The CSV writes anode columns for two-terminal forms, Vds/Vgs columns for three-terminal.
        appData.selectedIndex = viewId <= 1 ? 0 : 1;
        for (int i = 0; i < voltageViews.length; i++) {
            // Exactly one form stays visible. The others are GONE and take no space.
            voltageViews[i].setVisibility(i == viewId ? View.VISIBLE : View.GONE);
        }
        // viewId must be 0 to 3, the range of layoutButtons.
        layoutButtons[viewId].setChecked(true);
        setVoltageMode(VoltageRangeView.mode);
    }

    /** 0: I-T (current against time), 1: I-V (current against a swept voltage). */
    public void setVoltageMode(int mode) {
        // mode must be 0 or 1, since modeButtons holds two buttons.
        modeButtons[mode].setChecked(true);
        // viewId 3, and any value outside 0 to 2, falls to threeMultiView.
        switch (VoltageRangeView.viewId) {
            case 0: twoSingleView.setMode(mode); break;
            case 1: twoMultiView.setMode(mode); break;
            case 2: threeSingleView.setMode(mode); break;
            default: threeMultiView.setMode(mode); break;
        }
        sweepMode = mode == 1;
        // Copied only into a writer that exists now. A writer made later does not get the mode
        // from here.
        if (activity.dataWriter != null) activity.dataWriter.voltageMode = sweepMode;
    }

    /**
     * Posted to the UI thread. Nothing happens if the chart is null; otherwise its data is synced
     * before its ranges are updated.
     */
    public void refreshChart() {
        activity.runOnUiThread(() -> {
            if (activity.chart == null) return;
            activity.chart.syncData();
            activity.chart.updateRanges();
        });
    }

    /**
     * One sweep leg: steps the swept channels (vgsCh) from start to stop by the send bean's step.
     * Each step's voltages go to the device with its next poll; once a reading at that voltage is
     * in, it is recorded against the voltage (startValues) and the progress shows.
     */
    public static void applySweep(MeasureController owner, float start, float stop) {
        DataViewActivity activity = owner.activity;
        VoltageSendBean bean = VoltageState.sendBean;
        float step = Math.abs(bean.step);
        // E.g. start 0, stop 1, step 0.25 gives 4, so k runs 0 to 4 over five voltages. The 1e-4
        // turns a float result such as 3.9999 into 4. A step of 0 gives a single point at start.
        int steps = step > 0 ? (int) Math.floor(Math.abs(stop - start) / step + 1e-4) : 0;
        // For a descending leg, e.g. start 1 and stop 0, the voltages go 1, 0.75, 0.5 and so on.
        float direction = stop >= start ? 1f : -1f;
        // Stops early once the activity stops measuring.
        for (int k = 0; k <= steps && activity.measuring; k++) {
            float volt = start + direction * step * k;
            // The new values go into a clone, and the whole array is then swapped in. The poller,
            // which compares arrays by content, so sees either the old voltages or the complete
            // new set.
            float[] voltages = bean.voltage.clone();
            for (int i = 0; i < voltages.length; i++) {
                // Only the channels flagged in vgsCh move, offset by vs, e.g. volt 0.5 with vs 0.2
                // sends 0.7 V.
                if (bean.vgsCh[i]) voltages[i] = volt + bean.vs;
            }
            bean.voltage = voltages;
            // The recorded x value is volt without the vs offset.
            Arrays.fill(activity.startValues, volt);
            // Two fresh frames: the device has answered a poll sent after these voltages.
            int seen = activity.readingCount;
            long deadline = System.currentTimeMillis() + 5000;
            // Waits until at least two readings have arrived since this step and more than
            // gridSize ms have passed since lastUpdateTime, or until the deadline.
            while ((activity.readingCount < seen + 2
                    || System.currentTimeMillis() - activity.lastUpdateTime <= activity.appData.gridSize)
                    && System.currentTimeMillis() < deadline) {
                sleep(5);
            }
            // Waits for dataReady to be cleared elsewhere. It shares the step's single 5 s
            // deadline, so if the first wait used all of it, this wait ends at once.
            activity.dataReady = true;
            while (activity.dataReady && System.currentTimeMillis() < deadline) {
                sleep(5);
            }
            // Integer percent of steps done, e.g. with 5 points, k = 0 gives 20 % and the last
            // step gives 100 %. "%%" prints a literal percent sign.
            final String progress = String.format("%d %%", (k + 1) * 100 / (steps + 1));
            activity.runOnUiThread(() -> activity.scanProgress.setHintText(progress));
        }
    }

    /** false ends a leg; true ends the sweep: voltages back to 1.66 V and the scan closed. */
    public static void endSweepLeg(MeasureController owner, boolean finished) {
        // A finished leg only logs.
        if (!finished) {
            LogUtils.log("MeasureController", "sweep leg done");
            return;
        }
        // A new array swapped in whole, as in applySweep, so the poller sends it as a change.
        float[] voltages = new float[VoltageState.sendBean.voltage.length];
        Arrays.fill(voltages, 1.66f);
        VoltageState.sendBean.voltage = voltages;
        // Cleared before the callbacks are posted.
        owner.voltageScanning = false;
        owner.activity.runOnUiThread(() -> {
            // Two reports in order: one with startScan false, then one with startScan true.
            // Neither asks for a toast.
            owner.scanListener.onScanResult(false, false, "Voltage scan end");
            owner.scanListener.onScanResult(false, true, "Voltage scan end");
        });
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of throwing. The waits in applySweep end only on
            // their own conditions or their deadline.
            Thread.currentThread().interrupt();
        }
    }
}
