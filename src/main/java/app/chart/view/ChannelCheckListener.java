/*
 * Handles a click on one channel checkbox: unless the controller says to ignore it, it leaves
 * single-channel mode, keeps the controller's checked count in step with the box, syncs the "all"
 * box, then refreshes state and reports the channel.
 */
package app.chart.view;

import android.view.View;
import android.widget.CheckBox;

public class ChannelCheckListener implements View.OnClickListener {
    public final MeasureController owner;
    
    public ChannelCheckListener(MeasureController owner) { this.owner = owner; }
    public void onClick(View v) {
        final CheckBox checkBox = (CheckBox) v;
        if (MeasureController.shouldIgnore(this.owner, checkBox)) return;
        // Picking a channel by hand leaves single-channel mode.
        if (this.owner.modeCheckBox.isChecked()) MeasureController.setSingleChannelMode(this.owner, false);
        if (checkBox.isChecked()) this.owner.checkedCount++;
        else this.owner.checkedCount--;
        // The "all" box is ticked only when the count reaches channelTotal; with 8 channels,
        // ticking the eighth ticks it, and unticking any one clears it.
        if (this.owner.checkedCount == this.owner.channelTotal) {
            this.owner.allCheckBox.setChecked(true);
        } else {
            this.owner.allCheckBox.setChecked(false);
        }
        this.owner.updateState();
        this.owner.onChannelChanged(checkBox, (Integer) checkBox.getTag());
    }
}
