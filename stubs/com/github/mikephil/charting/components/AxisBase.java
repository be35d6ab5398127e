// A plain stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting.components): the
// library is not served here. What XAxis and YAxis share.
package com.github.mikephil.charting.components;

/**
 * An axis: whether it is drawn, its label text size (dp), grid lines, a fixed minimum and
 * maximum (otherwise the data's), the label step and how many labels at most.
 */
public abstract class AxisBase {

    private boolean enabled = true;
    private float textSize = 10f;
    private boolean drawGridLines = true;
    private boolean customAxisMin;
    private float axisMinimum;
    private boolean customAxisMax;
    private float axisMaximum;
    private float granularity = 1f;
    private int labelCount = 6;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * MPAndroidChart clamps the size to 6 through 24 and stores it converted to pixels; this stub
     * keeps the dp value as given.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
        customAxisMin = true;
    }

    public boolean isAxisMaxCustom() {
        return customAxisMax;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float axisMaximum) {
        this.axisMaximum = axisMaximum;
        customAxisMax = true;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /**
     * Kept as given, unlike MPAndroidChart, which clamps the count to 2 through 25.
     */
    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }
}
