package app.current.core.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.TimerTask;

/**
 * Shows the toast again each time the timer fires, on the main thread.
 */
public class ToastCancelTask extends TimerTask {
    public final Toast toast;

    public ToastCancelTask(Toast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        // The timer runs this on its own thread, so the toast is shown through the main looper.
        new Handler(Looper.getMainLooper()).post(toast::show);
    }
}
