/*
 * Pairs a list of copy-on-write Entry lists with a copy-on-write list of Points, each holding a
 * max and a min float.
 */
package app.settings;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChartBuffer {
    public ArrayList<CopyOnWriteArrayList<Entry>> series;
    public CopyOnWriteArrayList<Point> points;

    public static class Point {
        public float max;
        public float min;
    }
}
