// Stand-in for the MPAndroidChart class Legend, written for this app.
package com.github.mikephil.charting.components;

/** Chart legend; only holds state, it is never drawn. */
public class Legend extends ComponentBase {
}
