package app.util;

import android.util.Log;

/**
 * Logcat output under the caller's tag; debug lines are formatted like String.format.
 */
public class LogUtils {
    public static final String TAG = "Current";

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void debug(String format, Object... args) {
        // Without arguments the text is logged as is, so a stray % cannot break the formatting.
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
