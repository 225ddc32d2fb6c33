package app.dataview.listeners;

import com.renvonia.current.ui.activity.DataViewActivity;

/**
 * Polls every 1 ms; a sample is processed only when data is ready and the plotter is not busy, and
 * the loop ends when stopped is set.
 */
public class DataProcessRunnable implements Runnable {
    public final DataViewActivity activity;

    public DataProcessRunnable(DataViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!activity.stopped) {
            try {
                if (activity.dataReady && !activity.chart.busy) {
                    // The UI thread's clear, stop and scan callbacks take the same lock.
                    synchronized (activity) {
                        DataViewActivity.updateMeasurement(activity);
                    }
                    // The flag is cleared after processing, so data that arrives meanwhile can be
                    // lost.
                    activity.dataReady = false;
                    continue;
                }

                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        System.out.println("********** Data process tp exit! **********");
    }
}
