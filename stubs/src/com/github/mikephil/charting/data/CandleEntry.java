// Stand-in for the MPAndroidChart class CandleEntry, written for this app.
package com.github.mikephil.charting.data;

/** A candle point; only its middle value (high + low) / 2 is kept, as y. */
public class CandleEntry extends Entry {

    /**
     * Open, close, high and low are dropped; MPAndroidChart keeps them.
     */
    public CandleEntry(float x, float high, float low, float open, float close) { super(x, (high + low) / 2f); }
}
