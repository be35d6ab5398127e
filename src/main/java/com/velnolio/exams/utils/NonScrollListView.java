/*
 * Changes only the height constraint of measuring: the width spec reaches ListView unchanged,
 * while the height spec is replaced so ListView measures every row and reports their summed
 * height, letting an outer scroll container do the scrolling.
 */
package com.velnolio.exams.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures to the full height of its rows, so it shows every row and leaves the
 * scrolling to the screen around it.
 */
public class NonScrollListView extends ListView {

    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can carry lets ListView add up all its rows.
        int fullHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is Integer.MAX_VALUE shifted right by two because a MeasureSpec keeps its mode
        // in the top two bits, leaving 30 bits for the size.
        super.onMeasure(widthMeasureSpec, fullHeightSpec);
    }
}
