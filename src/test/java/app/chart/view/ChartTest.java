/*
 * UI test of the chart screen run with native graphics. It launches DataViewActivity through
 * AppHarness and sets the first channel's leak to 5e-7. It then runs one measurement, stops it and
 * saves a screenshot. Pixels close to the channel's palette colour are searched inside the chart,
 * and one of them is tapped. The marker's text, read by reflection, must then match the set leak.
 */
package app.chart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.renvonia.current.release.R;
import com.renvonia.current.ui.activity.DataViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest {
    private final AppHarness h = new AppHarness();

    @After
    public void tearDown() {
        h.close();
    }

    /**
     * Colours match when the summed red, green and blue differences are at most 30, e.g.
     * (250,10,10) against (255,0,0) gives 5+10+10 = 25 and counts.
     */
    private static boolean near(int pixel, int colour) {
        return Math.abs(Color.red(pixel) - Color.red(colour)) + Math.abs(Color.green(pixel) - Color.green(colour))
                + Math.abs(Color.blue(pixel) - Color.blue(colour)) <= 30;
    }

    private static void tap(LineChart chart, float x, float y) {
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP 50 ms after a DOWN at the same point reads as a tap; idle lets the main looper
        // handle both events before the marker is read.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHarness.idle();
    }

    /** While measuring the loader redraws; afterwards the lines are on screen and a tap shows the value. */
    @Test
    public void loaderRedrawsLinesAreDrawnAndTapShowsMarker() throws Exception {
        DataViewActivity a = h.launch();
        h.meter.setLeak(0, 5e-7); // channel 1 runs well above the others
        a.findViewById(R.id.BtnMeasure).performClick();
        MultiChartView view = a.chart;
        // Waiting for busy to turn true and then false follows the loader through one whole redraw
        // before any entries are checked.
        assertTrue(AppHarness.waitUntil(() -> view.busy, 5000));
        assertTrue(AppHarness.waitUntil(() -> !view.busy, 5000));
        LineChart chart = view.charts.get(view.currentMode);
        // Dataset 1 is the one drawn in palette colour 1; ten entries must exist before the second
        // click stops the measurement.
        assertTrue(AppHarness.waitUntil(() -> chart.getData().getDataSetByIndex(1).getEntries().size() >= 10, 5000));
        a.findViewById(R.id.BtnMeasure).performClick();

        File shot = AppHarness.screenshot(a, "target/chart-after-measure.png");
        System.out.println("Measurement screenshot: " + shot);
        byte[] png = Files.readAllBytes(shot.toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        int colour = a.appData.colorPalette[1];
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        int count = 0, tapX = 0, tapY = 0;
        for (int y = at[1]; y < at[1] + chart.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + chart.getWidth(); x++) {
                if (near(bitmap.getPixel(x, y), colour)) {
                    // The first match is kept, then overwritten by any later match in the chart's
                    // left half, so the tap lands on the last left-half match scanned, or on the
                    // first match if none lies there.
                    if (count++ == 0 || x - at[0] <= chart.getWidth() / 2) { tapX = x - at[0]; tapY = y - at[1]; }
                }
            }
        }
        assertTrue("channel 1 pixels: " + count, count > 20);

        tap(chart, tapX, tapY);
        // The marker is not reachable through a public getter here, so reflection fetches the
        // ChartMarkerView the tap filled in.
        Field field = LineChart.class.getDeclaredField("marker");
        field.setAccessible(true);
        ChartMarkerView marker = (ChartMarkerView) field.get(chart);
        // The tolerance 5e-9 is 1 % of the 5e-7 leak.
        assertEquals(5e-7, Float.parseFloat(marker.contentView.getText().toString()), 5e-9);
    }
}
