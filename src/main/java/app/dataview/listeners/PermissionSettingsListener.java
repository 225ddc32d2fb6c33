/*
 * Handles the settings button of the permission dialog: it cancels the dialog, finishes the
 * permission activity, and then opens the system's app-details settings page for this package.
 */
package app.dataview.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.renvonia.current.ui.activity.PermissionActivity;

public class PermissionSettingsListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;

    public PermissionSettingsListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.permissionDialog.cancel();
        activity.finish();
        // The "package:" URI tells ACTION_APPLICATION_DETAILS_SETTINGS which app's details page to
        // show.
        Uri packageUri = Uri.parse(String.format("package:%s", activity.getPackageName()));
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        activity.startActivity(intent);
    }
}
