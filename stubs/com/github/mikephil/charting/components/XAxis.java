// A plain stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components): the library
// is not served here.
package com.github.mikephil.charting.components;

/**
 * The x axis, drawn at the bottom of the chart.
 */
public final class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * MPAndroidChart's XAxis defaults to TOP, not BOTTOM.
     */
    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
