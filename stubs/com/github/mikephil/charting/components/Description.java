// A plain stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components): the
// library is not served here.
package com.github.mikephil.charting.components;

/**
 * The text a chart shows at its bottom right.
 */
public final class Description {

    /**
     * MPAndroidChart defaults to "Description Label".
     */
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
