package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renvonia.current.AppData;
import com.renvonia.current.release.R;
import com.renvonia.current.ui.activity.DataViewActivity;
import com.renvonia.current.ui.activity.MainActivity;
import com.renvonia.current.ui.activity.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionActivity.permissions);
        MeterStandIn meter = MeterStandIn.install("SN0001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        meter.attachTo(main.get().appData.connectionHelper, 5000);
        AppHarness.waitUntil(() -> main.get().statusText.getText().toString()
                .equals(main.get().getString(R.string.main_connected)), 5000);
        System.out.println("Launcher screenshot: " + AppHarness.screenshot(main.get(), "target/start-launcher.png"));

        Intent next = AppHarness.await(() -> shadowOf(main.get()).getNextStartedActivity(), 10000);
        ActivityController<DataViewActivity> data = Robolectric.buildActivity(DataViewActivity.class, next).setup();
        data.get().findViewById(R.id.BtnMeasure).performClick();
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        data.get().findViewById(R.id.BtnMeasure).performClick();
        System.out.println("Measurement screenshot: " + AppHarness.screenshot(data.get(), "target/start-measure.png"));
        data.get().releaseResources();
        meter.stop();
    }
}
