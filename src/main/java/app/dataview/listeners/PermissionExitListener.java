/*
 * Handles the exit button of the permission dialog: it cancels the activity's permission dialog,
 * then finishes the permission activity so that the screen closes.
 */
package app.dataview.listeners;

import android.content.DialogInterface;

import com.renvonia.current.ui.activity.PermissionActivity;

public class PermissionExitListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;

    public PermissionExitListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.permissionDialog.cancel();
        activity.finish();
    }
}
