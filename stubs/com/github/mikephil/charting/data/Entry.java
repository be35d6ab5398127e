// A plain stand-in for MPAndroidChart's Entry (com.github.mikephil.charting.data): the library is
// not served here.
package com.github.mikephil.charting.data;

/**
 * One point of a data set.
 */
public final class Entry {

    /**
     * Fixed here, unlike MPAndroidChart's Entry, which has setters.
     */
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
