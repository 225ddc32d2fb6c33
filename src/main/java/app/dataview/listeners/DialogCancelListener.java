/*
 * Dismisses the alert dialog it was built with when the view it is attached to is clicked, for use
 * as a cancel button.
 */
package app.dataview.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.renvonia.current.ui.activity.DataViewActivity;

public class DialogCancelListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogCancelListener(DataViewActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
