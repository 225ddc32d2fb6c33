/*
 * Closes the delete confirmation without deleting anything, so the files and the selection stay as
 * they were.
 */
package app.chart.view;

import android.app.AlertDialog;
import android.view.View;

// No button: dismiss
public class DialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;
    
    public DialogDismissListener(ShareDialog owner, AlertDialog dialog) { this.dialog = dialog; }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
