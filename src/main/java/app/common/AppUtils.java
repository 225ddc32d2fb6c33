package app.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.current.core.callback.DataHost;
import app.current.core.callback.ScanCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers and the state of the device link: whether the meter is connected, its serial
 * port, the screen that takes its readings and the callback for connection events.
 */
public class AppUtils {
    public static AppUtils instance;

    public Context context;
    public volatile boolean connected = false;
    public SerialPort serialPort;
    public ScanCallback scanCallback;
    public volatile DataHost host;

    /**
     * Created on first use without locking, so the first call should come from a single thread.
     */
    public static AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    /**
     * Drops the link state; an existing serialPort is not closed here.
     */
    public void init(Context context) {
        this.context = context;
        connected = false;
        serialPort = null;
        host = null;
    }

    public static SerialPort getSerialPort() {
        return getInstance().serialPort;
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /** The serial number typed into the SN prompt, after productKey when one is set; null when empty. */
    public static String buildTag(String productKey, String sn) {
        // A null, empty or blank sn gives null. Example: productKey "AB" and sn " 12 " give
        // "AB12".
        if (!hasText(sn) || !hasText(sn.trim())) return null;
        return (hasText(productKey) ? productKey : "") + sn.trim();
    }

    /** A file name of letters, digits, '_', '-' and '.', not starting with a dot, at most 64 characters. */
    public static boolean isValidSaveName(String name) {
        // matches() tests the whole string, so the name is 1 to 64 characters. Example:
        // "run_1.csv" passes, ".csv" fails.
        return name != null && name.matches("[A-Za-z0-9_\\-][A-Za-z0-9_\\-.]{0,63}");
    }

    public static String timestamp() {
        // Locale.US keeps the digits ASCII on any device locale. The result is 14 digits, down to
        // the second.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    public static boolean hasText(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package's info cannot be found.
            return "";
        }
    }
}
