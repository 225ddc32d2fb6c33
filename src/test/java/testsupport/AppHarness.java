/*
 * Starts the app from MainActivity, with permissions granted and a MeterStandIn attached to the
 * app's connection helper. It then builds DataViewActivity from the intent the launcher starts.
 * The polling helpers alternate 20 ms of main-looper time with 20 ms of real sleep, so work posted
 * by background threads runs while a test waits. startLauncher must come before startDataView,
 * which reads the launcher's next started activity. close releases what was started, newest first.
 */
package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.common.AppUtils;

import com.renvonia.current.ui.activity.DataViewActivity;
import com.renvonia.current.ui.activity.MainActivity;
import com.renvonia.current.ui.activity.PermissionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import standin.MeterStandIn;

/**
 * Starts the app as a user would, from the launcher with the meter stand-in connected, and waits
 * for its background threads while the main looper runs.
 */
public class AppHarness {
    /**
     * Set by startLauncher and startDataView, and null until then; close checks each one.
     */
    public MeterStandIn meter;
    public ActivityController<MainActivity> main;
    public ActivityController<DataViewActivity> dataView;

    public static void grantPermissions() {
        // Grants every permission PermissionActivity asks for, so the launcher has no reason to
        // ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionActivity.permissions);
    }

    /** Launcher, connection, then the measurement screen it opens; serialNumber "" asks for one. */
    public MainActivity startLauncher(String serialNumber) {
        grantPermissions();
        // The meter is installed before MainActivity is built, then attached to its connection
        // helper with a 5000 ms limit.
        meter = MeterStandIn.install(serialNumber);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        meter.attachTo(main.get().appData.connectionHelper, 5000);
        return main.get();
    }

    public DataViewActivity startDataView() {
        // Waits up to 10 s for the launcher's next started activity and fails the test if none
        // comes; DataViewActivity is then built from that intent.
        Intent next = await(() -> shadowOf(main.get()).getNextStartedActivity(), 10000);
        dataView = Robolectric.buildActivity(DataViewActivity.class, next).setup();
        idle();
        return dataView.get();
    }

    public DataViewActivity launch() {
        startLauncher("SN0001");
        return startDataView();
    }

    /** Runs what is due on the main looper, 20 ms of looper time per call. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Polls value until it returns non-null. On timeout it fails the test with "timed out" instead
     * of returning null.
     */
    public static <T> T await(Supplier<T> value, long timeoutMillis) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        T result;
        while ((result = value.get()) == null && System.currentTimeMillis() < deadline) {
            idle();
            sleep(20);
        }
        assertNotNull("timed out", result);
        return result;
    }

    /**
     * Unlike await, this returns false on timeout instead of failing, so the caller decides
     * whether to assert. The condition is always checked at least once. On success, one more idle
     * runs anything the change has just posted.
     */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) return false;
            idle();
            sleep(20);
        }
        idle();
        return true;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, String path) throws Exception {
        // The idle lets pending layout and drawing run first. The decor view must already have a
        // nonzero size, because Bitmap.createBitmap rejects a zero width or height.
        idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(path).getAbsoluteFile();
        // Creates missing folders such as target/; a relative path is resolved against the working
        // directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Stops the measurement screen's threads, the link and the stand-in. */
    public void close() {
        // The measurement screen's threads are stopped first, then the serial port, then the
        // meter.
        if (dataView != null) dataView.get().releaseResources();
        if (AppUtils.getSerialPort() != null) AppUtils.getSerialPort().close();
        if (meter != null) meter.stop();
    }
}
