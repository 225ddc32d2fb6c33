// Stand-in for the MPAndroidChart class Description, written for this app.
package com.github.mikephil.charting.components;

/** Chart description; only holds state, it is never drawn. */
public class Description extends ComponentBase {
}
