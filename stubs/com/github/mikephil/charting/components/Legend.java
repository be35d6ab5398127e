// A plain stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components): the library
// is not served here.
package com.github.mikephil.charting.components;

/**
 * The legend of a chart: a colour box and label per data set, drawn above the chart on the right.
 */
public final class Legend {

    /**
     * Only one of MPAndroidChart's legend positions exists here.
     */
    public enum LegendPosition {
        ABOVE_CHART_RIGHT
    }

    private LegendPosition position = LegendPosition.ABOVE_CHART_RIGHT;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }
}
