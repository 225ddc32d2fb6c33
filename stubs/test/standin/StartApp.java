package standin;

import com.renvonia.current.AppData;
import com.renvonia.current.release.R;
import com.renvonia.current.ui.activity.DataViewActivity;
import com.renvonia.current.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testsupport.AppHarness;

/**
 * The start command (not a test): runs the app inside Robolectric, its host here, with the meter
 * stand-in connected. It opens the launcher, follows it to the measurement screen, measures for
 * two seconds, and leaves screenshots of both screens under target/, printing their paths.
 * Run alone: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppData.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHarness app = new AppHarness();
        MainActivity main = app.startLauncher("SN0001");
        AppHarness.waitUntil(() -> main.statusText.getText().toString()
                .equals(main.getString(R.string.main_connected)), 5000);
        System.out.println("Launcher screenshot: " + AppHarness.screenshot(main, "target/start-launcher.png"));

        DataViewActivity data = app.startDataView();
        data.findViewById(R.id.BtnMeasure).performClick();
        long end = System.currentTimeMillis() + 2000;
        AppHarness.waitUntil(() -> System.currentTimeMillis() > end, 3000);
        data.findViewById(R.id.BtnMeasure).performClick();
        System.out.println("Measurement screenshot: " + AppHarness.screenshot(data, "target/start-measure.png"));
        app.close();
    }
}
