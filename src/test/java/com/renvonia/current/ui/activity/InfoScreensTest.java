/*
 * Drives the about, version list, version log and debug screens with native graphics, checking
 * what each screen shows and what its clicks start or finish, and saves a screenshot of each. Most
 * tests build their activity directly with Robolectric. The debug test first starts the launcher
 * through AppHarness so that the meter is connected and sending frames. tearDown closes the
 * harness after every test.
 */
package com.renvonia.current.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.text.Spanned;

import app.chart.view.LinkSpan;

import com.renvonia.current.AppData;
import com.renvonia.current.release.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.AppHarness;

/** About, version history and debug log screens; leaves screenshots of each under target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoScreensTest {
    /**
     * close() skips whatever is still null, so the tests that never start the launcher can still
     * go through tearDown.
     */
    private final AppHarness h = new AppHarness();

    @After
    public void tearDown() {
        h.close();
    }

    @Test
    public void aboutShowsVersionsCopiesValuesAndLinks() throws Exception {
        AppData app = (AppData) RuntimeEnvironment.getApplication();
        // The serial number is saved before the activity is built, so AboutActivity already has
        // SN777 when it sets up its views.
        app.settings.snCode = "SN777";
        app.settings.save();
        // Sets the version name the package manager reports for this app; the screen is expected
        // to show it with a V prefix.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.3.4";
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V2.3.4", about.mAppVersionTv.getText().toString());
        // Nothing in this test sets a hardware version; the expected text is V0.0.0.
        assertEquals("V0.0.0", about.mHardwareVersionTv.getText().toString());
        assertEquals("SN777", about.mSnCodeTv.getText().toString());
        AppHarness.screenshot(about, "target/screen-about.png");

        // A long click on the serial number copies it to the clipboard and shows a toast: the
        // title, a space, then the copy-success string.
        about.mSnCodeTv.performLongClick();
        ClipboardManager clipboard = about.getSystemService(ClipboardManager.class);
        assertEquals("SN777", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(about.snCodeTittleTv.getText() + " " + about.getString(R.string.info_copy_succ),
                ShadowToast.getTextOfLatestToast());

        Spanned link = (Spanned) about.mUpdateLinkTv.getText();
        // Calling the first LinkSpan's onClick directly replaces a touch on the text; it should
        // start an ACTION_VIEW intent for the update URL string.
        link.getSpans(0, link.length(), LinkSpan.class)[0].onClick(about.mUpdateLinkTv);
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(about.getString(R.string.NAL_update_url), open.getDataString());

        // getNextStartedActivity consumes the intent, so later checks on the same activity see
        // only newer starts.
        about.findViewById(R.id.historyLinkTv).performClick();
        assertEquals(VerListActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        AppHarness.idle(); // the bound clicks ignore a second click until the looper has run
        // The back text finishes the screen.
        about.findViewById(R.id.backTv).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void versionListOpensTheLogOfTheTappedVersion() throws Exception {
        VerListActivity list = Robolectric.buildActivity(VerListActivity.class).setup().get();
        assertEquals("Version history", list.backTv.getText().toString());
        // With the version data bundled in the app, the list holds three entries and index 1 is
        // V1.1.0.
        assertEquals(3, list.verList.getAdapter().getCount());
        assertEquals("V1.1.0", list.adapter.items.get(1).getCode());
        AppHarness.screenshot(list, "target/screen-verlist.png");

        // Tapping row 1 should start VerLogActivity, with that version's code and its log lines as
        // a string list extra.
        shadowOf(list.verList).performItemClick(1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(VerLogActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("V1.1.0", intent.getStringExtra("code"));
        List<String> lines = intent.getStringArrayListExtra("log");
        assertEquals(3, lines.size());
        assertTrue(lines.get(0).startsWith("1. Added voltage-sweep"));

        // The log screen is built from the same intent. Every line is followed by a newline, the
        // last one included, so lines a, b, c show as "a\nb\nc\n".
        VerLogActivity log = Robolectric.buildActivity(VerLogActivity.class, intent).setup().get();
        assertEquals("V1.1.0", log.backTv.getText().toString());
        assertEquals(String.join("\n", lines) + "\n", log.logTv.getText().toString());
    }

    @Test
    public void malformedVersionJsonLeavesTheListEmpty() {
        // verJson is static, so it has to be set before the activity is built. Unparseable data
        // leaves the list with no adapter at all, not an empty one.
        VerListActivity.verJson = "{bad";
        VerListActivity list = Robolectric.buildActivity(VerListActivity.class).setup().get();
        assertNull(list.verList.getAdapter());
    }

    @Test
    public void debugListsLinkFramesOnlyWhileRecording() throws Exception {
        // Serial SN0001 skips the prompt; the link then carries frames for the debug screen to
        // record.
        h.startLauncher("SN0001");
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // Starts recording, then waits up to 5 s for a logged line beginning with that frame
        // prefix.
        click(debug, R.id.debugStartBtn);
        assertTrue(AppHarness.waitUntil(() -> debug.logs.stream().anyMatch(l -> l.startsWith("F0 01 A8")), 5000));
        AppHarness.screenshot(debug, "target/screen-debug.png");

        click(debug, R.id.debugStopBtn);
        // After stop, the count is taken and the test waits for more than three further meter
        // requests; an unchanged count shows nothing was logged while stopped. The wait's result
        // is not checked, so the comparison runs even if fewer requests arrive.
        int count = debug.adapter.getCount();
        int requests = h.meter.requestCount();
        AppHarness.waitUntil(() -> h.meter.requestCount() > requests + 3, 5000);
        assertEquals(count, debug.adapter.getCount());

        // Clear must empty the list; back must finish the screen.
        click(debug, R.id.debugClearBtn);
        assertEquals(0, debug.adapter.getCount());
        click(debug, R.id.debugBackBtn);
        assertTrue(debug.isFinishing());
    }

    /**
     * Clicks the view with the given id in the debug screen.
     */
    private static void click(DebugActivity debug, int id) {
        debug.findViewById(id).performClick();
    }
}
