package app.chart.view;

import android.view.View;
import android.widget.CheckBox;

/**
 * Click handler for the mode checkbox; every change goes through the owning controller, which also
 * decides whether the click is ignored.
 */
public class ModeCheckListener implements View.OnClickListener {
    public final MeasureController owner;
    
    public ModeCheckListener(MeasureController owner) { this.owner = owner; }
    public void onClick(View v) {
        final CheckBox modeCheckBox = (CheckBox) v;
        if (MeasureController.shouldIgnore(this.owner, modeCheckBox)) return;
        boolean wasModeActive = this.owner.modeActive;
        // Single-channel mode is always switched on here, and all channels are cleared only when the
        // mode was already active before this click.
        MeasureController.setSingleChannelMode(this.owner, true);
        if (wasModeActive) MeasureController.setAllChannels(this.owner, false);
        this.owner.updateState();
    }
}
