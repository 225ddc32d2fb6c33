/*
 * Starts the app. It stores a new DisplayInfo in the shared AppData, then connects at once or
 * first runs PermissionActivity, connecting only when that returns RESULT_OK. connect installs
 * connectionCallback in AppUtils and keeps a ConnectionHelper in AppData; its events come back
 * here on the UI thread. A connect schedules openDataView after SN_WAIT_MILLIS. A serial-number
 * request shows a dialog whose dismissal also calls openDataView. The guards in openDataView let
 * the measurement screen start only once.
 */
package com.renvonia.current.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.chart.view.InputSnDialog;
import app.common.AppUtils;
import app.current.core.callback.ScanCallback;
import app.dataview.listeners.SnSelectListener;
import app.settings.DisplayInfo;

import com.renvonia.current.AppData;
import com.renvonia.current.release.R;

import modules.device.common.helper.ConnectionHelper;

/**
 * The app's start: reads the screen size, has the permissions granted, connects the meter, asks
 * for its serial number when the meter requests one, then opens the measurement screen.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code for the PermissionActivity round trip; it differs from
     * ConnectionHelper.REQUEST_ENABLE (72), so onActivityResult can tell the two results apart.
     */
    public static final int REQUEST_PERMISSIONS = 71;
    // How long a connected meter has to ask for a serial number before the measurement screen opens.
    public static final long SN_WAIT_MILLIS = 1000;

    public Context context;
    /**
     * Null until a number has been entered; once set, further requests skip the dialog and
     * openDataView writes it into the settings.
     */
    public String serialNumber;
    public InputSnDialog dialog;
    public AppData appData;
    public TextView statusText;
    /**
     * Latch that stops the delayed post and the dialog's dismiss listener from both starting
     * DataViewActivity.
     */
    public boolean dataViewStarted = false;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final ScanCallback connectionCallback = new ScanCallback() {
        @Override
        public void onConnectionChanged(boolean connected) {
            runOnUiThread(() -> {
                statusText.setText(connected ? R.string.main_connected : R.string.main_searching);
                // If the prompt is showing when this post fires, openDataView returns early, and
                // the dialog's dismiss listener opens the screen instead.
                if (connected) handler.postDelayed(MainActivity.this::openDataView, SN_WAIT_MILLIS);
            });
        }

        @Override
        public void onSerialNumberRequested() {
            runOnUiThread(MainActivity.this::showSnDialog);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        appData = (AppData) getApplicationContext();
        statusText = findViewById(R.id.main_status);
        appData.displayInfo = new DisplayInfo(this);
        if (PermissionActivity.hasPermissions(this)) {
            connect();
        } else {
            startActivityForResult(new Intent(this, PermissionActivity.class), REQUEST_PERMISSIONS);
        }
    }

    public void connect() {
        AppUtils.getInstance().scanCallback = connectionCallback;
        appData.connectionHelper = new ConnectionHelper(getApplicationContext());
        appData.connectionHelper.connect(this);
    }

    public void showSnDialog() {
        // A request that crossed the typed number on the link must not ask again.
        if (serialNumber != null) return;
        // Skips when the activity is closing or a prompt is already up, so repeated requests from
        // the meter show a single dialog.
        if (isFinishing() || (dialog != null && dialog.isShowing())) return;
        InputSnDialog.SnInputView snView = new InputSnDialog.SnInputView(this);
        snView.confirmListener = new SnSelectListener(this);
        snView.confirmButton.setOnClickListener(snView::onConfirm);
        dialog = snView.dialog;
        // Back presses and outside taps cannot close it, so the dismiss that leads on to the
        // measurement screen comes from the dialog's own handling.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(d -> openDataView());
        dialog.show();
    }

    /** Opens the measurement screen once, unless the serial number prompt is still open. */
    public void openDataView() {
        if (dataViewStarted || isFinishing() || (dialog != null && dialog.isShowing())) return;
        dataViewStarted = true;
        // Only a typed number is persisted; with none, the stored settings keep whatever serial
        // number they had.
        if (serialNumber != null) {
            appData.settings.snCode = serialNumber;
            appData.settings.save();
        }
        startActivity(new Intent(this, DataViewActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSIONS) {
            if (resultCode == RESULT_OK) connect();
            else finish();
        } else if (requestCode == ConnectionHelper.REQUEST_ENABLE && appData.connectionHelper != null) {
            appData.connectionHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
