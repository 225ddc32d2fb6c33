// Stand-in for the MPAndroidChart class ComponentBase, written for this app.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

/** Common state of chart components: enabled flag, text size (pixels) and text colour. */
public abstract class ComponentBase {

    private boolean enabled = true;
    private float textSize = Utils.convertDpToPixel(10f);
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }


    /** Takes the size in dp and stores it in pixels; getTextSize() returns pixels. */
    public void setTextSize(float sizeDp) { textSize = Utils.convertDpToPixel(sizeDp); }
    public float getTextSize() { return textSize; }
    public void setTextColor(int color) { textColor = color; }
    public int getTextColor() { return textColor; }
}
