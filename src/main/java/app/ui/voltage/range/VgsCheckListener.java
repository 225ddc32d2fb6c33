/*
 * Handles clicks on a channel's Vgs checkbox. It takes the channel from the view's tag and updates
 * the box. It then enables that channel's Vgs field and records the state in
 * VoltageState.sendBean.vgsCh.
 */
package app.ui.voltage.range;

import android.view.View;
import android.widget.CheckBox;

import app.settings.VoltageState;

import com.renvonia.current.ui.view.voltagelayout.ThreeMultiView;

public class VgsCheckListener implements View.OnClickListener{
    public final ThreeMultiView view;
    public VgsCheckListener(ThreeMultiView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int tag = (int) v.getTag();
        CheckBox checkBox = (CheckBox) v;
        // The box has already toggled here. Any click except unchecking the current channel resets
        // that channel through ThreeMultiView and inverts the box.
        if (view.channelIndex != tag || checkBox.isChecked()) {
            ThreeMultiView.resetChannel(view, tag);
            checkBox.setChecked(!checkBox.isChecked());   
        }
        view.vgsEditTexts[tag].setEnabled(checkBox.isChecked());
        VoltageState.sendBean.vgsCh[tag] = checkBox.isChecked();
        // Updating channelIndex after the bean write makes the next click's check compare against
        // this channel.
        view.channelIndex = tag;
    }
}
