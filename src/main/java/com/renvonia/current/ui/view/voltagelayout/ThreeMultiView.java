/*
 * Inflates the three-terminal multi-channel voltage form into this view and binds eight channels.
 * Each channel has a Vds check box, a Vbias check box with a value field, and a Vgs check box with
 * a value field; a Vds field and an I-V start, end and step group sit beside them. Every check box
 * is tagged with its channel index and gets its own listener, and resetChannel clears one channel
 * both on screen and in VoltageState.sendBean. setMode switches between the I-T and I-V groups,
 * writes the mode shared by all VoltageRangeView subclasses, then calls initThreeTerminal and
 * onRangeChanged, which reapplies hints, filters and reformatted text from sendBean.
 */
package com.renvonia.current.ui.view.voltagelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.settings.VoltageState;
import app.ui.voltage.range.VbiasCheckListener;
import app.ui.voltage.range.VdsCheckListener;
import app.ui.voltage.range.VgsCheckListener;
import app.ui.voltage.range.VoltageRangeView;

import com.renvonia.current.release.R;

public class ThreeMultiView extends VoltageRangeView {

    public int channelIndex = -1;
    public EditText ivStartEdit, ivEndEdit, ivStepEdit;
    public EditText vdsEdit;
    public LinearLayout itLayout, ivLayout;
    public CheckBox[] vdsCheckBoxes, vbiasCheckBoxes, vgsCheckBoxes;
    public EditText[] vbiasEditTexts, vgsEditTexts;

    public View rootView;

    public ThreeMultiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views to this view, so rootView is
        // this view and the findViewById calls below search the inflated children.
        rootView = ScrollView.inflate(context, R.layout.inc_voltage_three_multi, this);
        // All five arrays hold eight slots, index 0 to 7, matching the _1 to _8 ids; the loop
        // below and resetChannel rely on that size.
        vdsCheckBoxes = new CheckBox[8];
        vbiasCheckBoxes = new CheckBox[8];
        vgsCheckBoxes = new CheckBox[8];

        vbiasEditTexts = new EditText[8];
        vgsEditTexts = new EditText[8];

        itLayout = rootView.findViewById(R.id.vtd_it_layout);
        ivLayout = rootView.findViewById(R.id.vtd_iv_layout);

        vdsCheckBoxes[0] = rootView.findViewById(R.id.vtd_vds_cb_1);
        vdsCheckBoxes[1] = rootView.findViewById(R.id.vtd_vds_cb_2);
        vdsCheckBoxes[2] = rootView.findViewById(R.id.vtd_vds_cb_3);
        vdsCheckBoxes[3] = rootView.findViewById(R.id.vtd_vds_cb_4);
        vdsCheckBoxes[4] = rootView.findViewById(R.id.vtd_vds_cb_5);
        vdsCheckBoxes[5] = rootView.findViewById(R.id.vtd_vds_cb_6);
        vdsCheckBoxes[6] = rootView.findViewById(R.id.vtd_vds_cb_7);
        vdsCheckBoxes[7] = rootView.findViewById(R.id.vtd_vds_cb_8);

        vbiasCheckBoxes[0] = rootView.findViewById(R.id.vtd_vbias_cb_1);
        vbiasCheckBoxes[1] = rootView.findViewById(R.id.vtd_vbias_cb_2);
        vbiasCheckBoxes[2] = rootView.findViewById(R.id.vtd_vbias_cb_3);
        vbiasCheckBoxes[3] = rootView.findViewById(R.id.vtd_vbias_cb_4);
        vbiasCheckBoxes[4] = rootView.findViewById(R.id.vtd_vbias_cb_5);
        vbiasCheckBoxes[5] = rootView.findViewById(R.id.vtd_vbias_cb_6);
        vbiasCheckBoxes[6] = rootView.findViewById(R.id.vtd_vbias_cb_7);
        vbiasCheckBoxes[7] = rootView.findViewById(R.id.vtd_vbias_cb_8);

        vgsCheckBoxes[0] = rootView.findViewById(R.id.vtd_vgs_cb_1);
        vgsCheckBoxes[1] = rootView.findViewById(R.id.vtd_vgs_cb_2);
        vgsCheckBoxes[2] = rootView.findViewById(R.id.vtd_vgs_cb_3);
        vgsCheckBoxes[3] = rootView.findViewById(R.id.vtd_vgs_cb_4);
        vgsCheckBoxes[4] = rootView.findViewById(R.id.vtd_vgs_cb_5);
        vgsCheckBoxes[5] = rootView.findViewById(R.id.vtd_vgs_cb_6);
        vgsCheckBoxes[6] = rootView.findViewById(R.id.vtd_vgs_cb_7);
        vgsCheckBoxes[7] = rootView.findViewById(R.id.vtd_vgs_cb_8);

        vbiasEditTexts[0] = rootView.findViewById(R.id.vtd_vbias_v_1);
        vbiasEditTexts[1] = rootView.findViewById(R.id.vtd_vbias_v_2);
        vbiasEditTexts[2] = rootView.findViewById(R.id.vtd_vbias_v_3);
        vbiasEditTexts[3] = rootView.findViewById(R.id.vtd_vbias_v_4);
        vbiasEditTexts[4] = rootView.findViewById(R.id.vtd_vbias_v_5);
        vbiasEditTexts[5] = rootView.findViewById(R.id.vtd_vbias_v_6);
        vbiasEditTexts[6] = rootView.findViewById(R.id.vtd_vbias_v_7);
        vbiasEditTexts[7] = rootView.findViewById(R.id.vtd_vbias_v_8);

        vgsEditTexts[0] = rootView.findViewById(R.id.vtd_vgs_v_1);
        vgsEditTexts[1] = rootView.findViewById(R.id.vtd_vgs_v_2);
        vgsEditTexts[2] = rootView.findViewById(R.id.vtd_vgs_v_3);
        vgsEditTexts[3] = rootView.findViewById(R.id.vtd_vgs_v_4);
        vgsEditTexts[4] = rootView.findViewById(R.id.vtd_vgs_v_5);
        vgsEditTexts[5] = rootView.findViewById(R.id.vtd_vgs_v_6);
        vgsEditTexts[6] = rootView.findViewById(R.id.vtd_vgs_v_7);
        vgsEditTexts[7] = rootView.findViewById(R.id.vtd_vgs_v_8);

        vdsEdit = rootView.findViewById(R.id.vtd_vds);
        ivStartEdit = rootView.findViewById(R.id.vtd_iv_start);
        ivEndEdit = rootView.findViewById(R.id.vtd_iv_end);
        ivStepEdit = rootView.findViewById(R.id.vtd_iv_step);

        // digitLimit is one shared watcher instance added to many fields; on vdsEdit it is
        // registered before textWatcher, and watchers run in the order they were added.
        vdsEdit.addTextChangedListener(VoltageRangeView.digitLimit);
        ivStartEdit.addTextChangedListener(VoltageRangeView.digitLimit);
        ivEndEdit.addTextChangedListener(VoltageRangeView.digitLimit);
        ivStepEdit.addTextChangedListener(VoltageRangeView.digitLimit);

        vdsEdit.addTextChangedListener(textWatcher);
        // The step field keeps stepFilters for the life of the view; onRangeChanged only changes
        // its hint.
        ivStepEdit.setFilters(VoltageRangeView.stepFilters);

        for (int i = 0; i < 8; i++) {
            // The tag carries the channel index 0 to 7 on the box itself, next to a listener
            // instance created for that box.
            vdsCheckBoxes[i].setTag(i);
            vdsCheckBoxes[i].setOnClickListener(new VdsCheckListener(this));
            vbiasCheckBoxes[i].setTag(i);
            vbiasCheckBoxes[i].setOnClickListener(new VbiasCheckListener(this));
            vgsCheckBoxes[i].setTag(i);
            vgsCheckBoxes[i].setOnClickListener(new VgsCheckListener(this));

            vbiasEditTexts[i].addTextChangedListener(VoltageRangeView.digitLimit);
            vgsEditTexts[i].addTextChangedListener(VoltageRangeView.digitLimit);
        }
    }

    /**
     * Unchecks channel i's three boxes, disables its Vbias and Vgs value fields and clears its
     * three flags in sendBean; i must be 0 to 7 or the array access throws. setChecked does not
     * fire the click listeners, so the sendBean flags are cleared here directly rather than
     * through them.
     */
    public static void resetChannel(ThreeMultiView v, int i) {
        v.vdsCheckBoxes[i].setChecked(false);
        v.vbiasCheckBoxes[i].setChecked(false);
        v.vgsCheckBoxes[i].setChecked(false);
        v.vbiasEditTexts[i].setEnabled(false);
        v.vgsEditTexts[i].setEnabled(false);

        VoltageState.sendBean.vdsCh[i] = false;
        VoltageState.sendBean.vbiasCh[i] = false;
        VoltageState.sendBean.vgsCh[i] = false;
    }

    /**
     * Re-reads the range hints from sendBean and installs the current Vds or Vgs filter arrays,
     * replacing any filters set before. The start, end and per-channel value texts are passed
     * through interpolateText and set again, which re-runs their text watchers; the Vds text is
     * left as typed.
     */
    @Override
    public void onRangeChanged() {
        vdsEdit.setHint(VoltageState.sendBean.vds_range_hint);
        ivStartEdit.setHint(VoltageState.sendBean.vgs_range_hint);
        ivEndEdit.setHint(VoltageState.sendBean.vgs_range_hint);
        ivStepEdit.setHint(VoltageState.sendBean.step_range_hint);

        vdsEdit.setFilters(VoltageRangeView.vdsFilters);
        ivStartEdit.setFilters(VoltageRangeView.vgsFilters);
        ivEndEdit.setFilters(VoltageRangeView.vgsFilters);

        ivStartEdit.setText(interpolateText(ivStartEdit.getText().toString()));
        ivEndEdit.setText(interpolateText(ivEndEdit.getText().toString()));

        for (int i = 0; i < 8; i++) {
            vbiasEditTexts[i].setHint(VoltageState.sendBean.vgs_range_hint);
            vgsEditTexts[i].setHint(VoltageState.sendBean.vgs_range_hint);

            vbiasEditTexts[i].setFilters(VoltageRangeView.vgsFilters);
            vgsEditTexts[i].setFilters(VoltageRangeView.vgsFilters);

            vbiasEditTexts[i].setText(interpolateText(vbiasEditTexts[i].getText().toString()));
            vgsEditTexts[i].setText(interpolateText(vgsEditTexts[i].getText().toString()));
        }
    }

    /**
     * Mode 0 shows only the I-T group and any other value shows only the I-V group; both are
     * hidden first so exactly one is visible. Because mode is static on VoltageRangeView, this
     * also changes the mode seen by every other voltage view. onRangeChanged runs last so hints,
     * filters and text reflect the sendBean state left by initThreeTerminal.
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
