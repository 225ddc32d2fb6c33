/*
 * Runs a voltage sweep: one leg from sendBean.start to stop, then, if loop is ticked, a return leg
 * with the ends swapped, each followed by a 200 ms pause. It then resets the voltages through
 * endSweepLeg(true) and redraws the chart, with sweeping raised only for that redraw.
 */
package app.chart.view;

import app.settings.VoltageState;

public class SweepRunnable implements Runnable {
    public final MeasureController owner;
    
    public SweepRunnable(MeasureController owner) { this.owner = owner; }
    @Override
    public void run() {
        this.owner.sweeping = false;
        try {
            float start = VoltageState.sendBean.start;
            float stop = VoltageState.sendBean.stop;

            // Equal ends count as ascending; start 2 and stop -1 give ascend false, so reverseScan
            // is true.
            boolean ascend = start <= stop;

            this.owner.scanTask.startRuntime(ascend);
            this.owner.reverseScan = ascend == false;
            MeasureController.applySweep(this.owner, start, stop);
            MeasureController.endSweepLeg(this.owner, false);

            Thread.sleep(200);
            // loop: sweep back in the other direction
            if (this.owner.loopCheckBox.isChecked()) {
                start = VoltageState.sendBean.stop;
                stop = VoltageState.sendBean.start;
                ascend = start <= stop;
                this.owner.scanTask.startRuntime(ascend);
                this.owner.reverseScan = ascend == false;
                MeasureController.applySweep(this.owner, start, stop);
                MeasureController.endSweepLeg(this.owner, false);
                Thread.sleep(200);
            }
            // reset voltage values
            MeasureController.endSweepLeg(this.owner, true);
            System.out.println("Reset voltage to 1.66V");
            this.owner.sweeping = true;
            this.owner.refreshChart();
            this.owner.sweeping = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
