// A plain stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components): the library
// is not served here.
package com.github.mikephil.charting.components;

/**
 * A y axis, on the left or the right of the chart.
 */
public final class YAxis extends AxisBase {
}
