package app.common.update.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class MessageUtils {
    /** Shows message as a long Toast on the main thread (callers may be on a download thread); no-op without a context. */
    public static void show(final Context context, final String message) {
        if (context == null) {
            return;
        }
        // Even on the main thread, the toast is deferred to a later message rather than shown
        // inline.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
