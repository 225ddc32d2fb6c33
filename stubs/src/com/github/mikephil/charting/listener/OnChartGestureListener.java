// Stand-in for the MPAndroidChart interface OnChartGestureListener, written for this app.
package com.github.mikephil.charting.listener;

/** Gesture callbacks; this stand-in has no gestures, so the interface is empty. */
public interface OnChartGestureListener {
}
