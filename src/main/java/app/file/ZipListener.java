/*
 * Bridges the zip library's progress callback to the app. Start and progress only go to the log
 * under the "ZipListener" tag. onFinish calls the callback's onZipped on success, or shows a long
 * toast through the stored context on failure, so the callback only ever hears about success.
 */
package app.file;

import android.content.Context;
import android.widget.Toast;

import app.callback.ZipProgressCallback;
import app.util.LogUtils;

import com.leo618.zip.IZipCallback;

/**
 * Follows ZipManager's progress and hands a finished zip to the callback; a failure is shown as a
 * toast.
 */
public class ZipListener implements IZipCallback {
    public final Context context;
    public final ZipProgressCallback callback;

    public ZipListener(Context context, ZipProgressCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        LogUtils.log("ZipListener", "zip start");
    }

    @Override
    public void onProgress(int percentDone) {
        LogUtils.log("ZipListener", "zip " + percentDone + " %");
    }

    @Override
    public void onFinish(boolean success) {
        if (success) {
            callback.onZipped();
        } else {
            Toast.makeText(context, "Zip failed", Toast.LENGTH_LONG).show();
        }
    }
}
