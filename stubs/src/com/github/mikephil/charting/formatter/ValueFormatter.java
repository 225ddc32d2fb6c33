// Stand-in for the MPAndroidChart class ValueFormatter, written for this app.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

/** Turns a value into label text; by default one decimal place. */
public abstract class ValueFormatter {

    /**
     * One decimal here; MPAndroidChart returns String.valueOf(value).
     */
    public String getFormattedValue(float value) { return String.format(Locale.US, "%.1f", value); }
}
