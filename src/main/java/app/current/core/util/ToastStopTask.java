package app.current.core.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Ends the repeating toast: stops its timer and hides the toast.
 */
public class ToastStopTask extends TimerTask {
    public final Toast toast;
    public final Timer timer;

    public ToastStopTask(Toast toast, Timer timer) {
        this.toast = toast;
        this.timer = timer;
    }

    @Override
    public void run() {
        // The timer is cancelled before the toast is hidden, so no later run shows it again.
        timer.cancel();
        new Handler(Looper.getMainLooper()).post(toast::cancel);
    }
}
