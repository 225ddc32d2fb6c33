/*
 * Applies the settings panel when its dialog closes. It stores the view duration and, unless a
 * voltage scan is running, copies the voltage inputs into the shared static VoltageState.sendBean
 * and the controller's voltage range. VoltageRangeView.viewId and mode pick which input block
 * runs. It then reads the Y scale exponent, stores the auto-scale flag, redraws the chart when no
 * scan is running, and saves the settings.
 */
package app.chart.view;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.settings.DeviceConfig;
import app.settings.VoltageState;
import app.ui.voltage.range.VoltageRangeView;

import com.renvonia.current.bean.VoltageSendBean;
import com.renvonia.current.ui.view.voltagelayout.ThreeMultiView;
import com.renvonia.current.ui.view.voltagelayout.TwoMultiView;

import java.util.Arrays;

public class ScaleDismissListener implements DialogInterface.OnDismissListener {
    public final MeasureController owner;
    
    public ScaleDismissListener(MeasureController owner) { this.owner = owner; }
    public void onDismiss(DialogInterface dialog) {
        // An empty duration field only redisplays the stored duration and leaves it unchanged.
        if ("".equals(this.owner.durationEdit.getText().toString())) {
            this.owner.refreshDuration();
        } else {
            String duration = this.owner.durationEdit.getText().toString();
            if (!"".equals(duration)) {

                int durationNumber = Integer.parseInt(duration);

                // durations below 10 are raised to 10
                DeviceConfig config = this.owner.appData.settings;
                // For example, an entry of "5" stores "10", while "25" is stored as typed.
                config.viewDuration = durationNumber < 10? "10": duration;
                config.save();

                this.owner.refreshDuration();
            }
        }

        // While a scan runs, the voltage inputs are left alone, so the bean that drives the scan
        // is not rewritten partway through.
        if (!this.owner.voltageScanning) {

            this.owner.twoSingleView.applyInput();
            TwoMultiView twoView = this.owner.twoMultiView;
            // A viewId of 1 runs the TwoMultiView block and 3 runs the ThreeMultiView block;
            // applyInput on both single views runs either way.
            if (VoltageRangeView.viewId == 1) {
                // Every voltage starts at 1.66, so any channel not set below keeps that value.
                Arrays.fill(VoltageState.sendBean.voltage, 1.66f);
                twoView.clearChannels();
                // In mode 0 all 8 channels are enabled, and each voltage is the entry plus
                // sendBean.vs: entry 0.5 with vs 1.2 gives 1.7. An invalid entry gives 1.66 and
                // records 0 as the input.
                if (VoltageRangeView.mode == 0) {
                    for (int i = 0; i < 8; i++) {
                        String input = twoView.itEditTexts[i].getText().toString();
                        float voltage = twoView.isValidInput(input) ? Float.parseFloat(input) + VoltageState.sendBean.vs : 1.66f;
                        VoltageSendBean bean = VoltageState.sendBean;
                        bean.vgsCh[i] = true;
                        bean.voltage[i] = voltage;
                        bean.vgsInput[i] = twoView.isValidInput(input) ? Float.parseFloat(input) : 0.0f;
                    }
                } else {
                    // In the other mode, the channels follow their checkboxes and start, stop and
                    // step are read, each falling back to 404.0 when the entry is invalid.
                    for (int i = 0; i < 8; i++) {
                        VoltageState.sendBean.vgsCh[i] = twoView.ivCheckBoxes[i].isChecked();
                    }
                    String start = twoView.ivStartEdit.getText().toString();
                    String stop = twoView.ivEndEdit.getText().toString();
                    String step = twoView.ivStepEdit.getText().toString();
                    VoltageState.sendBean.start = twoView.isValidInput(start) ? Float.parseFloat(start) : 404.0f;
                    VoltageState.sendBean.stop = twoView.isValidInput(stop) ? Float.parseFloat(stop) : 404.0f;
                    VoltageState.sendBean.step = twoView.isValidInput(step) ? Float.parseFloat(step) : 404.0f;
                }
                twoView.printConfig();
            }

            this.owner.threeSingleView.applyInput();
            ThreeMultiView threeView = this.owner.threeMultiView;
            if (VoltageRangeView.viewId == 3) {
                Arrays.fill(VoltageState.sendBean.voltage, 1.66f);
                // For each channel the later assignments win: a vds channel takes vs, a vbias
                // channel then overrides it with its entry plus vs, and in mode 0 a vgs channel
                // overrides it again.
                for (int i = 0; i < 8; i++) {
                    VoltageSendBean bean = VoltageState.sendBean;
                    if (bean.vdsCh[i]) {
                        bean.voltage[i] = bean.vs;
                    }
                    if (VoltageState.sendBean.vbiasCh[i]) {
                        String input = threeView.vbiasEditTexts[i].getText().toString();
                        float voltage = threeView.isValidInput(input) ? Float.parseFloat(input) + VoltageState.sendBean.vs : 1.66f;
                        VoltageState.sendBean.voltage[i] = voltage;
                        VoltageState.sendBean.vbiasInput[i] = threeView.isValidInput(input) ? Float.parseFloat(input) : 0.0f;
                    } else {
                        // The vbias input is zeroed for channels without vbias, while vgs inputs
                        // are only written for vgs channels in mode 0.
                        VoltageState.sendBean.vbiasInput[i] = 0.0f;
                    }
                    if (VoltageRangeView.mode == 0 && VoltageState.sendBean.vgsCh[i]) {
                        String input = threeView.vgsEditTexts[i].getText().toString();
                        float voltage = threeView.isValidInput(input) ? Float.parseFloat(input) + VoltageState.sendBean.vs : 1.66f;
                        VoltageState.sendBean.voltage[i] = voltage;
                        VoltageState.sendBean.vgsInput[i] = threeView.isValidInput(input) ? Float.parseFloat(input) : 0.0f;
                    }
                }
                if (VoltageRangeView.mode == 1) {
                    String start = threeView.ivStartEdit.getText().toString();
                    String stop = threeView.ivEndEdit.getText().toString();
                    String step = threeView.ivStepEdit.getText().toString();
                    VoltageState.sendBean.start = threeView.isValidInput(start) ? Float.parseFloat(start) : 404.0f;
                    VoltageState.sendBean.stop = threeView.isValidInput(stop) ? Float.parseFloat(stop) : 404.0f;
                    VoltageState.sendBean.step = threeView.isValidInput(step) ? Float.parseFloat(step) : 404.0f;
                }
                threeView.printConfig();
            }

            // The range is taken from the bean whichever block ran, so if viewId is neither 1 nor
            // 3, the earlier start and stop are reused.
            this.owner.voltageConfig.setV_begin(VoltageState.sendBean.start);
            this.owner.voltageConfig.setV_end(VoltageState.sendBean.stop);

        } else {
            System.out.println("voltage scanning");
        }

        // Y scale

        String yScaleStr = this.owner.yScaleEdit.getText().toString();
        // An empty field falls back to the saved exponent, which is also written back into the
        // field.
        if (TextUtils.isEmpty(yScaleStr)) {

            yScaleStr = "" + this.owner.appData.settings.yScale;
        }
        this.owner.appData.settings.yScale = Float.parseFloat(yScaleStr);
        this.owner.yScaleEdit.setText(yScaleStr);
        // The field holds an exponent: "2" gives 1/10^2 = 0.01, and "0" gives 1.
        this.owner.appData.yScale = (float) (1f / Math.pow(10, Float
                .parseFloat(yScaleStr)));
        System.out.printf("Y scale change: %s\n",
                this.owner.appData.yScale);

        this.owner.appData.settings.absFlag = this.owner.autoScaleBox
                .isChecked() ? 1 : 0;

        if (!this.owner.voltageScanning) this.owner.refreshChart();
        // Focus moves to the root view, away from the edit fields.
        this.owner.rootView.setFocusable(true);
        this.owner.rootView.setFocusableInTouchMode(true);
        this.owner.rootView.requestFocus();
        // Persists the Y scale and absFlag set above; the duration was already saved on its own
        // earlier.
        this.owner.appData.settings.save();
    }
}
