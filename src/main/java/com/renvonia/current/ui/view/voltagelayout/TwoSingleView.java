/*
 * Inflates the two-terminal single-channel form, where radio buttons pick output 1 or output 2 in
 * both the I-T and I-V groups, and applyInput writes the chosen output into VoltageState.sendBean.
 * Output 1 maps to slot 2 and output 2 to slot 1 of the voltage and vgsCh arrays. onRangeChanged
 * refreshes hints, filters and text from the current range. setMode toggles the groups, updates
 * the static mode and calls initTwoTerminal then onRangeChanged.
 */
package com.renvonia.current.ui.view.voltagelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.settings.VoltageState;
import app.ui.voltage.range.VoltageRangeView;

import com.renvonia.current.release.R;

import java.util.Arrays;

public class TwoSingleView extends VoltageRangeView {
    public EditText itVout1Edit, itVout2Edit, ivStartEdit, ivEndEdit, ivStepEdit;
    public RadioGroup itLayout;
    public RadioButton itVout1Radio, itVout2Radio, ivVout1Radio, ivVout2Radio;
    public RelativeLayout ivLayout;

    public View rootView;

    public TwoSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = ScrollView.inflate(context, R.layout.inc_voltage_two_single, this);
        itLayout = rootView.findViewById(R.id.vta_it_layout);
        ivLayout = rootView.findViewById(R.id.vta_iv_layout);
        itVout1Radio = rootView.findViewById(R.id.vta_it_vout1_btn);
        itVout2Radio = rootView.findViewById(R.id.vta_it_vout2_btn);
        ivVout1Radio = rootView.findViewById(R.id.vta_iv_vout1_btn);
        ivVout2Radio = rootView.findViewById(R.id.vta_iv_vout2_btn);
        itVout1Edit = rootView.findViewById(R.id.vta_it_vout1_edit);
        itVout2Edit = rootView.findViewById(R.id.vta_it_vout2_edit);
        ivStartEdit = rootView.findViewById(R.id.vta_iv_start);
        ivEndEdit = rootView.findViewById(R.id.vta_iv_end);
        ivStepEdit = rootView.findViewById(R.id.vta_iv_step);

        itVout1Edit.addTextChangedListener(VoltageRangeView.digitLimit);
        itVout2Edit.addTextChangedListener(VoltageRangeView.digitLimit);
        ivStartEdit.addTextChangedListener(VoltageRangeView.digitLimit);
        ivEndEdit.addTextChangedListener(VoltageRangeView.digitLimit);
        ivStepEdit.addTextChangedListener(VoltageRangeView.digitLimit);

        ivStepEdit.setFilters(VoltageRangeView.stepFilters);
    }

    /**
     * Runs only when viewId is 0. All voltage slots are filled with 1.66f and clearChannels is
     * called before anything else is written. In mode 0 both targets are computed as typed value
     * plus sendBean.vs, so "0.3" with vs 1.0 gives 1.3. Only the checked radio's voltage and raw
     * input are stored, and if neither radio is checked nothing further is written. In I-V mode
     * the checked radio flags its slot, and start, stop and step fall back to 404.0f when
     * isValidInput rejects them.
     */
    public void applyInput(){
        if(viewId != 0) {
            return ;
        }

        Arrays.fill(VoltageState.sendBean.voltage, 1.66f);
        clearChannels();
        if (VoltageRangeView.mode == 0) {
            String vout1 = itVout1Edit.getText().toString();
            String vout2 = itVout2Edit.getText().toString();

            float vg1 = isValidInput(vout1) ? Float.parseFloat(vout1) + VoltageState.sendBean.vs : 1.66f;
            float vg2 = isValidInput(vout2) ? Float.parseFloat(vout2) + VoltageState.sendBean.vs : 1.66f;
            if(itVout1Radio.isChecked()) {
                VoltageState.sendBean.vout1Input = isValidInput(vout1) ? Float.parseFloat(vout1) : 0;
                setVout1(vg1);
            } else if(itVout2Radio.isChecked()) {
                VoltageState.sendBean.vout2Input = isValidInput(vout2) ? Float.parseFloat(vout2) : 0;
                setVout2(vg2);
            }
        } else {
            if(ivVout1Radio.isChecked()) {
                // I-V mode uses the same mapping as setVout1 and setVout2, with output 1 in slot 2
                // and output 2 in slot 1, but it writes no voltage.
                VoltageState.sendBean.vgsCh[2] = true;
            } else if(ivVout2Radio.isChecked()) {
                VoltageState.sendBean.vgsCh[1] = true;
            }
            String vStart = ivStartEdit.getText().toString();
            String vStop = ivEndEdit.getText().toString();
            String vStep = ivStepEdit.getText().toString();

            VoltageState.sendBean.start = isValidInput(vStart) ? Float.parseFloat(vStart): 404.0f;
            VoltageState.sendBean.stop  = isValidInput(vStop)  ? Float.parseFloat(vStop)  : 404.0f;
            VoltageState.sendBean.step  = isValidInput(vStep)  ? Float.parseFloat(vStep)  : 404.0f;
        }
        printConfig();
    }

    /**
     * Flags slot 2 and stores the offset-adjusted voltage for output 1; setVout2 does the same for
     * slot 1.
     */
    private void setVout1(float vg) {
        VoltageState.sendBean.vgsCh[2] = true;
        VoltageState.sendBean.voltage[2] = vg;
    }
    private void setVout2(float vg) {
        VoltageState.sendBean.vgsCh[1] = true;
        VoltageState.sendBean.voltage[1] = vg;
    }
    /**
     * Reads back slot 2, the slot setVout1 writes; getVout2 reads slot 1.
     */
    private float getVout1() {
        return VoltageState.sendBean.voltage[2];
    }
    private float getVout2() {
        return VoltageState.sendBean.voltage[1];
    }

    /**
     * The two I-T fields, start and end all take the Vgs hint and vgsFilters and are reformatted
     * through interpolateText. Step only gets its hint and keeps the stepFilters from the
     * constructor.
     */
    @Override
    public void onRangeChanged() {
        itVout1Edit.setHint(VoltageState.sendBean.vgs_range_hint);
        itVout2Edit.setHint(VoltageState.sendBean.vgs_range_hint);
        ivStartEdit.setHint(VoltageState.sendBean.vgs_range_hint);
        ivEndEdit.setHint(VoltageState.sendBean.vgs_range_hint);
        ivStepEdit.setHint(VoltageState.sendBean.step_range_hint);

        itVout1Edit.setFilters(VoltageRangeView.vgsFilters);
        itVout2Edit.setFilters(VoltageRangeView.vgsFilters);
        ivStartEdit.setFilters(VoltageRangeView.vgsFilters);
        ivEndEdit.setFilters(VoltageRangeView.vgsFilters);

        itVout1Edit.setText(interpolateText(itVout1Edit.getText().toString()));
        itVout2Edit.setText(interpolateText(itVout2Edit.getText().toString()));
        ivStartEdit.setText(interpolateText(ivStartEdit.getText().toString()));
        ivEndEdit.setText(interpolateText(ivEndEdit.getText().toString()));
    }

    /**
     * Exactly one group ends up visible, I-T for mode 0 and I-V otherwise. onRangeChanged runs
     * after initTwoTerminal so the fields reflect the range it leaves in sendBean.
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

        initTwoTerminal();
        onRangeChanged();
    }
}
