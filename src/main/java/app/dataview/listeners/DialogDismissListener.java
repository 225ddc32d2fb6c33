/*
 * Turns the activity chart's marker back on through setChartMarker(true) whenever the dialog this
 * listener is registered on is dismissed.
 */
package app.dataview.listeners;

import android.content.DialogInterface;

import com.renvonia.current.ui.activity.DataViewActivity;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final DataViewActivity activity;

    public DialogDismissListener(DataViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.chart.setChartMarker(true);
    }
}
