/*
 * Sets the bold face from fonts/Raleway-Bold.ttf in every constructor, so the view shows it
 * whether built in code or inflated from a layout.
 */
package com.velnolio.exams.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the bold Raleway face from the app's assets.
 */
public class RalewayBoldTextView extends TextView {

    public RalewayBoldTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public RalewayBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public RalewayBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    /**
     * Runs after super has applied the layout attributes, so this face replaces any typeface they
     * set; each view loads the file anew.
     */
    private void applyFont(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-Bold.ttf"));
    }
}
