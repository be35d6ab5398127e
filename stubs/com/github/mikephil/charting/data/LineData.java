// A plain stand-in for MPAndroidChart's LineData (com.github.mikephil.charting.data): the library is
// not served here.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/**
 * The data sets a line chart draws.
 */
public final class LineData {

    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        // This list has a fixed size; MPAndroidChart's can grow through addDataSet.
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
