/*
 * Inflates the two-terminal multi-channel form, which holds eight I-T value fields in a flow
 * layout and eight I-V check boxes with a shared start, end and step group. The constructor only
 * binds views and adds digitLimit to the text fields; no listeners are attached to the check boxes
 * here. onRangeChanged applies the Vgs hint and filters from the current range and reformats the
 * fields. setMode picks the visible group, updates the static mode and calls initTwoTerminal
 * before onRangeChanged.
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
import app.ui.voltage.range.VoltageRangeView;

import com.renvonia.current.release.R;
import com.renvonia.current.ui.view.FlowLayoutView;

public class TwoMultiView extends VoltageRangeView {

    public EditText ivStartEdit, ivEndEdit, ivStepEdit;
    public FlowLayoutView itLayout;
    public LinearLayout ivLayout;
    public CheckBox[] ivCheckBoxes;
    public EditText[] itEditTexts;

    public View rootView;

    public TwoMultiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = ScrollView.inflate(context, R.layout.inc_voltage_two_multi, this);
        // Both arrays have eight slots matching the _1 to _8 ids, and the loops below assume that
        // size.
        ivCheckBoxes = new CheckBox[8];
        itEditTexts = new EditText[8];

        itLayout = rootView.findViewById(R.id.vtb_it_layout);

        ivLayout = rootView.findViewById(R.id.vtb_iv_layout);
        ivCheckBoxes[0] = rootView.findViewById(R.id.vtb_iv_cb_1);
        ivCheckBoxes[1] = rootView.findViewById(R.id.vtb_iv_cb_2);
        ivCheckBoxes[2] = rootView.findViewById(R.id.vtb_iv_cb_3);
        ivCheckBoxes[3] = rootView.findViewById(R.id.vtb_iv_cb_4);
        ivCheckBoxes[4] = rootView.findViewById(R.id.vtb_iv_cb_5);
        ivCheckBoxes[5] = rootView.findViewById(R.id.vtb_iv_cb_6);
        ivCheckBoxes[6] = rootView.findViewById(R.id.vtb_iv_cb_7);
        ivCheckBoxes[7] = rootView.findViewById(R.id.vtb_iv_cb_8);
        itEditTexts[0] = rootView.findViewById(R.id.vtb_it_v_1);
        itEditTexts[1] = rootView.findViewById(R.id.vtb_it_v_2);
        itEditTexts[2] = rootView.findViewById(R.id.vtb_it_v_3);
        itEditTexts[3] = rootView.findViewById(R.id.vtb_it_v_4);
        itEditTexts[4] = rootView.findViewById(R.id.vtb_it_v_5);
        itEditTexts[5] = rootView.findViewById(R.id.vtb_it_v_6);
        itEditTexts[6] = rootView.findViewById(R.id.vtb_it_v_7);
        itEditTexts[7] = rootView.findViewById(R.id.vtb_it_v_8);

        ivStartEdit = rootView.findViewById(R.id.vtb_iv_start);
        ivEndEdit = rootView.findViewById(R.id.vtb_iv_end);
        ivStepEdit = rootView.findViewById(R.id.vtb_iv_step);

        ivStartEdit.addTextChangedListener(VoltageRangeView.digitLimit);
        ivEndEdit.addTextChangedListener(VoltageRangeView.digitLimit);
        ivStepEdit.addTextChangedListener(VoltageRangeView.digitLimit);

        for (int i = 0; i < 8; i++) {
            itEditTexts[i].addTextChangedListener(VoltageRangeView.digitLimit);
        }
    }

    /**
     * Every I-T field gets the Vgs hint and vgsFilters, replacing earlier filters, and its text is
     * run through interpolateText and set again, which fires its watchers. The I-V start and end
     * fields get the same treatment, while step only receives the step hint.
     */
    @Override
    public void onRangeChanged() {
        for (int i =0; i < 8; i++) {
            itEditTexts[i].setHint(VoltageState.sendBean.vgs_range_hint);
            itEditTexts[i].setFilters(VoltageRangeView.vgsFilters);
            itEditTexts[i].setText(interpolateText(itEditTexts[i].getText().toString()));

        }

        ivStartEdit.setHint(VoltageState.sendBean.vgs_range_hint);
        ivEndEdit.setHint(VoltageState.sendBean.vgs_range_hint);
        ivStepEdit.setHint(VoltageState.sendBean.step_range_hint);

        ivStartEdit.setFilters(VoltageRangeView.vgsFilters);
        ivEndEdit.setFilters(VoltageRangeView.vgsFilters);

        ivStartEdit.setText(interpolateText(ivStartEdit.getText().toString()));
        ivEndEdit.setText(interpolateText(ivEndEdit.getText().toString()));
    }

    /**
     * Hiding both groups first leaves exactly one visible: I-T for mode 0, I-V for any other
     * value. The mode field is static, so the change is seen by every voltage view.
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
