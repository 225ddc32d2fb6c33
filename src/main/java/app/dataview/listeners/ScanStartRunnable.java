package app.dataview.listeners;

import com.renvonia.current.ui.activity.DataViewActivity.ScanTask;

/**
 * Posted at the start of a voltage scan; the reverse direction also resets the progress text to "0
 * %".
 */
public class ScanStartRunnable implements Runnable {
    public final ScanTask activity;
    public final boolean forward;

    public ScanStartRunnable(ScanTask activity, boolean forward) {
        this.activity = activity;
        this.forward = forward;
    }

    @Override
    public void run() {
        if (forward) {
            System.out.println("Forward voltage scan start");
            activity.owner.scanController.dismiss();
        } else {
            System.out.println("Reverse voltage scan start");
            activity.owner.scanController.setHintText("0 %");
            activity.owner.scanController.create();
            activity.owner.scanController.show();
        }
    }
}
