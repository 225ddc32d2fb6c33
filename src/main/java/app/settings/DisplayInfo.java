/*
 * Constructing one copies the activity's default display size in pixels into static fields, which
 * keep the latest construction's values.
 */
package app.settings;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayInfo {
    public static int screenWidth;
    public static int screenHeight;

    public DisplayInfo(Activity activity) {
        final DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        DisplayInfo.screenWidth = metrics.widthPixels;
        DisplayInfo.screenHeight = metrics.heightPixels;
    }
}
