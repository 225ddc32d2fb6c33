// Stand-in for the MPAndroidChart class Entry, written for this app.
package com.github.mikephil.charting.data;

/** One (x, y) data point. */
public class Entry {

    /**
     * x cannot change here; MPAndroidChart has setX.
     */
    private final float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
}
