/*
 * Inflates the three-terminal single-channel form, with an I-T group (Vds, Vgs) and an I-V group
 * (Vds, start, end, step), and applyInput turns the visible group's text into
 * VoltageState.sendBean values. The source is written to slot 1 and the gate to slot 2 of
 * sendBean.voltage, each with its channel flag. onRangeChanged and setMode keep hints, filters and
 * visibility in step with the current range and the shared static mode.
 */
package com.renvonia.current.ui.view.voltagelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

import app.settings.VoltageState;
import app.ui.voltage.range.VoltageRangeView;

import com.renvonia.current.release.R;

import java.util.Arrays;

public class ThreeSingleView extends VoltageRangeView {
    public EditText itVdsEdit, itVgsEdit, ivVdsEdit, ivStartEdit, ivEndEdit, ivStepEdit;
    public TableLayout itLayout;
    public LinearLayout ivLayout;

    public View rootView;

    public ThreeSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = ScrollView.inflate(context, R.layout.inc_voltage_three_single, this);
        itLayout = rootView.findViewById(R.id.vtc_it_layout);
        ivLayout = rootView.findViewById(R.id.vtc_iv_layout);
        itVdsEdit = rootView.findViewById(R.id.vtc_it_vds);
        itVgsEdit = rootView.findViewById(R.id.vtc_it_vgs);
        ivVdsEdit = rootView.findViewById(R.id.vtc_iv_vds);
        ivStartEdit = rootView.findViewById(R.id.vtc_iv_start);
        ivEndEdit = rootView.findViewById(R.id.vtc_iv_end);
        ivStepEdit = rootView.findViewById(R.id.vtc_iv_step);

        itVdsEdit.addTextChangedListener(VoltageRangeView.digitLimit);
        itVgsEdit.addTextChangedListener(VoltageRangeView.digitLimit);
        ivVdsEdit.addTextChangedListener(VoltageRangeView.digitLimit);
        ivStartEdit.addTextChangedListener(VoltageRangeView.digitLimit);
        ivEndEdit.addTextChangedListener(VoltageRangeView.digitLimit);
        ivStepEdit.addTextChangedListener(VoltageRangeView.digitLimit);

        itVdsEdit.addTextChangedListener(textWatcher);
        ivVdsEdit.addTextChangedListener(textWatcher);
        ivStepEdit.setFilters(VoltageRangeView.stepFilters);
    }

    /**
     * Does nothing unless viewId is 2. Every voltage slot is filled with 1.66f before
     * clearChannels and the writes below. In mode 0 the gate gets the Vgs text plus sendBean.vs:
     * "0.5" with vs 1.0 gives 1.5 in slot 2, while vgsInput[2] keeps the raw 0.5, or 0 when the
     * text is not valid. Otherwise start, stop and step are parsed only when isValidInput accepts
     * them and fall back to 404.0f.
     */
    public void applyInput(){
        if(viewId != 2) {
            return ;
        }

        Arrays.fill(VoltageState.sendBean.voltage, 1.66f);
        clearChannels();
        if (VoltageRangeView.mode == 0) {
            String vds = itVdsEdit.getText().toString();
            String vgs = itVgsEdit.getText().toString();

            // An invalid Vgs leaves the gate at 1.66f, the same value the fill wrote, yet setGate
            // still flags the gate channel.
            float vg = isValidInput(vgs) ? Float.parseFloat(vgs) + VoltageState.sendBean.vs : 1.66f;
            setSource(VoltageState.sendBean.vs);
            setGate(vg);
            VoltageState.sendBean.vgsInput[2] = isValidInput(vgs) ? Float.parseFloat(vgs) : 0;
        } else {
            String vStart = ivStartEdit.getText().toString();
            String vStop = ivEndEdit.getText().toString();
            String vStep = ivStepEdit.getText().toString();

            setSource(VoltageState.sendBean.vs);
            VoltageState.sendBean.vgsCh[2] = true;

            VoltageState.sendBean.start = isValidInput(vStart) ? Float.parseFloat(vStart): 404.0f;
            VoltageState.sendBean.stop  = isValidInput(vStop)  ? Float.parseFloat(vStop) : 404.0f;
            VoltageState.sendBean.step  = isValidInput(vStep)  ? Float.parseFloat(vStep) : 404.0f;
        }
        printConfig();
    }

    /**
     * Flags channel 2 for the gate and stores its absolute voltage; the caller has already added
     * the source offset.
     */
    private void setGate(float vg) {
        VoltageState.sendBean.vgsCh[2] = true;
        VoltageState.sendBean.voltage[2] = vg;
    }

    private void setSource(float vs) {
        VoltageState.sendBean.vdsCh[1] = true;
        VoltageState.sendBean.voltage[1] = vs;
    }

    /**
     * Vds fields take vdsFilters, and the Vgs, start and end fields take vgsFilters; step keeps
     * the stepFilters set in the constructor. Only the start and end text is reformatted through
     * interpolateText.
     */
    @Override
    public void onRangeChanged() {
        itVdsEdit.setHint(VoltageState.sendBean.vds_range_hint);
        ivVdsEdit.setHint(VoltageState.sendBean.vds_range_hint);
        itVgsEdit.setHint(VoltageState.sendBean.vgs_range_hint);
        ivStartEdit.setHint(VoltageState.sendBean.vgs_range_hint);
        ivEndEdit.setHint(VoltageState.sendBean.vgs_range_hint);
        ivStepEdit.setHint(VoltageState.sendBean.step_range_hint);

        itVdsEdit.setFilters(VoltageRangeView.vdsFilters);
        ivVdsEdit.setFilters(VoltageRangeView.vdsFilters);
        itVgsEdit.setFilters(VoltageRangeView.vgsFilters);

        ivStartEdit.setFilters(VoltageRangeView.vgsFilters);
        ivEndEdit.setFilters(VoltageRangeView.vgsFilters);

        ivStartEdit.setText(interpolateText(ivStartEdit.getText().toString()));
        ivEndEdit.setText(interpolateText(ivEndEdit.getText().toString()));
    }

    /**
     * Hides both groups, then shows I-T for mode 0 or I-V for any other value. initThreeTerminal
     * runs before onRangeChanged so the refreshed hints and filters match the range it leaves in
     * sendBean.
     */
    public void setMode(int mode) {
        VoltageRangeView.mode = mode;
        itLayout.setVisibility(View.GONE);
        ivLayout.setVisibility(View.GONE);
        if (VoltageRangeView.mode == 0) {
            itLayout.setVisibility(View.VISIBLE);
        } else {
            ivLayout.setVisibility(View.VISIBLE);
        }

        initThreeTerminal();
        onRangeChanged();
    }
}
