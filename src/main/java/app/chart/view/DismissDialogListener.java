/*
 * Closes the controller's dialog if one exists and is showing; with a null or hidden dialog the
 * click does nothing.
 */
package app.chart.view;

import android.view.View;

public class DismissDialogListener implements View.OnClickListener {
    public final MeasureController owner;
    
    public DismissDialogListener(MeasureController owner) { this.owner = owner; }
    public void onClick(View v) {
        if (this.owner.dialog == null) return;
        if (this.owner.dialog.isShowing()) this.owner.dialog.dismiss();
    }
}
