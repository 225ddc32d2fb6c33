/*
 * Exercises DataViewActivity through AppHarness: starting and stopping measurement and the cases
 * that refuse it, temp.csv output, number writing that does not depend on locale, recreation,
 * menus, mode switches, clear, back and battery. It also covers the prompt shown at launch when
 * temp.csv is left over from an earlier run. Most checks poll with AppHarness.waitUntil, comparing
 * the channel text against expected() with a 1% tolerance. The leftover tests write temp.csv
 * before launch, answer the prompt, and then inspect the save folder.
 */
package com.renvonia.current.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import app.common.AppUtils;
import app.settings.TempCsvData;

import com.renvonia.current.release.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class DataViewActivityTest {
    private final AppHarness h = new AppHarness();

    @After
    public void tearDown() {
        h.close();
    }

    private static void click(DataViewActivity a, int id) {
        a.findViewById(id).performClick();
        AppHarness.idle();
    }

    /** Amperes the stand-in reports for channel ch (0-based). */
    private double expected(int ch, double leak) {
        // The meter's load for channel ch: (V - 1.66) / ((ch + 1) × 100 kOhm) + leak; for example,
        // channel 3 at 1.96 V gives 0.3 / 300e3 = 1e-6 A plus its leak.
        return (h.meter.voltages()[ch] - 1.66) / ((ch + 1) * 100e3) + leak;
    }

    private static boolean shows(DataViewActivity a, int ch, double amps) {
        try {
            double shown = Double.parseDouble(a.channelViews[ch].dataTextView.getText().toString());
            // A 1% relative tolerance plus 1e-12, so an expected zero still matches; text that
            // does not parse yet returns false and waitUntil keeps polling.
            return Math.abs(shown - amps) <= Math.abs(amps) * 0.01 + 1e-12;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean icon(ImageButton b, int res) {
        // Drawables from the same resource share a constant state, so this tells which icon is
        // shown.
        return b.getDrawable().getConstantState() == b.getContext().getDrawable(res).getConstantState();
    }

    @Test
    public void measureShowsEachChannelFollowsLoadAndWritesTempCsvOnStop() throws Exception {
        DataViewActivity a = h.launch();
        click(a, R.id.BtnMeasure);
        assertTrue(a.measuring);
        for (int ch = 0; ch < 8; ch++) {
            final int c = ch;
            // Default leaks are (c + 1) × 10 nA, from 10 nA on channel 1 up to 80 nA on channel 8.
            assertTrue("channel " + (ch + 1), AppHarness.waitUntil(() -> shows(a, c, expected(c, (c + 1) * 10e-9)), 5000));
        }
        // Raising channel 3's leak to 1 uA must show up on the display.
        h.meter.setLeak(2, 1e-6);
        assertTrue(AppHarness.waitUntil(() -> shows(a, 2, expected(2, 1e-6)), 5000));
        // All three chart modes record CH1 data.
        for (int mode = 0; mode < 3; mode++) assertFalse(a.chart.buffers.get(mode).series.get(1).isEmpty());

        click(a, R.id.BtnMeasure);
        assertFalse(a.measuring);
        List<String> lines = Files.readAllLines(new File(TempCsvData.tempFilePath).toPath(), StandardCharsets.UTF_8);
        assertTrue(lines.get(1).startsWith(",Ch1,,Ch2,"));
        assertTrue(lines.get(2).startsWith("Time (s),I (A),ΔI/I0 (%),I (A)"));
        assertTrue(lines.size() > 4);
        // Channel 1's 10 nA leak is written in Java's default double format, 1.0E-8.
        assertTrue(lines.get(lines.size() - 1).contains(",1.0E-8,"));
    }

    @Test
    public void measureRefusesWithoutChannelsOrConnection() {
        DataViewActivity a = h.launch();
        for (int i = 1; i <= 8; i++) a.appData.settings.channelEnable[i] = 0;
        // The settings array changes only take effect once refreshChannels applies them to the
        // screen.
        DataViewActivity.refreshChannels(a);
        click(a, R.id.BtnMeasure);
        assertEquals("Please keep at least one channel", ShadowToast.getTextOfLatestToast());
        assertFalse(a.measuring);

        for (int i = 1; i <= 8; i++) a.appData.settings.channelEnable[i] = 1;
        DataViewActivity.refreshChannels(a);
        // Closing the serial port drops the connection; once disconnected, measure is refused with
        // the search-end text.
        AppUtils.getSerialPort().close();
        assertTrue(AppHarness.waitUntil(() -> !AppUtils.getInstance().connected, 5000));
        click(a, R.id.BtnMeasure);
        assertEquals(a.getString(R.string.NAL_adevice_search_end), ShadowToast.getTextOfLatestToast());
        assertFalse(a.measuring);
    }

    @Test
    public void measureSaysSoWhenTempCsvCannotOpen() {
        DataViewActivity a = h.launch();
        // A directory sitting at the file path makes opening temp.csv fail.
        new File(TempCsvData.tempFilePath).mkdirs(); // a folder stands where temp.csv belongs
        click(a, R.id.BtnMeasure);
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
        click(a, R.id.BtnMeasure);
    }

    @Test
    public void csvRowUnderCommaDecimalLocale() {
        DataViewActivity a = h.launch();
        Locale locale = Locale.getDefault();
        // German formatting uses a comma decimal; the row must still use dots, with commas only as
        // separators, and the default is restored in finally so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            a.dataWriter.writeRow(0, 1.5, 1.234567E-8f, 1.66f, 0.0);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("1.5,1.234567E-8,0.0", a.dataWriter.buffer.toString());
    }

    @Test
    public void recreatedScreenHasItsOwnSettings() {
        DataViewActivity old = h.launch();
        h.dataView.recreate();
        old.stopped = true;
        // The new instance's settings dialog must toggle its own channel views, not those of the
        // old screen.
        DataViewActivity a = h.dataView.get();
        click(a, R.id.btnSetting);
        a.measureController.channelBoxes[1].performClick();
        assertFalse(a.channelViews[1].getmEnabled());
    }

    @Test
    public void menuOpensAboutAndDebug() {
        DataViewActivity a = h.launch();
        // Each menu item starts its activity, checked in order from the started-activity queue.
        shadowOf(a).clickMenuItem(R.id.menu_about);
        assertEquals(AboutActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.menu_debug);
        assertEquals(DebugActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void segmentAndTabsSwitchModes() {
        DataViewActivity a = h.launch();
        // The right segment turns rate on and shows chart 2 in place of chart 0; the left one
        // turns it back off.
        a.segmentView.rightText.performClick();
        assertTrue(a.appData.rateEnabled);
        assertEquals(2, a.chart.currentMode);
        assertEquals(View.VISIBLE, a.chart.charts.get(2).getVisibility());
        assertEquals(View.GONE, a.chart.charts.get(0).getVisibility());

        a.segmentView.leftText.performClick();
        assertFalse(a.appData.rateEnabled);
        assertEquals(View.VISIBLE, a.chart.charts.get(0).getVisibility());

        a.tabLayout.getTabAt(1).select();
        // Tab effects are checked after idling; tab 1 turns log on and shows chart 1.
        AppHarness.idle();
        assertTrue(a.appData.logEnabled);
        assertEquals(View.VISIBLE, a.chart.charts.get(1).getVisibility());
        assertEquals(View.GONE, a.chart.charts.get(0).getVisibility());
    }

    @Test
    public void clearBackAndBattery() {
        DataViewActivity a = h.launch();
        click(a, R.id.BtnMeasure);
        assertTrue(AppHarness.waitUntil(() -> a.elapsedTime > 0.5f, 5000));
        assertTrue(icon(a.measureButton, R.drawable.icon_stop));
        click(a, R.id.BtnMeasure);
        int seen = a.readingCount; // once a later reading is handled, no sample is in flight
        // Waits for a reading after the stop and for dataReady to clear, so clearing is not undone
        // by a late sample.
        assertTrue(AppHarness.waitUntil(() -> a.readingCount > seen && !a.dataReady, 5000));
        click(a, R.id.btnClear);
        // Clear resets elapsed time, empties CH1 in all three modes and restores the play icon.
        assertEquals(0f, a.elapsedTime, 0f);
        for (int mode = 0; mode < 3; mode++) assertTrue(a.chart.buffers.get(mode).series.get(1).isEmpty());
        assertTrue(icon(a.measureButton, R.drawable.icon_play));

        a.uiHandler.dispatchMessage(a.uiHandler.obtainMessage(61, 37, 0));
        // After message 61 with value 37, the view shows 40 at once, then rises above 40 within 5
        // s.
        assertEquals(40, a.batteryView.getPower());
        assertTrue(AppHarness.waitUntil(() -> a.batteryView.getPower() > 40, 5000));

        click(a, R.id.btnBack);
        // The first back press only shows the exit toast; the second finishes the screen.
        assertEquals(a.getString(R.string.exit_text), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        click(a, R.id.btnBack);
        assertTrue(a.isFinishing());

        DataViewActivity b = Robolectric.buildActivity(DataViewActivity.class).setup().get();
        // By contrast, a single back key on a freshly built screen finishes it.
        assertTrue(b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(b.isFinishing());
    }

    private static File leftoverTempCsv() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File temp = new File(Environment.getExternalStorageDirectory(), "AcmeLab/Current/temp.csv");
        temp.getParentFile().mkdirs();
        // Mounts storage and leaves "old,run" in temp.csv before launch, so the screen opens with
        // the leftover prompt.
        Files.write(temp.toPath(), "old,run\n".getBytes(StandardCharsets.UTF_8));
        return temp;
    }

    /** Answers the leftover prompt with save, types run1 and presses button; returns temp.csv. */
    private File answerLeftover(int button) throws Exception {
        File temp = leftoverTempCsv();
        h.launch();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Saving closes the prompt and opens an alert with a name field; the button passed in
        // decides how the copy is named.
        prompt.findViewById(R.id.save_btn).performClick();
        AppHarness.idle();
        assertFalse(prompt.isShowing());
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.sname)).setText("run1");
        ask.getButton(button).performClick();
        AppHarness.idle();
        return temp;
    }

    /** As answerLeftover, and the copy replaces temp.csv; returns the save folder. */
    private File saveLeftover(int button) throws Exception {
        // After the save, temp.csv no longer exists; the copy goes to the Acmetek/Current folder.
        assertFalse(answerLeftover(button).exists());
        return new File(Environment.getExternalStorageDirectory(), "Acmetek/Current");
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void leftoverTempCsvSavedUnderTypedName() throws Exception {
        File dir = saveLeftover(android.app.AlertDialog.BUTTON_POSITIVE);
        assertEquals("old,run\n", read(new File(dir, "run1.csv")));
    }

    @Test
    public void leftoverTempCsvCancelSavesTimestampedCopy() throws Exception {
        File dir = saveLeftover(android.app.AlertDialog.BUTTON_NEGATIVE);
        // The negative button names the copy with a 14-digit suffix, and exactly one such copy
        // must exist.
        File[] saved = dir.listFiles((d, name) -> name.matches("TruEbox-02CM_temp_\\d{14}\\.csv"));
        assertTrue(saved != null && saved.length == 1);
        assertEquals("old,run\n", read(saved[0]));
    }

    @Test
    public void leftoverTempCsvKeptWhenSaveFails() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Acmetek/Current");
        folder.getParentFile().mkdirs();
        // An empty file at the folder path makes the save fail; temp.csv must then be left
        // unchanged.
        Files.write(folder.toPath(), new byte[0]); // a file stands where the save folder belongs
        File temp = answerLeftover(android.app.AlertDialog.BUTTON_POSITIVE);
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
        assertEquals("old,run\n", read(temp));
    }

    @Test
    public void leftoverTempCsvDeleted() throws Exception {
        File temp = leftoverTempCsv();
        h.launch();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Delete removes temp.csv without saving a copy.
        prompt.findViewById(R.id.delete_btn).performClick();
        AppHarness.idle();
        assertFalse(prompt.isShowing());
        assertFalse(temp.exists());
    }
}
