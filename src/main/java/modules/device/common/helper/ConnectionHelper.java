/*
 * Connects the meter over Bluetooth. connect either asks the user to enable Bluetooth, with the
 * answer arriving through handleActivityResult, or calls findMeter. findMeter tries bonded devices
 * first, then registers an ACTION_FOUND receiver on the application context and starts discovery.
 * connectTo runs the blocking RFCOMM connect on a daemon thread, guarded by connecting and
 * AppUtils.connected. It publishes and starts the SerialPort and reports onConnectionChanged(true)
 * on the main thread. Failures here are only logged, and this class never reports false.
 */
package modules.device.common.helper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import app.common.AppUtils;
import app.common.SerialPort;
import app.current.core.callback.ScanCallback;
import app.util.LogUtils;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

/**
 * Finds the meter over classic Bluetooth (SPP) and connects it: the first bonded device whose
 * name starts with "Meter", else the first such device found by discovery. The connection runs
 * on a background thread and ends in AppUtils: serialPort, connected and onConnectionChanged(true)
 * (posted to the main thread).
 */
@SuppressWarnings("deprecation") // BluetoothAdapter.getDefaultAdapter(), Intent.getParcelableExtra(String)
public class ConnectionHelper {
    private static final String TAG = "ConnectionHelper";
    public static final int REQUEST_ENABLE = 72;
    public static final String NAME_PREFIX = "Meter";
    /**
     * The well-known Serial Port Profile UUID, which the RFCOMM socket looks up in the device's
     * service records.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context appContext;
    /**
     * Written on the connect thread; volatile so other threads see the latest socket.
     */
    public volatile BluetoothSocket socket;
    private BroadcastReceiver discoveryReceiver;
    /**
     * Set on the calling thread and cleared in the worker's finally; volatile so the reset is seen
     * by the next connectTo.
     */
    private volatile boolean connecting;

    public ConnectionHelper(Context appContext) {
        this.appContext = appContext;
    }

    /** Asks to enable Bluetooth (result forwarded to handleActivityResult), else finds and connects the meter. */
    public void connect(Activity activity) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            LogUtils.error(TAG, "no Bluetooth adapter");
        } else if (!adapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE);
        } else {
            findMeter(adapter);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Any other result, such as the user declining, leaves the meter unsearched until connect
        // is called again.
        if (requestCode == REQUEST_ENABLE && resultCode == Activity.RESULT_OK && adapter != null) findMeter(adapter);
    }

    private static boolean isMeter(BluetoothDevice device) {
        try {
            // A null device or a null name counts as no match; only the prefix is compared, so
            // "Meter-2" matches while "MyMeter" does not.
            String name = device == null ? null : device.getName();
            return name != null && name.startsWith(NAME_PREFIX);
        } catch (SecurityException e) { // BLUETOOTH_CONNECT not granted
            return false;
        }
    }

    private void findMeter(BluetoothAdapter adapter) {
        try {
            Set<BluetoothDevice> bonded = adapter.getBondedDevices();
            if (bonded != null) {
                for (BluetoothDevice device : bonded) {
                    if (isMeter(device)) {
                        connectTo(adapter, device);
                        // Only the first bonded match, in the set's iteration order, is tried, and
                        // discovery is not started in that case.
                        return;
                    }
                }
            }
            // The null check stops a repeated findMeter from registering a second receiver; the
            // one receiver stays registered until a meter is found.
            if (discoveryReceiver == null) {
                discoveryReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (isMeter(device)) {
                            // Unregistering before connecting means later ACTION_FOUND broadcasts
                            // no longer reach this receiver; any duplicate that slips through is
                            // dropped by connectTo's guard.
                            stopDiscovery();
                            connectTo(adapter, device);
                        }
                    }
                };
                appContext.registerReceiver(discoveryReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            }
            adapter.startDiscovery();
        } catch (SecurityException e) {
            LogUtils.error(TAG, "Bluetooth permission missing: " + e.getMessage());
        }
    }

    private void stopDiscovery() {
        if (discoveryReceiver != null) {
            appContext.unregisterReceiver(discoveryReceiver);
            discoveryReceiver = null;
        }
    }

    private void connectTo(BluetoothAdapter adapter, BluetoothDevice device) {
        // Ignores the call while a connect is in flight or already succeeded, so a bonded match
        // and a discovered one cannot open two sockets.
        if (connecting || AppUtils.getInstance().connected) return;
        connecting = true;
        Thread t = new Thread(() -> {
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                // Discovery is cancelled before connecting, because a running inquiry slows down
                // an RFCOMM connection.
                adapter.cancelDiscovery();
                // Blocks until the link is up or throws IOException, which is why all of this runs
                // off the main thread.
                socket.connect();
                SerialPort serialPort = new SerialPort(appContext, socket.getInputStream(), socket.getOutputStream());
                AppUtils utils = AppUtils.getInstance();
                // The port and the connected flag are published before the port starts and before
                // the callback, so code reacting to the event finds them set.
                utils.serialPort = serialPort;
                utils.connected = true;
                serialPort.start();
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The callback is read when the post runs, so whichever ScanCallback is
                    // installed at that moment is the one told.
                    ScanCallback callback = AppUtils.getInstance().scanCallback;
                    if (callback != null) callback.onConnectionChanged(true);
                });
            } catch (IOException | SecurityException e) {
                LogUtils.error(TAG, "connecting " + device.getAddress() + " failed: " + e.getMessage());
                // The socket is closed quietly, and finally resets connecting, so a later
                // connectTo may try again.
                try { if (socket != null) socket.close(); } catch (IOException ignored) { }
            } finally {
                connecting = false;
            }
        }, "meter-connect");
        // Daemon thread, so a connect still blocking does not hold up the process from exiting.
        t.setDaemon(true);
        t.start();
    }
}
