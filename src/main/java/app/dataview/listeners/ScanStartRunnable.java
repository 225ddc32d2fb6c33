/*
 * Updates the scan owner's progress dialog when a voltage scan starts. A forward scan dismisses
 * the dialog. A reverse scan resets its hint to "0 %", then builds and shows it.
 */
package app.dataview.listeners;

import com.renvonia.current.ui.activity.DataViewActivity.ScanTask;

public class ScanStartRunnable implements Runnable {
    public final ScanTask scanTask;
    public final boolean forward;

    public ScanStartRunnable(ScanTask scanTask, boolean forward) {
        this.scanTask = scanTask;
        this.forward = forward;
    }

    @Override
    public void run() {
        if (forward) {
            System.out.println("Forward voltage scan start");
            scanTask.owner.scanProgress.dismiss();
        } else {
            System.out.println("Reverse voltage scan start");
            scanTask.owner.scanProgress.setHintText("0 %");
            scanTask.owner.scanProgress.create();
            scanTask.owner.scanProgress.show();
        }
    }
}
