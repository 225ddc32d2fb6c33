/*
 * Checks that choices made in the MeasureController dialog are stored and read back by a freshly
 * created DeviceConfig, and how PrefsStore.writeAll treats keys that already exist. Nulling
 * PrefsStore.instance before DeviceConfig.create means the values must come back from stored
 * preferences, not from the store already held in memory.
 */
package app.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.chart.view.MeasureController;
import app.storage.PrefsStore;

import com.renvonia.current.release.R;
import com.renvonia.current.ui.activity.DataViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class DeviceConfigTest {
    private final AppHarness app = new AppHarness();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void dialogSettingsSurviveRestart() {
        DataViewActivity screen = app.launch();
        screen.findViewById(R.id.btnSetting).performClick();
        MeasureController dialog = screen.measureController;
        // Box 2 is zero-based, while channelEnable keeps entry 0 apart and numbers channels from
        // 1; so this click clears entry 3, channel 3, as the expected array shows.
        dialog.channelBoxes[2].performClick();
        dialog.durationEdit.setText("30");
        dialog.yScaleEdit.setText("6");
        dialog.rootView.findViewById(R.id.close_btn).performClick();
        AppHarness.idle();

        PrefsStore.instance = null; // a new process
        DeviceConfig restarted = DeviceConfig.create(RuntimeEnvironment.getApplication());
        assertArrayEquals(new int[] {0, 1, 1, 0, 1, 1, 1, 1, 1}, restarted.channelEnable);
        assertEquals("30", restarted.viewDuration);
        assertEquals(6f, restarted.yScale, 0f);

        Map<String, Object> defaults = Collections.singletonMap("view_duration", "20");
        // With false, the existing value 30 is kept; with true, the default 20 overwrites it.
        restarted.prefs.writeAll(defaults, false);
        assertEquals("30", restarted.prefs.preferences.getString("view_duration", null));
        restarted.prefs.writeAll(defaults, true);
        assertEquals("20", restarted.prefs.preferences.getString("view_duration", null));
    }
}
