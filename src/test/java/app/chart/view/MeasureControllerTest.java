/*
 * Drives DataViewActivity's settings dialog with clicks and typed text, then checks the screen,
 * the stored settings and the harness meter. Each test starts with the dialog just opened by the
 * setting button, and closeDialog is the step that applies typed values. The tests cover channel
 * boxes together with the all and single-mode boxes, the duration and Y-scale fields, and voltages
 * typed on the two-terminal multi-channel form.
 */
package app.chart.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import app.settings.DeviceConfig;
import app.settings.VoltageState;

import com.renvonia.current.release.R;
import com.renvonia.current.ui.activity.DataViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHarness;

/** The settings dialog opened from the screen's setting button, with the stand-in connected. */
@RunWith(RobolectricTestRunner.class)
public class MeasureControllerTest {
    private final AppHarness app = new AppHarness();
    private DataViewActivity screen;
    private MeasureController dialog;

    @Before
    public void openDialog() {
        screen = app.launch();
        dialog = screen.measureController;
        reopen();
    }

    @After
    public void close() {
        app.close();
    }

    private void reopen() {
        screen.findViewById(R.id.btnSetting).performClick();
        // Asserting on every open makes sure later lookups act on a dialog that is actually
        // showing.
        assertTrue(dialog.dialog.isShowing());
    }

    private void closeDialog() {
        dialog.rootView.findViewById(R.id.close_btn).performClick();
        // idle runs the main looper's pending work before isShowing and the applied values are
        // checked.
        AppHarness.idle();
        assertFalse(dialog.dialog.isShowing());
    }

    /**
     * A channel counts as shown when its view is enabled and both of its line sets in the current
     * mode are visible; channel index 1, for example, checks sets 2 and 11.
     */
    private void assertChannelShown(int ch, boolean shown) {
        assertEquals(shown, screen.channelViews[ch].getmEnabled());
        assertEquals(shown, screen.chart.lineSets[screen.chart.currentMode][ch + 1].isVisible());
        assertEquals(shown, screen.chart.lineSets[screen.chart.currentMode][ch + 1 + 9].isVisible());
    }

    @Test
    public void channelBoxesAllBoxAndSingleMode() {
        CheckBox ch2 = dialog.channelBoxes[1];
        ch2.performClick();
        assertChannelShown(1, false);
        assertFalse(dialog.allCheckBox.isChecked());
        ch2.performClick();
        assertChannelShown(1, true);
        assertTrue(dialog.allCheckBox.isChecked());

        dialog.modeCheckBox.performClick();
        assertEquals(View.VISIBLE, screen.singleLayout.getVisibility());
        assertEquals(View.GONE, screen.multiTable.getVisibility());
        ch2.performClick(); // picking a channel by hand leaves single mode
        assertFalse(dialog.modeCheckBox.isChecked());
        assertEquals(View.GONE, screen.singleLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.multiTable.getVisibility());
        assertChannelShown(1, false);

        // The all box must bring back every one of the eight channels, checked and shown,
        // including channel 2, which single mode left hidden.
        dialog.allCheckBox.performClick();
        for (int ch = 0; ch < 8; ch++) {
            assertTrue(dialog.channelBoxes[ch].isChecked());
            assertChannelShown(ch, true);
        }

        screen.findViewById(R.id.BtnMeasure).performClick();
        assertTrue(screen.measuring);
        // While measuring, a click on any of these boxes must leave its checked state as it was.
        for (CheckBox box : new CheckBox[] {ch2, dialog.allCheckBox, dialog.modeCheckBox}) {
            boolean checked = box.isChecked();
            box.performClick();
            assertEquals(checked, box.isChecked());
        }
        assertEquals("Stop measuring first", ShadowToast.getTextOfLatestToast());
        // channelEnable has nine slots; after the refused clicks, the last eight, one per channel,
        // are all 1.
        assertArrayEquals(new int[] {0, 1, 1, 1, 1, 1, 1, 1, 1}, screen.appData.settings.channelEnable);
        assertChannelShown(1, true);
    }

    @Test
    public void durationAndYScaleApplyOnClose() {
        DeviceConfig config = screen.appData.settings;
        // {typed duration, typed Y scale, stored duration, stored Y scale}
        String[][] steps = {{"25", "", "25", "8"}, {"", "3", "25", "3"}, {"7", "", "10", "3"}};
        for (String[] step : steps) {
            dialog.durationEdit.setText(step[0]);
            dialog.yScaleEdit.setText(step[1]);
            closeDialog();
            assertEquals(step[2], config.viewDuration);
            assertEquals(step[2], dialog.durationEdit.getText().toString());
            float exponent = Float.parseFloat(step[3]);
            assertEquals(exponent, config.yScale, 0f);
            // appData.yScale must equal 10 to the minus stored exponent, e.g. 3 gives 0.001; the
            // tolerance is one millionth of that value.
            assertEquals(Math.pow(10, -exponent), screen.appData.yScale, 1e-6 * Math.pow(10, -exponent));
            reopen();
        }
    }

    @Test
    public void typedVoltageReachesMeterAndReading() {
        dialog.layoutButtons[1].performClick(); // two-terminal multi, I-T
        dialog.twoMultiView.itEditTexts[0].setText("0.3");
        // The single-channel forms are hidden: their inputs must not apply (viewId gating).
        dialog.twoSingleView.itVout1Radio.setChecked(true);
        dialog.twoSingleView.itVout1Edit.setText("0.5");
        dialog.threeSingleView.itVgsEdit.setText("0.5");
        closeDialog();

        // The typed 0.3 V appears as channel 0 standing at 1.96, which is 0.3 above the 1.66 that
        // the other seven channels read; the wait polls until the meter has it.
        assertTrue(AppHarness.waitUntil(() -> Math.abs(app.meter.voltages()[0] - 1.96) < 1e-6, 5000));
        double[] volts = app.meter.voltages();
        for (int ch = 1; ch < 8; ch++) assertEquals(1.66, volts[ch], 1e-6);
        // Still 0, so the hidden single-channel form's 0.5 did not apply.
        assertEquals(0f, VoltageState.sendBean.vout1Input, 0f);

        screen.findViewById(R.id.BtnMeasure).performClick();
        // 0.3 / 100e3 + 10e-9 = 3e-6 + 1e-8 = 3.01e-6; the reading must come within 1e-9 of that.
        double expected = 0.3 / 100e3 + 10e-9;
        assertTrue(AppHarness.waitUntil(() -> Math.abs(
                reading(screen.channelViews[0].dataTextView.getText()) - expected) < 1e-9, 5000));
    }

    /**
     * Returns NaN for unparseable text, which makes the wait's comparison false, so polling
     * continues instead of throwing.
     */
    private static double reading(CharSequence text) {
        try {
            return Double.parseDouble(text.toString());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
