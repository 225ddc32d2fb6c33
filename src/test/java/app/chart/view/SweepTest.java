/*
 * Sets up an I-V sweep of CH1 on the data screen through the settings dialog, then checks the
 * chart series and temp.csv rows that the sweep leaves behind. startSweep launches the screen,
 * sets 0 to 0.3 V with the given step in the dialog, optionally ticks loop, closes the dialog and
 * presses measure. awaitEnd waits for measuring to stop and for the meter to return every voltage
 * to 1.66 V. Expected currents come from current(), the same load the meter applies on CH1.
 */
package app.chart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.settings.TempCsvData;

import com.github.mikephil.charting.data.Entry;
import com.renvonia.current.release.R;
import com.renvonia.current.ui.activity.DataViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import testsupport.AppHarness;

/** I-V sweep of CH1 from 0 to 0.3 V (two-terminal multi form) started with BtnMeasure. */
@RunWith(RobolectricTestRunner.class)
public class SweepTest {
    private final AppHarness app = new AppHarness();
    private DataViewActivity screen;

    @After
    public void close() {
        app.close();
    }

    private MeasureController startSweep(String step, boolean loop) {
        screen = app.launch();
        screen.findViewById(R.id.btnSetting).performClick();
        MeasureController dialog = screen.measureController;
        dialog.layoutButtons[1].performClick();
        dialog.modeButtons[1].performClick();
        // Selects CH1 as the swept channel before its start, end and step fields are filled.
        dialog.twoMultiView.ivCheckBoxes[0].performClick();
        dialog.twoMultiView.ivStartEdit.setText("0");
        dialog.twoMultiView.ivEndEdit.setText("0.3");
        dialog.twoMultiView.ivStepEdit.setText(step);
        // performClick toggles the box, so this relies on loop starting unchecked.
        if (loop) dialog.loopCheckBox.performClick();
        dialog.rootView.findViewById(R.id.close_btn).performClick();
        AppHarness.idle();
        screen.findViewById(R.id.BtnMeasure).performClick();
        return dialog;
    }

    private static double current(double v) {
        // For example, 0.3 V gives 0.3 / 100e3 + 10e-9 = 3.01e-6 A.
        return v / 100e3 + 10e-9; // CH1: R = 100 kOhm, leak 10 nA
    }

    /** Ends with the voltages back at 1.66 V and measuring stopped. */
    private void awaitEnd() {
        // Up to 20 s for the whole sweep; afterwards every meter voltage must come back within
        // 1e-6 of 1.66 V inside 5 s.
        assertTrue(AppHarness.waitUntil(() -> !screen.measuring, 20000));
        assertTrue(AppHarness.waitUntil(() -> {
            for (double v : app.meter.voltages()) if (Math.abs(v - 1.66) > 1e-6) return false;
            return true;
        }, 5000));
    }

    private void assertLine(int series) {
        // Reads series `series` of the first chart buffer; x is the swept voltage and y the
        // current.
        List<Entry> line = screen.chart.buffers.get(0).series.get(series);
        // Sweeping 0 to 0.3 V in 0.1 steps gives four points: 0, 0.1, 0.2 and 0.3 V.
        assertEquals(4, line.size());
        for (int k = 0; k < 4; k++) {
            assertEquals(0.1 * k, line.get(k).getX(), 1e-4);
            assertEquals(current(0.1 * k), line.get(k).getY(), 1e-9);
        }
    }

    /** temp.csv data rows: time, I1..I8, then the swept voltage of CH1. */
    private static List<String[]> csvRows() throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(TempCsvData.tempFilePath))) {
            String[] cells = line.split(",");
            try {
                // Header lines fail to parse, including those that start with a comma and so have
                // an empty first cell, and are skipped.
                Double.parseDouble(cells[0]);
                rows.add(cells);
            } catch (NumberFormatException header) {
                // the three header lines
            }
        }
        return rows;
    }

    @Test
    public void sweepRecordsOnePointPerStep() throws Exception {
        startSweep("0.1", false);
        awaitEnd();
        assertLine(1);
        // Series 1 + 9 is CH1's reverse line; it stays empty without loop.
        assertTrue(screen.chart.buffers.get(0).series.get(1 + 9).isEmpty());
        List<String[]> rows = csvRows();
        assertEquals(4, rows.size());
        for (int k = 0; k < 4; k++) {
            // Row k is step k: column 1 holds I1 and column 9 holds the swept voltage.
            assertEquals(current(0.1 * k), Double.parseDouble(rows.get(k)[1]), 1e-9);
            assertEquals(0.1 * k, Double.parseDouble(rows.get(k)[9]), 1e-4);
        }
    }

    @Test
    public void loopAddsDescendingLegAsAscendingReverseLine() throws Exception {
        startSweep("0.1", true);
        awaitEnd();
        assertLine(1);
        // With loop, the descending leg is stored in ascending order, so the reverse line passes
        // the same check as the forward one.
        assertLine(1 + 9);
        // Four ascending plus four descending steps give eight rows.
        assertEquals(8, csvRows().size());
    }

    @Test
    public void emptyStepStartsNoSweep() {
        // With an empty step, measuring still starts, but as a plain run: there is no
        // auto-increment toast, voltageScanning stays false and CH1's series stays empty.
        MeasureController dialog = startSweep("", false);
        AppHarness.idle();
        assertTrue(screen.measuring);
        assertNotEquals("Voltage auto-increment mode on", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.voltageScanning);
        assertTrue(screen.chart.buffers.get(0).series.get(1).isEmpty());
    }
}
