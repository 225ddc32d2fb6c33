/*
 * Gate screen started for result by MainActivity. It finishes at once with RESULT_OK when every
 * listed permission is already granted; otherwise it requests them. After the system's reply it
 * checks them all again. It then either returns RESULT_OK or shows a non-cancelable dialog, whose
 * buttons hand off to the settings and exit listeners. The static hasPermissions lets a caller
 * skip this screen entirely.
 */
package com.renvonia.current.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.dataview.listeners.PermissionExitListener;
import app.dataview.listeners.PermissionSettingsListener;

import com.renvonia.current.release.R;

/**
 * Asks for the runtime permissions the app needs and finishes with RESULT_OK once all are
 * granted; a refusal brings up permissionDialog (open the app's settings, or leave).
 */
public class PermissionActivity extends AppCompatActivity {
    /**
     * Treated as one set: a single missing entry makes hasPermissions false, and then the whole
     * array is requested again.
     */
    public static final String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public AlertDialog permissionDialog;

    public static boolean hasPermissions(Context context) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasPermissions(this)) {
            setResult(RESULT_OK);
            finish();
        } else {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, names, grantResults);
        // The result arrays are not read; rechecking all permissions covers partial answers, e.g.
        // location granted but storage refused still leads to the dialog.
        if (hasPermissions(this)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        permissionDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_message)
                .setCancelable(false)
                .setPositiveButton(R.string.permission_settings, new PermissionSettingsListener(this))
                .setNegativeButton(R.string.permission_exit, new PermissionExitListener(this))
                .show();
    }
}
