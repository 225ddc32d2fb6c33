/*
 * Handles clicks on a channel's Vbias checkbox. It reads the channel index from the view's tag and
 * updates the box. It then enables that channel's Vbias field and stores the box state in
 * VoltageState.sendBean.vbiasCh.
 */
package app.ui.voltage.range;

import android.view.View;
import android.widget.CheckBox;

import app.settings.VoltageState;

import com.renvonia.current.ui.view.voltagelayout.ThreeMultiView;

public class VbiasCheckListener implements View.OnClickListener{
    public final ThreeMultiView view;

    public VbiasCheckListener(ThreeMultiView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a non-null Integer that is a valid index into the channel arrays, which
        // VoltageRangeView allocates with eight elements.
        int tag = (int) v.getTag();
        CheckBox checkBox = (CheckBox) v;
        // A CheckBox toggles before onClick runs. Unless this is the current channel and it was
        // just unchecked, the channel is reset through ThreeMultiView and the box is inverted.
        if (view.channelIndex != tag || checkBox.isChecked()) {
            ThreeMultiView.resetChannel(view, tag);
            checkBox.setChecked(!checkBox.isChecked());
        }
        view.vbiasEditTexts[tag].setEnabled(checkBox.isChecked());
        VoltageState.sendBean.vbiasCh[tag] = checkBox.isChecked();
        view.channelIndex = tag;
    }
}
