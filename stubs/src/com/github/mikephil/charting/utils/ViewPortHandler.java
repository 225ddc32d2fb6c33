// Stand-in for the MPAndroidChart class ViewPortHandler, written for this app.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

/** Holds the touch matrix and minimum scales; this stand-in never zooms, so they are only stored. */
public class ViewPortHandler {

    private final Matrix matrixTouch = new Matrix();
    private float minScaleX = 1f;
    private float minScaleY = 1f;

    public void setMinimumScaleX(float scale) { minScaleX = scale; }
    public void setMinimumScaleY(float scale) { minScaleY = scale; }

    /** Stores a copy of newMatrix as the touch matrix and invalidates the chart if asked. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        // Scale and translation are not limited, unlike MPAndroidChart's refresh.
        matrixTouch.set(newMatrix);
        if (invalidate && chart != null) chart.invalidate();
        return newMatrix;
    }

    public Matrix getMatrixTouch() { return matrixTouch; }
}
