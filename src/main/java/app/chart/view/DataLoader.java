package app.chart.view;

import com.renvonia.current.ui.activity.DataViewActivity;

/**
 * The chart's refresh loop: while the view is loaded it redraws the current chart from its buffers
 * every 200 ms of measuring, and marks the view busy until the redraw has run on the UI thread.
 */
public class DataLoader implements Runnable {
    public final MultiChartView view;

    public DataLoader(MultiChartView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // view.loaded is checked only once per 200 ms pass, so the loop may run one more pass
        // after it turns false.
        while (view.loaded) {
            try {
                Thread.sleep(200);
                // The cast assumes the host is a DataViewActivity; any other host throws every
                // pass and is only logged below.
                DataViewActivity host = (DataViewActivity) view.host;
                // busy keeps at most one redraw queued, so a slow UI thread doesn't pile up posts.
                if (host.measuring && !view.busy) {
                    view.busy = true;
                    view.activity.runOnUiThread(() -> {
                        // The sampling thread adds to the same buffers under the activity's lock.
                        try {
                            synchronized (host) {
                                view.syncData();
                            }
                        } finally {
                            view.busy = false;
                        }
                    });
                }
            } catch (InterruptedException e) {
                // An interrupt ends the loop at once, whatever view.loaded says.
                return;
            } catch (Exception e) {
                // Cleared here too, so a failure before the post runs cannot leave redraws
                // blocked.
                view.busy = false;
                e.printStackTrace();
            }
        }
    }
}
