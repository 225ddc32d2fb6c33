/*
 * Measures, lays out and draws two custom views off screen with native graphics. The checks cover
 * their geometry: the row heights in FlowLayoutView and the width of BatteryView's red fill.
 */
package com.renvonia.current.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A measure spec that forces exactly the given size.
     */
    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    /** Each row is as tall as its own tallest child. */
    @Test
    public void flowLayoutRowsTakeTheirOwnHeight() {
        FlowLayoutView flow = new FlowLayoutView(context, null);
        // Five 50 px children in a 100 px wide flow form rows of two, two and one. The first row
        // is 60 tall and the second 20, so the tops are 0, 60 and 80, and the total height is 60 +
        // 20 + 20 = 100.
        int[] heights = {60, 20, 20, 20, 20};
        for (int height : heights) flow.addView(new View(context), new ViewGroup.MarginLayoutParams(50, height));
        flow.measure(exactly(100), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());
        assertEquals(100, flow.getMeasuredHeight());
        assertEquals(60, flow.getChildAt(2).getTop());
        assertEquals(80, flow.getChildAt(4).getTop());
    }

    /** The fill spans the level's share of the inside, from its left edge. */
    @Test
    public void batteryFillFollowsLevel() {
        BatteryView battery = new BatteryView(context, null);
        battery.setPower(10);
        battery.measure(exactly(200), exactly(40));
        battery.layout(0, 0, 200, 40);
        Bitmap bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        battery.draw(new Canvas(bitmap));
        int red = 0;
        // Counts the pixels that are exactly red along the middle row of the drawn bitmap.
        for (int x = 0; x < 200; x++) if (bitmap.getPixel(x, 20) == Color.RED) red++;
        // 10 % of the inside (200 - 3 strokes of 10 - 2 paddings of 2) is 16.6 px
        assertEquals(16, red, 1);
    }
}
