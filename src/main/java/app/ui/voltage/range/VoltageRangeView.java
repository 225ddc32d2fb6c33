/*
 * Holds the voltage-window logic shared by the range views. All state lives in static fields and
 * in VoltageState.sendBean, so every instance sees the same values. A Vds value, typed through
 * textWatcher or restored by initThreeTerminal, goes through applyVoltage, which sets Vs and
 * shifts the Vgs window after saving the old one. refreshRangeHints then rebuilds the Vgs filter
 * and hint strings, and onRangeChanged lets the subclass react. interpolateText carries an
 * existing Vgs entry from the saved window into the new one.
 */
package app.ui.voltage.range;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.settings.VoltageState;
import app.util.DigitLimit;
import app.util.LogUtils;
import app.util.RangeInputFilter;

import helper.format.FormatUtils;

import java.util.Arrays;

public abstract class VoltageRangeView extends ScrollView {
    public final String className = getClass().getSimpleName();
    /**
     * Only 0 and 1 pick a Vds band in initThreeTerminal; any other value leaves the band as it
     * was.
     */
    public static int mode = 0;
    public static int state;
    /**
     * Starts as a zero-width window, so every bound is 0 until an init call or applyVoltage runs.
     */
    public static VoltageRange range = new VoltageRange(0, 0);
    public static DigitLimit digitLimit = new DigitLimit(-1, 4);
    public static InputFilter[] stepFilters = new InputFilter[]{new RangeInputFilter(0.0f, 3.2f)};
    public static InputFilter[] vgsFilters = new InputFilter[]{new RangeInputFilter(0.0f, 3.2f)};
    public static InputFilter[] vdsFilters = new InputFilter[]{new RangeInputFilter(0.0f, 3.2f)};
    public static int viewId;

    public float getStep() {
        return VoltageState.sendBean.step;
    }

    public float getStart() {
        return VoltageState.sendBean.start;
    }

    public float getStop() {
        return VoltageState.sendBean.stop;
    }

    public float[] getVoltage() {
        return VoltageState.sendBean.voltage;
    }

    public abstract void onRangeChanged();

    public void setViewId(int id) {
        viewId = id;
    }

    public void clearChannels() {
        Arrays.fill(VoltageState.sendBean.vdsCh, false);
        Arrays.fill(VoltageState.sendBean.vbiasCh, false);
        Arrays.fill(VoltageState.sendBean.vgsCh, false);
    }

    public void printConfig() {
        System.out.println("start: " + VoltageState.sendBean.start +"\n"+
                "stop: " + VoltageState.sendBean.stop + "\n" +
                "step: " + VoltageState.sendBean.step + "\n" +
                "vds: " + VoltageState.sendBean.vds + "\n"+
                "vs: " + VoltageState.sendBean.vs + "\n"+
                "vdsCh: "+ Arrays.toString(VoltageState.sendBean.vdsCh)+"\n"+
                "vbiasCh: "+ Arrays.toString(VoltageState.sendBean.vbiasCh)+"\n"+
                "vgsCh: "+ Arrays.toString(VoltageState.sendBean.vgsCh)+"\n"+
                "voltage: "+ Arrays.toString(VoltageState.sendBean.voltage));
    }

    public VoltageRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each construction replaces these eight-element arrays, discarding channel choices and
        // inputs made earlier.
        VoltageState.sendBean.vgsInput = new float[8];
        VoltageState.sendBean.vbiasInput = new float[8];
        VoltageState.sendBean.voltage = new float[8];
        VoltageState.sendBean.vdsCh = new boolean[8];
        VoltageState.sendBean.vbiasCh = new boolean[8];
        VoltageState.sendBean.vgsCh = new boolean[8];
    }

    public void initThreeTerminal() {
        System.out.println(mode);
        // Mode 0 allows Vds from -1.54 to 0.00, mode 1 from 0.00 to 1.66.
        if(mode == 0) {
            range.rangeMin = -1.54f;
            range.rangeMax = 0.00f;
        } else if(mode == 1){
            range.rangeMin = 0.00f;
            range.rangeMax = 1.66f;
        }
        SpannableString hint = FormatUtils.hint(String.format("%s~%s", range.rangeMin, range.rangeMax), 9);
        vdsFilters = new InputFilter[]{new RangeInputFilter(range.rangeMin, range.rangeMax)};
        VoltageState.sendBean.vds_range_hint = hint;
        // Each mode keeps its own last Vds in range, so switching modes brings back the value last
        // applied in that mode.
        if(mode == 0) {
            VoltageState.sendBean.vds = range.vdsMode0;
        } else {
            VoltageState.sendBean.vds = range.vdsMode1;
        }
        applyVoltage(VoltageState.sendBean.vds);
        refreshRangeHints();
        LogUtils.log(className, "threeTerminalVoltageInit");
    }

    public void applyVoltage(float v) {
        if(mode == 0) {
            range.vdsMode0 = v;
        } else {
            range.vdsMode1 = v;
        }
        VoltageState.sendBean.vds = v;
        // The Vgs window always spans 3.20. For v = -1.54, vs = 3.20 and the window is -3.20 to 0;
        // for v = 0, vs = 1.66 and it is -1.66 to 1.54.
        VoltageState.sendBean.vs = 1.66f - v;
        // The old window is saved before the new one is computed so interpolateText can map values
        // out of it.
        range.prevMinVs = range.minVs;
        range.prevMaxVs = range.maxVs;
        range.minVs = 0 - VoltageState.sendBean.vs;
        range.maxVs = 3.20f - VoltageState.sendBean.vs;
    }

    public void initTwoTerminal() {
        range.prevMinVs = range.minVs;
        range.prevMaxVs = range.maxVs;
        range.minVs = -1.66f;
        range.maxVs = 1.54f;
        // These equal the result of applyVoltage(0) but leave vdsMode0 and vdsMode1 untouched.
        VoltageState.sendBean.vds = 0.00f;
        VoltageState.sendBean.vs = 1.66f;
        refreshRangeHints();
        LogUtils.log(className, "twoTerminalVoltageInit");
    }

    public void refreshRangeHints() {
        // A new array is assigned on each call, so anything holding the previous array keeps the
        // old bounds.
        vgsFilters = new InputFilter[]{new RangeInputFilter(range.minVs, range.maxVs)};
        SpannableString vgs_range_hint = FormatUtils.hint(String.format("%s~%s", FormatUtils.format(range.minVs, 2), FormatUtils.format(range.maxVs, 2)), 9);
        SpannableString step_range_hint = FormatUtils.hint(String.format("0~3.2"), 9);
        System.out.println(vgs_range_hint);
        VoltageState.sendBean.vgs_range_hint = vgs_range_hint;
        VoltageState.sendBean.step_range_hint = step_range_hint;
    }

    /**
     * The prev fields hold the Vgs window from before the latest change; rangeMin and rangeMax
     * bound Vds for the current mode.
     */
    public static class VoltageRange {
        public float prevMaxVs;
        public float prevMinVs;
        public float maxVs;
        public float minVs;
        public float rangeMax;
        public float rangeMin;
        public float vdsMode0;
        public float vdsMode1;

        public VoltageRange(float min, float max) {
            this.minVs = min;
            this.maxVs = max;
            this.prevMinVs = min;
            this.prevMaxVs = max;
        }
    }


    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // An empty field or a lone minus sign counts as 0 V, so the user can type a sign
            // before any digits.
            if (TextUtils.isEmpty(editable) || editable.toString().equals("-")) {
                applyVoltage(0.0f);
            } else {
                applyVoltage(Float.parseFloat(editable.toString()));
            }

            // The window is updated first, so the hints and the subclass callback read the new
            // bounds.
            refreshRangeHints();
            onRangeChanged();
        }
    };


    public String interpolateText(String source) {
        if (TextUtils.isEmpty(source) || "-".equals(source)) {
            return "";
        }
        // Values become longs in units of 1e-4, and the long division truncates toward zero.
        long sourceScaledUp = Math.round(Float.parseFloat(source) * 1E4);
        long prevMinVsScaledUp = Math.round(range.prevMinVs * 1E4);
        long prevMaxVsScaledUp = Math.round(range.prevMaxVs * 1E4);
        long minVsScaledUp = Math.round(range.minVs * 1E4);
        // Example: previous window -1.66 to 1.54, new window -3.20 to 0, source "0": -32000 +
        // 16600 * 32000 / 32000 = -15400, returned as "-1.54".
        long maxVsScaledUp = Math.round(range.maxVs * 1E4);
        // Maps the value from the previous range onto the current one, in whole steps of 1e-4
        double scaledUp = minVsScaledUp +
                ((sourceScaledUp - prevMinVsScaledUp) * (maxVsScaledUp - minVsScaledUp) / (prevMaxVsScaledUp - prevMinVsScaledUp));

        // A previous window of zero width, as just after construction, makes the long division
        // throw ArithmeticException.
        return String.valueOf(scaledUp / 1E4);
    }

    /**
     * This is the same empty or lone-minus test that textWatcher and interpolateText use, returned
     * inverted.
     */
    public boolean isValidInput(String source) {
        return !"-".equals(source) && !TextUtils.isEmpty(source);
    }
}
